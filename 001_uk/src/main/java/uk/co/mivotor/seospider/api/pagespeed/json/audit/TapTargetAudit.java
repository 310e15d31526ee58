/*
 * Holds a tap-target audit's score and item details. From those items it derives a percent score
 * and an item-count string. Missing details or a missing item list are treated as no items.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.FontResultCounter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import java.util.Collections;
import java.util.Optional;

public record TapTargetAudit(@SerializedName("score") @MetricKey(key="score") Double score,
                             @SerializedName("details") @MetricKey(key="details") AuditItems tapTargetDetails) {

    public TapTargetAudit() {
        this(null, null);
    }

    /**
     * The stored score is not read here. No items gives 1 and one or more gives 0, and that value
     * then goes through toPercentInteger.
     */
    public Integer getScorePercent() {
        final double score = getTapTargetDetailsAsOpt().map(AuditItems::items)
                .orElseGet(Collections::emptyList)
                .isEmpty() ? 1 : 0;
        return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
    }

    public Optional<AuditItems> getTapTargetDetailsAsOpt() {
        return Optional.ofNullable(tapTargetDetails);
    }

    public String getNumberOfTapTargetDetails() {
        return FontResultCounter.count(getTapTargetDetailsAsOpt().map(AuditItems::items)
                .orElseGet(Collections::emptyList));
    }

}
