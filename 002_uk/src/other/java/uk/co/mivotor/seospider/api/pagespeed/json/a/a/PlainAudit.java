/*
 * Gson binds one audit entry's "details" object to a PlainDetails.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class PlainAudit {

    /**
     * The initialiser keeps details() non-null when the key is missing.
     */
    @SerializedName("details")
    @MetricKey(key = "details")
    private PlainDetails details = new PlainDetails();

    public final PlainDetails details() {
        return details;
    }
}
