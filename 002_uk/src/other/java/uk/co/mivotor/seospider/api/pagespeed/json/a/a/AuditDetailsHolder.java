/*
 * Gson-mapped wrapper that reads a JSON "details" object into an AuditDetails. The field starts as
 * an empty instance, so details() returns non-null when the key is absent.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class AuditDetailsHolder {

    @SerializedName("details")
    @MetricKey(key = "details")
    @Inject
    private AuditDetails details = new AuditDetails();

    public final AuditDetails details() {
        return details;
    }
}
