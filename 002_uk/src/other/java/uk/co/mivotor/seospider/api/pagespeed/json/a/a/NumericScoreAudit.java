/*
 * Gson-mapped pair of raw "numericValue" and "score" doubles, which stay null when their keys are
 * absent. The accessors convert them through PageSpeedConverter: the value becomes a Float, and
 * the score becomes a percentage Integer.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.asFloat;
import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.asDouble;
import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.toPercentInteger;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class NumericScoreAudit {

    @SerializedName("numericValue")
    @MetricKey(key = "numericValue")
    @Inject
    private Double numericValue;

    @SerializedName("score")
    @MetricKey(key = "score")
    @Inject
    private Double score;

    public final Float numericValue() {
        return asFloat(numericValue);
    }

    /**
     * The score goes through asDouble first and then toPercentInteger.
     */
    public final Integer score() {
        return toPercentInteger(asDouble(score));
    }
}
