/*
 * Gson-mapped "score" double and "explanation" string, both null when their keys are absent.
 * score() converts the raw value with toPercent and then toPercentInt. The explanation is exposed
 * as an Optional.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.JsonValues.toPercent;
import static uk.co.mivotor.seospider.api.pagespeed.json.JsonValues.toPercentInt;

import com.google.gson.annotations.SerializedName;

import java.util.Optional;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class ScoreValue {

    @SerializedName("score")
    @MetricKey(key = "score")
    @Inject
    private Double score;

    @SerializedName("explanation")
    @MetricKey(key = "explanation")
    @Inject
    private String explanation;

    public final Integer score() {
        return toPercentInt(toPercent(score));
    }

    /**
     * A missing explanation becomes Optional.empty(), so callers never receive a null string.
     */
    public final Optional<String> explanation() {
        return Optional.ofNullable(explanation);
    }
}
