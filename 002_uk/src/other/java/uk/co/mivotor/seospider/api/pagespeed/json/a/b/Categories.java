/*
 * Holds the performance and accessibility category objects read from JSON. Both start as new
 * instances, so the accessors return an object rather than null when a key is absent.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.b;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

public final class Categories {
    @SerializedName("performance")
    @uk.co.mivotor.seospider.api.metrics2.MetricKey(key = "performance")
    @Inject
    private Performance performance = new Performance();

    @SerializedName("accessibility")
    @uk.co.mivotor.seospider.api.metrics2.MetricKey(key = "accessibility")
    @Inject
    private Accessibility accessibility = new Accessibility();

    public final Performance performance() {
        return performance;
    }

    public final Accessibility accessibility() {
        return accessibility;
    }
}
