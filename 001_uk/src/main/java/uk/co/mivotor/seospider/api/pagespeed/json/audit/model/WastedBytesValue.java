package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

/**
 * Contains the JSON binding for the <code>wastedBytes</code> key.
 *
 * @param wastedBytes The amount of wasted bytes.
 */
public record WastedBytesValue(@SerializedName("wastedBytes") @MetricKey(key = "wastedBytes") Double wastedBytes) {

    public WastedBytesValue() {
        this(null);
    }

    @Nullable
    public Integer getWastedBytesAsInt() {
        // Null when wastedBytes is null.
        return PageSpeedConverter.asInteger((Object) wastedBytes);
    }
}
