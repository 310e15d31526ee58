/*
 * One entry with a URL and the milliseconds it wasted, as read from an audit's details list.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.ValueConverter.toInteger;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import lombok.Getter;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class WastedMsItem {

    /**
     * Defaults to an empty string, so the getter returns "" rather than null when the key is
     * missing.
     */
    @SerializedName("url")
    @MetricKey(key = "url")
    @Inject
    @Getter
    private String url = "";

    @SerializedName("wastedMs")
    @MetricKey(key = "wastedMs")
    @Inject
    private Double wastedMs;

    /**
     * Converts the raw Double on each call; a missing key leaves the field null for toInteger to
     * handle.
     */
    public Integer getWastedMs() {
        return toInteger(wastedMs);
    }

}
