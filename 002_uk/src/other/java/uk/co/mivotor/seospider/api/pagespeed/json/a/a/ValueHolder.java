/*
 * Holds one nullable "value" double, which is filled either by the constructor or by Gson. The
 * accessor returns the stored Double unchanged.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public class ValueHolder {

    @SerializedName("value")
    @MetricKey(key = "value")
    @Inject
    private Double value;

    public ValueHolder(Double value) {
        this.value = value;
    }

    public final Double value() {
        return value;
    }
}
