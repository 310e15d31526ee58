/*
 * Gson-mapped wrapper that reads a JSON "details" object into a DetailsData. The field starts as
 * an empty instance, so details() returns non-null when the key is absent.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class DetailsContainer {

    @SerializedName("details")
    @MetricKey(key = "details")
    @Inject
    private DetailsData details = new DetailsData();

    public final DetailsData details() {
        return details;
    }
}
