/*
 * Holds one audit's details rows, numeric value and score, and turns the value into a float and
 * the score into a category through PageSpeedConverter. Both constructors leave details non-null,
 * so details().items() can be read without a null check, while numericValue and score stay null
 * when absent.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import java.util.Objects;

import javax.annotation.Nullable;

public record AuditResult(
        @SerializedName("details") @MetricKey(key = "details") DetailsItems details,
        @SerializedName("numericValue") @MetricKey(key = "numericValue") Double numericValue,
        @SerializedName("score") @MetricKey(key = "score") Double score
) {
    /** Canonical constructor – a missing details block becomes an empty one. */
    public AuditResult(DetailsItems details, Double numericValue, Double score) {
        // Substitutes an empty DetailsItems for null; the fallback object is built on every call,
        // even when details is present.
        this.details = Objects.requireNonNullElse(details, new DetailsItems());
        this.numericValue = numericValue;
        this.score = score;
    }

    /** Default for an absent audit – produces zero items / null values. */
    public AuditResult() {
        // Both values are null, so the two derived getters receive null inputs.
        this(new DetailsItems(), null, null);
    }

    @Nullable
    public Float jsExecutionTimeMillis() {
        // The conversion rule lives in asFloat; nullable because numericValue may be absent.
        return PageSpeedConverter.asFloat(numericValue);
    }

    @Nullable
    public String jsExecutionTimeCategory() {
        // The score is first passed through asDouble, then handed to toRating for the category
        // string.
        return PageSpeedConverter.toRating(PageSpeedConverter.asDouble(score));
    }
}
