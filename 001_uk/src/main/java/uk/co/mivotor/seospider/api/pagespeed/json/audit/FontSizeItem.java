/*
 * Represents one font-size entry: a source map plus selector, coverage and font size kept as
 * strings.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Map;
import java.util.Objects;

/**
 * Only source gets a default; the three string fields may be null, and no no-arg constructor is
 * declared.
 */
public record FontSizeItem(
        @SerializedName("source") @MetricKey(key = "source") Map<String, Object> source,
        @SerializedName("selector") @MetricKey(key = "selector") String selector,
        @SerializedName("coverage") @MetricKey(key = "coverage") String coverage,
        @SerializedName("fontSize") @MetricKey(key = "fontSize") String fontSize
) {
    /**
     * Canonical constructor defaulting the source map to an empty one.
     */
    public FontSizeItem(final Map<String, Object> source, final String selector,
                        final String coverage, final String fontSize) {
        // Null becomes an immutable empty map, so lookups work but put throws
        // UnsupportedOperationException.
        this.source = Objects.requireNonNullElse(source, Map.of());
        this.selector = selector;
        this.coverage = coverage;
        this.fontSize = fontSize;
    }
}
