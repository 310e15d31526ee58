/*
 * Carries the raw cumulative layout shift value and score as read by Gson, and converts them on
 * each read through ValueConverter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.ValueConverter.toDouble;
import static uk.co.mivotor.seospider.api.pagespeed.json.ValueConverter.toFloat;
import static uk.co.mivotor.seospider.api.pagespeed.json.ValueConverter.toScore;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class CumulativeLayoutShiftAudit {

    @SerializedName("numericValue")
    @MetricKey(key = "numericValue")
    @Inject
    private Double numericValue;

    @SerializedName("score")
    @MetricKey(key = "score")
    @Inject
    private Double score;

    public Float getNumericValue() {
        return toFloat(numericValue);
    }

    public Integer getScore() {
        return toScore(toDouble(score));
    }

}
