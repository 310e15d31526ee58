/*
 * Holds a timing audit whose numeric value is a millisecond figure, plus its score. getMillis
 * gives the value as a Float and getScoreAsInt gives the score as a percent integer, both through
 * PageSpeedConverter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import javax.annotation.Nullable;

/**
 * Contains espc. milliseconds.
 */
public record MillisAudit(@SerializedName("numericValue") @MetricKey(key="numericValue") Double numericValue,
                          @SerializedName("score") @MetricKey(key="score") Double score) {

    public MillisAudit() {
        this(null, null);
    }

    @Nullable
    public Float getMillis() {
        return PageSpeedConverter.asFloat(this.numericValue);
    }

    @Nullable
    public Integer getScoreAsInt() {
        return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(this.score));
    }
    
}
