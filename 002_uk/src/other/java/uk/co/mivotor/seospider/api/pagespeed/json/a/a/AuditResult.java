/*
 * Holds one audit's parsed details and score, and turns the score into a PASS or FAIL label.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import uk.co.mivotor.seospider.api.pagespeed.json.audit.Audits2;
import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

/**
 * Gson-mapped result of one audit.
 */
public final class AuditResult {
    /**
     * Starts as an empty instance, so details() is non-null when the JSON lacks this key.
     */
    @SerializedName("details")
    @uk.co.mivotor.seospider.api.metrics2.MetricKey(key = "details")
    @Inject
    private id284993349 details = new id284993349();

    @SerializedName("score")
    @uk.co.mivotor.seospider.api.metrics2.MetricKey(key = "score")
    @Inject
    private Double score;

    // Only a perfect score passes
    public final String status() {
        String result = null;
        // A missing score returns null, not FAIL.
        if (score != null) {
            // The comparison is exact, so a score of 0.99 gives FAIL.
            result = score == 1.0d ? "PASS" : "FAIL";
        }

        return result;
    }

    public final id284993349 details() {
        return details;
    }
}
