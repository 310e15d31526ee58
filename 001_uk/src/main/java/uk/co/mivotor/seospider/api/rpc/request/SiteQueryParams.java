/*
 * Nests a SiteQuery under the "site_query" key inside the data object.
 */
package uk.co.mivotor.seospider.api.rpc.request;

import com.google.gson.annotations.SerializedName;

record SiteQueryParams(
        @SerializedName("site_query")
        SiteQuery siteQuery) {
}
