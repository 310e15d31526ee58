/*
 * Puts a request's wrapped input under the JSON key "data" inside params.
 */
package uk.co.mivotor.seospider.api.rpc.request;

import com.google.gson.annotations.SerializedName;

record DataParams(
        @SerializedName("data") Object data
) {
}
