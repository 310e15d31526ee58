/*
 * Exposes field loading metrics read from JSON as plain values. Each accessor reaches into Metrics
 * for one Metric and returns either its category or its percentile, the latter sometimes passed
 * through id1986286646 or rescaled. overallCategory instead hands the first-bucket proportions of
 * interaction to next paint, largest contentful paint and layout shift to id1986286646. Because
 * Metrics and each Metric start with defaults, a missing metric yields null or the default
 * category rather than an exception.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.b;

import static uk.co.mivotor.seospider.api.pagespeed.json.id1986286646.id1986286646;

import com.google.gson.annotations.SerializedName;

public final class LoadingExperience {
    @SerializedName("metrics")
    private Metrics metrics = new Metrics();

    /**
     * Empty rather than null when the JSON has no initial_url.
     */
    @SerializedName("initial_url")
    private String initialUrl = "";

    @SerializedName("origin_fallback")
    private Boolean originFallback;

    public final String overallCategory() {
        // The arguments go in the order interaction, largest contentful paint, layout shift, and a
        // metric with no distributions passes null.
        return id1986286646(
                metrics.interactionToNextPaint().proportion(),
                metrics.largestContentfulPaint().proportion(),
                metrics.cumulativeLayoutShift().proportion());
    }

    public final Float firstContentfulPaint() {
        return id1986286646(metrics.firstContentfulPaint().percentile());
    }

    public final String firstContentfulPaintCategory() {
        return metrics.firstContentfulPaint().category();
    }

    public final Float firstInputDelay() {
        return id1986286646(metrics.firstInputDelay().percentile());
    }

    public final String firstInputDelayCategory() {
        return metrics
                .firstInputDelay().category();
    }

    public final Float largestContentfulPaint() {
        return id1986286646(metrics.largestContentfulPaint().percentile());
    }

    public final String largestContentfulPaintCategory() {
        return metrics.largestContentfulPaint().category();
    }

    // The layout shift percentile is reported multiplied by 100
    public final Float cumulativeLayoutShift() {
        // For example, a percentile of 15 gives 0.15f, and an absent percentile stays null.
        Float result = null;
        Integer value = metrics.cumulativeLayoutShift().percentile();
        if (value != null) {
            result = value / 100f;
        }
        return result;
    }

    public final String cumulativeLayoutShiftCategory() {
        return metrics
                .cumulativeLayoutShift().category();
    }

    public final String interactionToNextPaintCategory() {
        return metrics.interactionToNextPaint().category();
    }

    /**
     * Unlike the paint accessors, this and timeToFirstByte return the raw Integer percentile
     * without conversion.
     */
    public final Integer interactionToNextPaint() {
        return metrics.interactionToNextPaint().percentile();
    }

    public final String timeToFirstByteCategory() {
        return metrics.timeToFirstByte().category();
    }

    public final Integer timeToFirstByte() {
        return metrics.timeToFirstByte().percentile();
    }

    public final String initialUrl() {
        return initialUrl;
    }

    public final Boolean originFallback() {
        return originFallback;
    }
}
