/*
 * Gson binds the "details" object of one audit entry here, and callers read it back through
 * details().
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import uk.co.mivotor.seospider.api.pagespeed.json.audit.OpportunityDetails;
import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * The default instance keeps details() non-null when the key is absent.
 */
public final class OpportunityHolder {

    /**
     * Gson keeps this initialiser only when the key is missing; an explicit "details": null in the
     * JSON overwrites it with null.
     */
    @SerializedName("details")
    @MetricKey(key = "details")
    @Inject
    private OpportunityDetails details = new OpportunityDetails();

    public final OpportunityDetails details() {
        return details;
    }
}
