/*
 * Holds an alternative query and scope offered for a site query, with explanation and issue kept
 * as plain text.
 */
package uk.co.mivotor.seospider.api.metrics;

import com.google.gson.annotations.SerializedName;

record SiteQuerySuggestion(
        @SerializedName("query") String query,
        @SerializedName("scope") String scope,
        @SerializedName("explanation") String explanation,
        @SerializedName("issue") String issue
) {
}
