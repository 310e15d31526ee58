package uk.co.mivotor.seospider.axe;

import com.google.gson.annotations.SerializedName;

// Gson model holding the axe-core "testEngine" entry
class AxeVersionEnvelope {
    /**
     * Gson fills it from the JSON property "testEngine" named in @SerializedName, setting it
     * by reflection through the private constructor.
     */
    @SerializedName("testEngine") AxeVersionInfo versionInfo;

    /**
     * Nothing else can create this type. When the JSON has no "testEngine" property, versionInfo
     * stays null.
     */
    private AxeVersionEnvelope() {
    }
}
