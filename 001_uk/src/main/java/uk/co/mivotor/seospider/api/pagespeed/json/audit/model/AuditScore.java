package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.FontResultCounter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

/**
 * Gson model of one audit; the compact constructor replaces a missing details object with an empty
 * holder, so readers never see null details.
 */
public record AuditScore(
    @MetricKey(key = "score") @SerializedName("score") Double score,
    @MetricKey(key = "scoreDisplayMode") @SerializedName("scoreDisplayMode") String scoreDisplayMode,
    @MetricKey(key = "details") @SerializedName("details") ItemsHolder details
) {
    public AuditScore() {
        this(null, null, new ItemsHolder());
    }

    public AuditScore {
        details = Objects.requireNonNullElse(details, new ItemsHolder());
    }

    @Nullable
    public String displayValue() {
        return FontResultCounter.count(getNodeItems());
    }

    /**
     * Informative audits get a fixed score of 1.5, above the full score of 1.
     */
    @Nullable
    public Double getScore() {
        // An informative audit reports 1.5 whatever its score, which keeps it out of the below-1
        // check in needsAttention.
        return "informative".equals(this.scoreDisplayMode) ? 1.5 : score;
    }

    /**
     * Checks whether this audit in the parsed response scored below 1.
     *
     * @param metrics The metrics holding the response
     * @return True if the audit score is missing or below 1
     */
    public static boolean needsAttention(ApiMetrics metrics) {
        // Throws NoSuchElementException when the response cannot be parsed.
        AuditScore audit = PageSpeedConverter.parseResponse(metrics)
            .orElseThrow().getLighthouseResult().getAudits().getClsCulpritsInsight();

        Double score = audit.getScore();
        // A missing score counts as needing attention, unlike ReflowAudit2.isNotPerfect.
        return (score == null || score < 1d);
    }

    public List<NodeScore> getNodeItems() {
        // Empty list when details has no first item.
        return (List) details.firstItem().map(NodeItems::getLabeledNodeItems).orElse(List.of());
    }

}
