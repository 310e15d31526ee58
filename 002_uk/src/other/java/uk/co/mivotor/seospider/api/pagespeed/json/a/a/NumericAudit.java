/*
 * Gson-mapped audit that holds a NumericDetails under "details" plus raw "numericValue" and
 * "score" doubles. The two doubles stay null when their keys are absent, and PageSpeedConverter
 * turns them into what the accessors return.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.asFloat;
import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.asDouble;
import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.toRating;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class NumericAudit {

    @SerializedName("details")
    @MetricKey(key = "details")
    @Inject
    private NumericDetails details = new NumericDetails();

    @SerializedName("numericValue")
    @MetricKey(key = "numericValue")
    @Inject
    private Double numericValue;

    @SerializedName("score")
    @MetricKey(key = "score")
    @Inject
    private Double score;

    /**
     * Narrows the stored double to a Float through asFloat.
     */
    public final Float numericValue() {
        return asFloat(numericValue);
    }

    /**
     * The display text is built from the score, not read from a JSON "displayValue" field. The
     * score passes through asDouble and then toRating.
     */
    public final String displayValue() {
        return toRating(asDouble(score));
    }

    public final NumericDetails details() {
        return details;
    }
}
