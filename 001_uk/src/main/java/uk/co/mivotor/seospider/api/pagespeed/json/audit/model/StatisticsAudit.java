package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

/**
 * Holds simple statistics. Used for diagnostics to report on the DOM's size and complexity.
 */
public record StatisticsAudit(
        @SerializedName("score")            @MetricKey(key = "score") Double score,
        @SerializedName("scoreDisplayMode") @MetricKey(key = "scoreDisplayMode") String scoreDisplayMode,
        @SerializedName("details")          @MetricKey(key = "details") ItemCollection details
) {

    public StatisticsAudit() {
        this(null, null, new ItemCollection());
    }

    public StatisticsAudit(final Double score, final String scoreDisplayMode, final ItemCollection details) {
        this.score = score;
        this.scoreDisplayMode = scoreDisplayMode;
        this.details = Objects.requireNonNullElse(details, new ItemCollection());
    }

    @Nullable
    public Double getScore() {
        // An "informative" audit reports 1.5 instead of its raw score. This is neither null nor
        // below 1.0, so isNotPerfect never flags such audits.
        if ("informative".equals(scoreDisplayMode)) {
            return 1.5d;
        }
        return score;
    }

    /**
     * @return true, if this page's score is missing or indicates a lower-than-perfect score. Signals our class that
     * potential improvements can be made.
     */
    public static boolean isNotPerfect(final ApiMetrics metrics) {
        // Throws if the metrics cannot be parsed. Unlike the other checks, a missing score counts
        // as not perfect.
        final Optional<PageSpeedResponse> res = PageSpeedConverter.parseResponse(metrics);
        final StatisticsAudit statisticsAudit = res.orElseThrow().getLighthouseResult().getAudits().getDomSizeInsight();
        final Double score = statisticsAudit.getScore();
        return score == null || score < 1d;
    }

    public Integer getTotalElements() {
        // Returns null when the statistic is absent, because the fallback Statistic has no value.
        return findStatistic("Total elements").value();
    }

    public Statistic getMostChildren() {
        return findStatistic("Most children");
    }

    public Statistic getDomDepth() {
        return findStatistic("DOM depth");
    }

    /**
     * Names must match exactly. With no match, a new empty Statistic is returned rather than null.
     */
    private Statistic findStatistic(final String name) {
        return details.items().stream()
                .filter(stat -> stat.statistic().equals(name))
                .findFirst().orElse(new Statistic());
    }
}
