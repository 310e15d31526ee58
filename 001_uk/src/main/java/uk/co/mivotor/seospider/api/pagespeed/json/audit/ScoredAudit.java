/*
 * Pairs an audit score with its savings details. score may be null, but the canonical constructor
 * swaps a null details for an empty SavingsAudit, so details() is never null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Objects;

public record ScoredAudit(@SerializedName("score") @MetricKey(key="score") Double score,
                          @SerializedName("details") @MetricKey(key="details") SavingsAudit details) {

    public ScoredAudit() {
        this(null, new SavingsAudit());
    }

    public ScoredAudit(Double score, SavingsAudit details) {
        final SavingsAudit detailsNotNull = Objects.requireNonNullElse(details, new SavingsAudit());
        this.score = score;
        this.details = detailsNotNull;
    }

}
