/*
 * Gson-mapped audit holding a score and an AuditItemList, and deriving two millisecond figures
 * from that list. Each getter maps an Optional supplied by the list and falls back to null when it
 * is empty.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Objects;

import javax.annotation.Nullable;

public record CriticalChainAudit(
        @SerializedName("score")   @MetricKey(key = "score") Double score,
        @SerializedName("details") @MetricKey(key = "details") AuditItemList details
) {

    public CriticalChainAudit() {
        this(null, new AuditItemList());
    }

    // N.B. This form of initialisation replaces missing details with an empty list, so details is never null.
    public CriticalChainAudit(final Double score, final AuditItemList details) {
        this.score = score;
        this.details = Objects.requireNonNullElse(details, new AuditItemList());
    }

    /**
     * Null when the list offers no preconnect candidate; otherwise the candidate's summed wasted
     * milliseconds.
     */
    @Nullable
    public Integer getPreconnectCandidateSavingsMs() {
        return details.getPreconnectCandidate().map(NetworkRequestChains::getSumOfWastedMs).orElse(null);
    }

    /**
     * Null when no longest chain exists; otherwise the chain's duration converted by
     * Duration2.getDurationAsInt, which can itself yield null.
     */
    @Nullable
    public Integer getMaximumCriticalPathLatency() {
        return details.getLongestChain().map(Duration2::getDurationAsInt).orElse(null);
    }
}
