/*
 * Gson-mapped set of field metrics keyed by upper-case JSON names, each read into a MetricSummary.
 * Every field starts as an empty MetricSummary, so a response without a metric still gives an
 * object with a null percentile, an empty raw label and no distributions.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.metric;

import com.google.gson.annotations.SerializedName;

public class LoadingMetrics {

    @SerializedName("FIRST_CONTENTFUL_PAINT_MS")
    private MetricSummary firstContentfulPaint = new MetricSummary();
    @SerializedName("FIRST_INPUT_DELAY_MS")
    private MetricSummary firstInputDelay = new MetricSummary();
    @SerializedName("LARGEST_CONTENTFUL_PAINT_MS")
    private MetricSummary largestContentfulPaint = new MetricSummary();
    @SerializedName("CUMULATIVE_LAYOUT_SHIFT_SCORE")
    private MetricSummary cumulativeLayoutShift = new MetricSummary();
    @SerializedName("INTERACTION_TO_NEXT_PAINT")
    private MetricSummary interactionToNextPaint = new MetricSummary();
    /**
     * TTFB is read from the key with the EXPERIMENTAL prefix, and getTimeToFirstByte exposes it
     * without that prefix.
     */
    @SerializedName("EXPERIMENTAL_TIME_TO_FIRST_BYTE")
    private MetricSummary timeToFirstByte = new MetricSummary();

    public MetricSummary getFirstContentfulPaint() {
        return firstContentfulPaint;
    }

    public MetricSummary getLargestContentfulPaint() {
        return largestContentfulPaint;
    }

    public MetricSummary getCumulativeLayoutShift() {
        return cumulativeLayoutShift;
    }

    public MetricSummary getInteractionToNextPaint() {
        return interactionToNextPaint;
    }

    public MetricSummary getTimeToFirstByte() {
        return timeToFirstByte;
    }

}
