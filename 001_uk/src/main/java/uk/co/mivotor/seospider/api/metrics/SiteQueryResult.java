/*
 * Holds a site query as the response describes it. JSON "query" lands in url, and the SiteQuery as
 * sent is kept alongside. siteQuerySuggestion is Nullable, so callers must check it before use.
 */
package uk.co.mivotor.seospider.api.metrics;

import com.google.gson.annotations.SerializedName;
import uk.co.mivotor.seospider.api.rpc.request.SiteQuery;

import javax.annotation.Nullable;

record SiteQueryResult(
        @SerializedName("query") String url,
        @SerializedName("scope") String scope,
        @SerializedName("original_site_query") SiteQuery originalSiteQuery,
        @Nullable
        @SerializedName("site_query_suggestion") SiteQuerySuggestion siteQuerySuggestion
) {
}
