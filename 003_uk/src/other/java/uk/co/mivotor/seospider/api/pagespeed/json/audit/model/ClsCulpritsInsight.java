/*
 * Models the layout shift culprits insight as a score, a display mode and a details holder whose
 * first entry lists scored nodes. getNodeItems takes that first entry and keeps only the labelled
 * nodes, and getSummary formats those nodes through FontResultCounter. The static isFailing parses
 * a full response to judge this insight's score.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.FontResultCounter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class ClsCulpritsInsight {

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
    private FirstItemHolder details = new FirstItemHolder();

    @Nullable
    public String getSummary() {
        return FontResultCounter.formatNodes(getNodeItems());
    }

    @Nullable
    public Double getScore() {
        // informative audits get 1.5, which never counts as a pass
        return "informative".equals(scoreDisplayMode) ? Double.valueOf(1.5) : score;
    }

    /**
     * A null score counts as failing, as does any value other than exactly 1; an unparsable
     * response makes orElseThrow throw.
     */
    public static boolean isFailing(final ApiMetrics auditMetrics) {
        final var audit = PageSpeedConverter.parseResponse(auditMetrics).orElseThrow()
                .getLighthouseResult().getAudits().getClsCulpritsInsight();
        return audit.getScore() == null || audit.getScore() != 1;
    }

    /**
     * Gives an empty list when details has no first entry.
     */
    public List<NodeScore> getNodeItems() {
        return details.findFirst2().map(FirstItem::getFilteredItems).orElse(List.of());
    }
}
