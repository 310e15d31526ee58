/*
 * Web details of a data stream; every constructor ends in the canonical one, which turns null
 * strings into empty ones.
 */
package uk.co.mivotor.seospider.api.ga4.admin;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public record WebStreamData(
        @SerializedName("measurementId") String measurementId,
        @SerializedName("firebaseAppId") String firebaseAppId,
        @SerializedName("defaultUri") String defaultUri) {

    public WebStreamData(String measurementId, String firebaseAppId, String defaultUri) {
        this.measurementId = Objects.requireNonNullElse(measurementId, "");
        this.firebaseAppId = Objects.requireNonNullElse(firebaseAppId, "");
        this.defaultUri = Objects.requireNonNullElse(defaultUri, "");
    }

    /**
     * Sets only the default URI and leaves both IDs empty.
     */
    public WebStreamData(String defaultUri) {
        this("", "", defaultUri);
    }

    /**
     * All fields empty; DataStream uses this when its web data is null and for its placeholder.
     */
    public WebStreamData() {
        this("", "", "");
    }
}
