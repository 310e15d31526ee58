package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;

import java.util.Objects;
import java.util.Optional;

/**
 * Holds an audit's score and details.
 * Has the format: `{"score": X.X, "details": {}}`
 */
public record ScoredAudit(
        @SerializedName("score")   @MetricKey(key = "score")   Double score,
        @SerializedName("details") @MetricKey(key = "details") DebugItems details
) {

    public ScoredAudit() {
        this(null, new DebugItems());
    }

    /**
     * Keeps details non-null so getSavingsBytes can chain into debugData without a null check;
     * score may stay null.
     */
    public ScoredAudit(final Double score, final DebugItems details) {
        this.score = score;
        this.details = Objects.requireNonNullElse(details, new DebugItems());
    }

    /**
     * @return the wasted bytes reported in this audit's debug data.
     */
    public Integer getSavingsBytes() {
        // Returns null when the debug data carries no wasted-bytes value.
        return details.debugData().getWastedBytesAsInt();
    }

    /**
     * @return true, if this page's score indicates a lower-than-perfect score. Signals our class that potential
     * improvements can be made.
     */
    public static boolean isImperfect(final ApiMetrics metrics) {
        // Throws NoSuchElementException if the metrics cannot be parsed. A null score counts as
        // "not imperfect", so an unscored cache audit is never flagged.
        final Optional<PageSpeedResponse> res = PageSpeedConverter.parseResponse(metrics);
        final Double insightScore = res.orElseThrow().getLighthouseResult().getAudits().getCacheInsight().score();
        return insightScore != null && insightScore != 1.0d;
    }

}
