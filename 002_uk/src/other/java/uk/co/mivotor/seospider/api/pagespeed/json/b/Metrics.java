/*
 * Maps the six metric keys of the JSON to Metric objects. Each field starts as an empty Metric, so
 * when a key is absent, callers such as LoadingExperience can chain the accessors and get a null
 * percentile instead of a NullPointerException.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.b;

import com.google.gson.annotations.SerializedName;

public final class Metrics {
    @SerializedName("FIRST_CONTENTFUL_PAINT_MS")
    private Metric firstContentfulPaint = new Metric();

    @SerializedName("FIRST_INPUT_DELAY_MS")
    private Metric firstInputDelay = new Metric();

    @SerializedName("LARGEST_CONTENTFUL_PAINT_MS")
    private Metric largestContentfulPaint = new Metric();

    @SerializedName("CUMULATIVE_LAYOUT_SHIFT_SCORE")
    private Metric cumulativeLayoutShift = new Metric();

    @SerializedName("INTERACTION_TO_NEXT_PAINT")
    private Metric interactionToNextPaint = new Metric();

    /**
     * The JSON key carries an EXPERIMENTAL prefix that the accessor name drops, and the field is
     * filled only while the annotation value matches the key exactly.
     */
    @SerializedName("EXPERIMENTAL_TIME_TO_FIRST_BYTE")
    private Metric timeToFirstByte = new Metric();

    public final Metric firstContentfulPaint() {
        return firstContentfulPaint;
    }

    public final Metric firstInputDelay() {
        return firstInputDelay;
    }

    public final Metric largestContentfulPaint() {
        return largestContentfulPaint;
    }

    public final Metric cumulativeLayoutShift() {
        return cumulativeLayoutShift;
    }

    public final Metric interactionToNextPaint() {
        return interactionToNextPaint;
    }

    public final Metric timeToFirstByte() {
        return timeToFirstByte;
    }
}
