/*
 * Holds one distribution bucket's proportion, which is null when the JSON omits it.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.b;

import com.google.gson.annotations.SerializedName;

public final class Distribution {
    @SerializedName("proportion")
    private Float proportion;

    public final Float proportion() {
        return proportion;
    }
}
