package uk.co.mivotor.seospider.api.metrics;

import com.google.gson.annotations.SerializedName;

/**
 * A site query result paired with the error returned for it.
 */
record SiteQueryResponse(
        @SerializedName("site_query") SiteQueryResult siteQuery,
        @SerializedName("error") RpcError error
) {
}
