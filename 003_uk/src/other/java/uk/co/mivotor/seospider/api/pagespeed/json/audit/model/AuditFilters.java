/*
 * Reads a DOM size audit made of a score, a display mode and a details list of labelled
 * statistics. The total elements, most children and DOM depth getters each find one statistic by
 * its label through findItem. The static isFailing parses a whole PageSpeed response from
 * ApiMetrics and judges the DOM size audit's score.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;
import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class AuditFilters {

    private static String totalElementsLabel = "Total elements";
    private static String mostChildrenLabel = "Most children";
    private static String domDepthLabel = "DOM depth";

    @SerializedName("score")
    @Inject
    @MetricKey(key = "score")
    private Double score;

    @SerializedName("scoreDisplayMode")
    @Inject
    @MetricKey(key = "scoreDisplayMode")
    private String scoreDisplayMode;

    @SerializedName("details")
    @Inject
    @MetricKey(key = "details")
    private StatisticItems details = new StatisticItems();

    @Nullable
    public Double getScore() {
        // informative audits get 1.5, which never counts as a pass
        return "informative".equals(scoreDisplayMode) ? Double.valueOf(1.5) : score;
    }

    /**
     * A missing score counts as failing, and so does any score other than exactly 1; orElseThrow
     * throws when the response cannot be parsed.
     */
    public static boolean isFailing(final ApiMetrics auditMetrics) {
        final var audit = PageSpeedConverter.parseResponse(auditMetrics).orElseThrow()
                .getLighthouseResult().getAudits().getDomSizeAudit();
        return audit.getScore() == null || audit.getScore() != 1;
    }

    public Integer getTotalElements() {
        return findItem(totalElementsLabel).getValue();
    }

    public AuditStatistic getMostChildren() {
        return findItem(mostChildrenLabel);
    }

    public AuditStatistic getDomDepth() {
        return findItem(domDepthLabel);
    }

    /**
     * Returns the first statistic whose label matches exactly, so any later duplicates are
     * ignored; a miss gives a new default AuditStatistic rather than null, so getTotalElements
     * yields that default's value.
     */
    private AuditStatistic findItem(final String label) {
        return details.items.stream()
                .filter(stat -> stat.statistic.equals(label))
                .findFirst()
                .orElse(new AuditStatistic());
    }
}
