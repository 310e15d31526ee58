/*
 * Gson model for a list entry with a URL and a transfer byte count whose JSON type is left open as
 * Object.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;
import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

public final class ListEntry {

    @SerializedName("url")
    @Inject
    @ApiMetricKey(key = "url")
    private String url;

    @SerializedName("sourceTransferBytes")
    @Inject
    @ApiMetricKey(key = "sourceTransferBytes")
    private Object sourceTransferBytes;

    public String getUrl() {
        return url;
    }

    /**
     * Only a numeric value gives a result, truncated by intValue so that 2048.7 becomes 2048; any
     * other type, or a missing value, gives null.
     */
    @Nullable
    public Integer getSourceTransferBytes() {
        return sourceTransferBytes instanceof Number number ? number.intValue() : null;
    }

}
