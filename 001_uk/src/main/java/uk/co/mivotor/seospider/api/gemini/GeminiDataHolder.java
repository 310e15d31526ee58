/*
 * Gson binding for a JSON object with a single "data" string, empty by default.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

class GeminiDataHolder {

        @SerializedName("data")
        public String data = "";

}
