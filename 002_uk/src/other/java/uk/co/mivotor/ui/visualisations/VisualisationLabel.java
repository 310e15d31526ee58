/*
 * Lists the fields a visualisation can label nodes with; each constant pairs a lookup key for its
 * display text with the name Gson writes for it, and id142006137 returns the constant name
 * instead.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.utils.id558649308;

public enum VisualisationLabel implements id558649308 {
    @SerializedName("lastUrlPathComponent") LAST_URL_PATH_COMPONENT("visualisations.last_url_path.label","lastUrlPathComponent"),
    @SerializedName("page_title") TITLE("visualisations.page_title.label","page_title"),
    @SerializedName("h1") H1("visualisations.h1.label","h1"),
    @SerializedName("h2") H2("visualisations.h2.label","h2"),;

    private String labelKey;


    final String jsonName;

    VisualisationLabel(String labelKey, String jsonName) {
        this.labelKey = labelKey;
        this.jsonName = jsonName;
    }


    @Override
    public final String id1986286646() {
        return id1986286646.id1986286646(labelKey);
    }

    @Override
    public final String id142006137() {
        return name();
    }

    /**
     * Returning the looked-up text rather than the constant name means controls that render items
     * through toString show the translated label.
     */
    @Override
    public final String toString(){
        return id1986286646();
    }
}
