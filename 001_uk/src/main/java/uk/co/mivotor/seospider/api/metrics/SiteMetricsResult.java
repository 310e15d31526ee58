/*
 * Pairs the resolved site query with its decoded metrics, whose type M is chosen by the caller.
 */
package uk.co.mivotor.seospider.api.metrics;

import com.google.gson.annotations.SerializedName;

record SiteMetricsResult<M>(
        @SerializedName("site_query") SiteQueryResult siteQuery,
        @SerializedName("site_metrics") M siteMetrics
) {
}
