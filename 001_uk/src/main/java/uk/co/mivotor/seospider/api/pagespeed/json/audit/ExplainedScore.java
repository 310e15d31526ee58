/*
 * Pairs an optional score with an optional explanation text, offering the score as an integer
 * percentage and the explanation as an Optional.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import java.util.Optional;

import javax.annotation.Nullable;

/**
 * No explicit canonical constructor, so both components keep null exactly as supplied.
 */
public record ExplainedScore(
        @SerializedName("score") @MetricKey(key = "score") Double score,
        @SerializedName("explanation") @MetricKey(key = "explanation") String explanation
) {
    /**
     * Default constructor with absent score and explanation.
     */
    public ExplainedScore() {
        this(null, null);
    }

    @Nullable
    public Integer scorePercent() {
        // asDouble first, then toPercentInteger; nullable because score may be absent.
        return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
    }

    public Optional<String> getExplanationAsOpt() {
        // Empty Optional when explanation is null.
        return Optional.ofNullable(explanation);
    }
}
