package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import javax.annotation.Nullable;

/**
 * Holds a count of wasted bytes and the reason given for it.
 */
public record WastedBytes(
        @SerializedName("wastedBytes") @MetricKey(key = "wastedBytes") Double wastedBytes,
        @SerializedName("reason")      @MetricKey(key = "reason") String reason
) {

    /**
     * @return this value as an `int`. Returns null if no value is provided.
     */
    @Nullable
    public Integer getWastedBytesAsInt() {
        // The cast selects the Object overload of asInteger; null stays null.
        return PageSpeedConverter.asInteger((Object) wastedBytes);
    }
}
