/*
 * Binds one thread time entry with its entity, transfer size and main thread time, and exposes the
 * two numbers as integers through PageSpeedConverter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public record ThreadTimeEntry(
        @SerializedName("entity") @MetricKey(key = "entity") String entity,
        @SerializedName("transferSize") @MetricKey(key = "transferSize") Double transferSize,
        @SerializedName("mainThreadTime") @MetricKey(key = "mainThreadTime") Double mainThreadTime
) {

    /**
     * Both numeric components may be null, and each getter passes its component to
     * PageSpeedConverter.asInteger and returns that possibly null result.
     */
    @Nullable
    public Integer getTransferSizeAsInt() {
        return PageSpeedConverter.asInteger((Object) transferSize);
    }

    @Nullable
    public Integer getMainThreadTimeAsInt() {
        return PageSpeedConverter.asInteger((Object) mainThreadTime);
    }
}
