package uk.co.mivotor.seospider.accessibility;

import com.google.gson.annotations.SerializedName;

// Gson model holding the axe-core "testEngine" entry
class AxeEngineInfo {
    /**
     * The field name has to match the JSON property "testEngine" for Gson to fill it. Gson sets it
     * by reflection through the private constructor.
     */
    @SerializedName("testEngine") AxeVersion testEngine;

    private AxeEngineInfo() {
    }
}
