/*
 * Carries a query and its scope; the url component serializes as "query".
 */
package uk.co.mivotor.seospider.api.rpc.request;

import com.google.gson.annotations.SerializedName;

public record SiteQuery(
        @SerializedName("query") String url,
        @SerializedName("scope") String scope
) {
}
