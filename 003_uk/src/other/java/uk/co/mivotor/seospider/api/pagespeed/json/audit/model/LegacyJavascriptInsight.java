/*
 * Models the legacy JavaScript insight as a score plus details that hold wasted items and debug
 * data. getWastedBytes reads its byte figure from that debug data, and the static isFailing parses
 * a full response to judge the score.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;
import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class LegacyJavascriptInsight {

    @SerializedName("score")
    @Inject
    @MetricKey(key = "score")
    private Double score;

    @SerializedName("details")
    @Inject
    @MetricKey(key = "details")
    private WastedItems details = new WastedItems();

    public Double getScore() {
        return score;
    }

    public WastedItems getDetails() {
        return details;
    }

    @Nullable
    public Integer getWastedBytes() {
        return details.debugData.wastedBytes;
    }

    /**
     * A null score is not failing; only a present score other than 1.0 is.
     */
    public static boolean isFailing(final ApiMetrics auditMetrics) {
        final var audit = PageSpeedConverter.parseResponse(auditMetrics).orElseThrow()
                .getLighthouseResult().getAudits().getLegacyJavascriptInsight();
        return audit.getScore() != null && audit.getScore() != 1.0;
    }
}
