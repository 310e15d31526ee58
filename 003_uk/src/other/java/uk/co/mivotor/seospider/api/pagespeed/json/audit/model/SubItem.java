/*
 * Gson model for a sub-item with wasted bytes and a reason.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class SubItem {

    @SerializedName("wastedBytes")
    @Inject
    @MetricKey(key = "wastedBytes")
    private Double wastedBytes;

    @SerializedName("reason")
    @Inject
    @MetricKey(key = "reason")
    private String reason;

    /**
     * Truncates the double, so 512.9 gives 512; wastedBytes must be present, because intValue on a
     * null field throws.
     */
    public Integer getWastedBytesValue() {
        return wastedBytes.intValue();
    }

    public String getReason() {
        return reason;
    }
}
