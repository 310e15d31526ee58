package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.JsonValues.toFloat;
import static uk.co.mivotor.seospider.api.pagespeed.json.JsonValues.toPercent;
import static uk.co.mivotor.seospider.api.pagespeed.json.JsonValues.toPercentInt;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.PropertyName;

/**
 * Same conversions as NumericScoreMetric, applied to its own copy of the fields.
 */
public final class NumericScoreValue {

    @SerializedName("numericValue")
    @PropertyName(value = "numericValue")
    @Inject
    private Double numericValue;

    @SerializedName("score")
    @PropertyName(value = "score")
    @Inject
    private Double score;

    public final Float numericValue() {
        return toFloat(numericValue);
    }

    /**
     * A missing score reaches toPercent and toPercentInt as null.
     */
    public final Integer score() {
        return toPercentInt(toPercent(score));
    }
}
