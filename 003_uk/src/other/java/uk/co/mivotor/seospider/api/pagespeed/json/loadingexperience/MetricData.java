/*
 * Holds one metric's percentile, category and distribution buckets. The getters convert the
 * category into a label and the first bucket into a proportion through PageSpeedConverters.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

public final class MetricData {
    @SerializedName("percentile")
    private Integer percentile;
    /**
     * Defaults to an empty string, so toSpeedRatingLabel receives "" rather than null when the key
     * is missing.
     */
    @SerializedName("category")
    private String category = "";
    @SerializedName("distributions")
    private List<Distribution> distributions = new ArrayList<>();

    // Getters
    public final Integer getPercentile() { return percentile; }
    public final String getCategory() { return PageSpeedConverters.toSpeedRatingLabel(category); }
    /**
     * Only the first bucket is used. For buckets with proportions 0.8, 0.15 and 0.05, the
     * converter receives 0.8. An empty list returns null without calling the converter.
     */
    public final Float getProportion() {
        if (!distributions.isEmpty()) {
            return PageSpeedConverters.toProportion(distributions.get(0).getProportion());
        }
        return null;
    }
}
