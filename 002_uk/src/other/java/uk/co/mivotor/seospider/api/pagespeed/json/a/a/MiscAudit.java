/*
 * Gson-mapped holder that reads a "details" object into MiscDetails. The field defaults to an
 * empty instance, so details() is non-null when the key is absent.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class MiscAudit {

    @SerializedName("details")
    @MetricKey(key = "details")
    private MiscDetails details = new MiscDetails();

    public final MiscDetails details() {
        return details;
    }
}
