package uk.co.mivotor.seospider.api.pagespeed.json.a.b;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

/**
 * Both categories start as empty objects, so the getters never return null even when the JSON
 * omits them.
 */
public final class Categories {
    @SerializedName("performance")
    @uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "performance")
    @Inject
    private Performance performance = new Performance();

    @SerializedName("accessibility")
    @uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "accessibility")
    @Inject
    private Accessibility accessibility = new Accessibility();

    public final Performance performance() {
        return performance;
    }

    public final Accessibility accessibility() {
        return accessibility;
    }
}
