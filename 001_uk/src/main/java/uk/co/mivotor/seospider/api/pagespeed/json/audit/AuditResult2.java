/*
 * Gson-mapped audit result pairing a score with savings details. Score may stay null, but both
 * constructors ensure details is never null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Objects;

/**
 * Holds the score and details of an audit result.
 */
public record AuditResult2(
        @SerializedName("score")  @MetricKey(key = "score")   Double score  ,
        @SerializedName("details") @MetricKey(key = "details") OpportunitySavings details) {

    public AuditResult2() {
        this(null, new OpportunitySavings());
    }

    /**
     * A null details argument is replaced by a fresh OpportunitySavings, so code reading details
     * needs no null check.
     */
    public AuditResult2(final Double score, final OpportunitySavings details) {
        this.score = score;
        this.details = Objects.requireNonNullElse(details, new OpportunitySavings());
    }
}
