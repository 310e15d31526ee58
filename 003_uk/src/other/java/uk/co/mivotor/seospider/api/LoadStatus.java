/*
 * Three load outcomes, serialized by Gson under their own upper-case names.
 */
package uk.co.mivotor.seospider.api;

import com.google.gson.annotations.SerializedName;

public enum LoadStatus {
    @SerializedName("LOADED")
    LOADED,
    @SerializedName("SUCCESS")
    SUCCESS,
    @SerializedName("ERROR")
    ERROR
}
