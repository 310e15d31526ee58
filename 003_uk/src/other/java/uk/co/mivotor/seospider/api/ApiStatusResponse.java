/*
 * Gson target holding the load status read from the JSON "status" field.
 */
package uk.co.mivotor.seospider.api;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

class ApiStatusResponse {
    @SerializedName("status")
    @Inject
    LoadStatus status;
}
