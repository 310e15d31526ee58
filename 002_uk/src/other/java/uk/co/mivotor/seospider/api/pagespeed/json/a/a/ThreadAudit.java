/*
 * Gson-mapped wrapper that reads a "details" object into ThreadDetails. The field starts as an
 * empty instance, so details() returns non-null when the key is absent.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class ThreadAudit {

    @SerializedName("details")
    @MetricKey(key = "details")
    @Inject
    private ThreadDetails details = new ThreadDetails();

    public final ThreadDetails details() {
        return details;
    }
}
