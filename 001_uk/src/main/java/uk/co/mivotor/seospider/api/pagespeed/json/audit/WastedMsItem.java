/*
 * Pairs a URL with the milliseconds it wastes and exposes that waste as an Integer.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import java.util.Objects;

/**
 * No no-arg constructor is declared, so the canonical one is the only way in.
 */
public record WastedMsItem(
        @SerializedName("url") @MetricKey(key = "url") String url,
        @SerializedName("wastedMs") @MetricKey(key = "wastedMs") Double wastedMs
) {
    /** Canonical constructor – defaults URL to "". */
    public WastedMsItem(String url, Double wastedMs) {
        // A null URL becomes "" so string operations on it need no check.
        this.url = Objects.requireNonNullElse(url, "");
        this.wastedMs = wastedMs;
    }

    public Integer wastedMsAsInt() {
        // wastedMs may be null, in which case asInteger receives null.
        return PageSpeedConverter.asInteger(wastedMs);
    }
}
