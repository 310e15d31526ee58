/*
 * Binds a url with its wasted bytes and converts the byte count to an integer.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

/**
 * The <i>subItem</i> object of a PageSpeed record with a url and its wasted bytes.
 *
 */
public record UrlWastedBytes(
        @SerializedName("url") @MetricKey(key = "url") String url,
        @SerializedName("wastedBytes") @MetricKey(key = "wastedBytes") Double wastedBytes
) {

    public UrlWastedBytes() {
        this("", null);
    }

    /**
     * Only url is defaulted, to an empty string; wastedBytes may stay null, as the no-arg
     * constructor shows.
     */
    public UrlWastedBytes {
        if (url == null) {
            url = "";
        }
    }

    /**
     * Delegates to PageSpeedConverter.asInteger, so the result may be null.
     */
    @Nullable
    public Integer getWastedBytesAsInt() {
        return PageSpeedConverter.asInteger((Object) wastedBytes);
    }
}
