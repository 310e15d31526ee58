package uk.co.mivotor.seospider.axe;

import com.google.gson.annotations.SerializedName;

/**
 * Holder of the axe-core engine version.
 */
class AxeVersionInfo {

    /**
     * Gson fills this from the "version" key; it stays null when the key is missing.
     */
    @SerializedName("version")
    String version;

    /**
     * Private constructor; instances are created by Gson.
     */
    @SuppressWarnings("unused")
    private AxeVersionInfo() { }
}
