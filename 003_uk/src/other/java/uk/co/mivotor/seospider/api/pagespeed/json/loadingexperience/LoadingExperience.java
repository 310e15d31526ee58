/*
 * Wraps the metrics block read by Gson and turns each MetricData into flat values: percentiles,
 * rating labels and a pass/fail summary. Every getter reads through the metrics field. Because
 * metrics and its MetricData members start as empty objects, the chained calls get nulls or
 * defaults rather than failing when keys are missing.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

public final class LoadingExperience {
    /**
     * Non-null default so the chained getters still work when the JSON lacks "metrics".
     */
    @SerializedName("metrics")
    private LoadingMetrics metrics = new LoadingMetrics();
    @SerializedName("initial_url")
    private String initialUrl = "";
    /**
     * Stays null when the key is absent.
     */
    @SerializedName("origin_fallback")
    private Boolean originFallback;

    /**
     * Takes the first distribution's proportion from each of INP, LCP and CLS, passed in that
     * order. Any of the three is null when its metric has no distributions.
     */
    public final String getCoreWebVitalsSummary() {
        Float inpPass = metrics.getInteractionToNextPaint().getProportion(), lcpPass = metrics.getLargestContentfulPaint().getProportion(),
                clsPass = metrics.getCumulativeLayoutShift().getProportion();
        return PageSpeedConverters.toPassFail(inpPass, lcpPass, clsPass);
    }

    /**
     * The Integer percentile goes through PageSpeedConverters.toFloat, while INP and TTFB
     * percentiles below are returned as raw Integers.
     */
    public final Float getFirstContentfulPaintPercentile() {
        return PageSpeedConverters.toFloat(metrics.getFirstContentfulPaint().getPercentile());
    }
    public final String getFirstContentfulPaintCategory() { return metrics.getFirstContentfulPaint().getCategory(); }
    public final Float getLargestContentfulPaintPercentile() {
        return PageSpeedConverters.toFloat(metrics.getLargestContentfulPaint().getPercentile());
    }
    public final String getLargestContentfulPaintCategory() { return metrics.getLargestContentfulPaint().getCategory(); }
    /**
     * The CLS percentile arrives as an integer 100 times the score. A raw value of 10 gives 10 /
     * 100f = 0.1f, and a missing percentile gives null.
     */
    public final Float getCumulativeLayoutShift() {
        Float value = null;
        Integer raw = metrics.getCumulativeLayoutShift().getPercentile();
        if (raw != null) {
            value = raw / 100f;
        }
        return value;
    }
    public final String getCumulativeLayoutShiftCategory() { return metrics.getCumulativeLayoutShift().getCategory(); }
    public final String getInteractionToNextPaintCategory() { return metrics.getInteractionToNextPaint().getCategory(); }
    public final Integer getInteractionToNextPaintPercentile() { return metrics.getInteractionToNextPaint().getPercentile(); }
    public final String getTimeToFirstByteCategory() { return metrics.getTimeToFirstByte().getCategory(); }
    public final Integer getTimeToFirstBytePercentile() { return metrics.getTimeToFirstByte().getPercentile(); }
    public final String getInitialUrl() { return initialUrl; }
    public final Boolean getOriginFallback() { return originFallback; }

}
