/*
 * Gson fills testEngine from the JSON field named "testEngine".
 */
package uk.co.mivotor.seospider.c;

import com.google.gson.annotations.SerializedName;

class TestEngineConfig {

    @SerializedName("testEngine")
    id1434253325 testEngine;

    private TestEngineConfig() {
    }
}
