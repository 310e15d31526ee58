/*
 * Models the duplicated JavaScript insight as a score plus details whose items are grouped sources
 * with wasted bytes. getTotalWastedBytes adds those items up, and the static isFailing parses a
 * full response to judge the score.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import javax.annotation.Nullable;
import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

public final class DuplicatedJavascriptInsight {

    @SerializedName("score")
    @Inject
    @ApiMetricKey(key = "score")
    private Double score;

    @SerializedName("details")
    @Inject
    @ApiMetricKey(key = "details")
    private AuditItems details = new AuditItems();

    public Double getScore() {
        return score;
    }

    public AuditItems getDetails() {
        return details;
    }

    /**
     * Sums each group's wastedBytes and skips nulls, so 1000, null and 250 give 1250; with no
     * non-null value the result is null.
     */
    @Nullable
    public Integer getTotalWastedBytes() {
        return details.getItems().stream()
                .map(AuditItemGroup::getWastedBytes)
                .filter(Objects::nonNull)
                .reduce(Integer::sum)
                .orElse(null);
    }

    /**
     * Here a missing score is not failing; only a present score other than 1.0 is.
     */
    public static boolean isFailing(final ApiMetrics auditMetrics) {
        final var audit = PageSpeedConverters.parseResponse(auditMetrics).orElseThrow()
                .getLighthouseResult().getAudits().getDuplicatedJavascriptInsight();
        return audit.getScore() != null && audit.getScore() != 1.0;
    }

}
