package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import javax.annotation.Nullable;

/**
 * Holds the floating point duration defined in a `duration` key.
 */
public record Duration2(
        @SerializedName("duration") @MetricKey(key = "duration") Double duration
) {

    /**
     * @return this value as an `int`. Returns null if no value is provided.
     */
    @Nullable
    public Integer getDurationAsInt() {
        // The cast selects the Object overload of asInteger; a missing duration returns null.
        return PageSpeedConverter.asInteger((Object) duration);
    }
}
