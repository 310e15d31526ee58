/*
 * Gson-mapped field-data section of a response that reads per-metric summaries from
 * LoadingMetrics. It reshapes them into floats, integers, rating labels and a combined pass/fail
 * summary through PageSpeedConverter. Each metric getter chains through LoadingMetrics and
 * MetricSummary, whose fields start as empty objects rather than null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.metric;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public class LoadingExperience {

    @SerializedName("metrics")
    private LoadingMetrics metrics = new LoadingMetrics();
    @SerializedName("initial_url")
    private String initialUrl = "";
    @SerializedName("origin_fallback")
    private Boolean originFallback;

    public String getMetricsSummary() {
        // Passes the first distribution proportion of INP, LCP and CLS, in that order, to
        // toPassFail; any of them is null when its distributions list is empty.
        return PageSpeedConverter.toPassFail(
            metrics.getInteractionToNextPaint().getFirstProportion(),
            metrics.getLargestContentfulPaint().getFirstProportion(),
            metrics.getCumulativeLayoutShift().getFirstProportion()
        );
    }

    public Float getFcpPercentile() {
        return PageSpeedConverter.asFloat(metrics.getFirstContentfulPaint().getPercentile());
    }

    public String getFcpCategory() {
        return metrics.getFirstContentfulPaint().getCategory();
    }

    public Float getLcpPercentile() {
        return PageSpeedConverter.asFloat(metrics.getLargestContentfulPaint().getPercentile());
    }

    public String getLcpCategory() {
        return metrics.getLargestContentfulPaint().getCategory();
    }

    public Float getClsScore() {
        // CLS percentile is reported scaled by 100
        Float score = null;
        Integer percentile = metrics.getCumulativeLayoutShift().getPercentile();
        if (percentile != null) {
            // For example, a percentile of 10 yields 0.1f; a missing percentile stays null rather
            // than becoming 0.
            score = percentile / 100f;
        }
        return score;
    }

    public String getClsCategory() {
        return metrics.getCumulativeLayoutShift().getCategory();
    }

    public String getInpCategory() {
        return metrics.getInteractionToNextPaint().getCategory();
    }

    /**
     * The INP and TTFB percentiles are returned as raw Integers, unlike FCP and LCP, which go
     * through asFloat.
     */
    public Integer getInpPercentile() {
        return metrics.getInteractionToNextPaint().getPercentile();
    }

    public String getTtfbCategory() {
        return metrics.getTimeToFirstByte().getCategory();
    }

    public Integer getTtfbPercentile() {
        return metrics.getTimeToFirstByte().getPercentile();
    }

    public String getInitialUrl() {
        return initialUrl;
    }

    public Boolean getOriginFallback() {
        return originFallback;
    }

}
