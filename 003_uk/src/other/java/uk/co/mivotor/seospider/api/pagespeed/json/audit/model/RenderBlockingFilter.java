/*
 * Models the render-blocking audit as a score plus details of items with waste. getOverallValue
 * hands off to the total wasted milliseconds in those details, and the static isFailing parses a
 * full PageSpeed response to judge the score.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

public final class RenderBlockingFilter {

    @SerializedName("score")
    @Inject
    @ApiMetricKey(key = "score")
    private Double score;

    @SerializedName("details")
    @Inject
    @ApiMetricKey(key = "details")
    private ItemsWithWaste details = new ItemsWithWaste();

    public Double getScore() {
        return score;
    }

    public ItemsWithWaste getDetails() {
        return details;
    }

    public Integer getOverallValue() {
        return details.getTotalWastedMs();
    }

    /**
     * A null score is not failing, but any present score other than 1.0 is; an unparsable response
     * throws from orElseThrow.
     */
    public static boolean isFailing(final ApiMetrics auditMetrics) {
        final var audit = PageSpeedConverters.parseResponse(auditMetrics).orElseThrow()
                .getLighthouseResult().getAudits().getRenderBlockingFilter();
        return audit.getScore() != null && audit.getScore() != 1.0;
    }
}
