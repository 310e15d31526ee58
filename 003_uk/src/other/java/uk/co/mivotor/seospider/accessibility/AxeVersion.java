/*
 * Gson binding for the "version" string field of a JSON object.
 */
package uk.co.mivotor.seospider.accessibility;

import com.google.gson.annotations.SerializedName;

final class AxeVersion {
    @SerializedName("version")
    String version;
}
