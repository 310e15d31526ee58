package uk.co.mivotor.seospider.api.rpc.request;

import com.google.gson.annotations.SerializedName;

/**
 * Wrapper object that carries a path parameter inside a data object.
 *
 * @param path the row limit to look up the quota of.
 */
record PathParams(
        @SerializedName("path") RowLimit path
) {
}
