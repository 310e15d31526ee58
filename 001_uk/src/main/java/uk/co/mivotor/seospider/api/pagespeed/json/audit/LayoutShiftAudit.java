/*
 * Holds a layout-shift audit's numeric value and score. It exposes the value as a Float and the
 * score as a percent integer, both through PageSpeedConverter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import javax.annotation.Nullable;

public record LayoutShiftAudit(@SerializedName("numericValue") @MetricKey(key="numericValue") Double numericValue,
                               @SerializedName("score") @MetricKey(key="score") Double score) {

    public LayoutShiftAudit() {
        this(null, null);
    }

    @Nullable
    public Float getCls() {
        return PageSpeedConverter.asFloat(this.numericValue);
    }

    @Nullable
    public Integer getScoreAsInt() {
        return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(this.score));
    }

}
