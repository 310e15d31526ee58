/*
 * Holds one proportion value read from the "proportion" key. It stays null when the key is absent.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience;

import com.google.gson.annotations.SerializedName;

public final class Distribution {
    @SerializedName("proportion")
    private Float proportion;

    // Getters
    public final Float getProportion() { return proportion; }
}
