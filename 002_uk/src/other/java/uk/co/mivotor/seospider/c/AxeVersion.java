package uk.co.mivotor.seospider.c;

import com.google.gson.annotations.SerializedName;

/**
 * Used to extract the version number from an axe-core result.
 */
final class AxeVersion {

    /**
     * Bound from the "version" field; it stays null when the field is absent.
     */
    @SerializedName("version")
    String version;
}
