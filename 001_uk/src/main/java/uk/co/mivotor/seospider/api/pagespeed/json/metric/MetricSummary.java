/*
 * One metric's field data: a percentile, a speed label and distribution buckets.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.metric;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public class MetricSummary {

    @SerializedName("percentile")
    private Integer percentile;
    @SerializedName("category")
    private String category = "";
    @SerializedName("distributions")
    private List<DistributionBucket> distributions = new ArrayList<>();

    public MetricSummary() {
    }

    public Integer getPercentile() {
        return this.percentile;
    }

    public String getCategory() {
        // The raw label, "" when absent, is converted by speedLabelToRating on each call rather
        // than stored in converted form.
        return PageSpeedConverter.speedLabelToRating(category);
    }

    public Float getFirstProportion() {
        // Only the first bucket is read; an empty list gives null, and a null proportion is passed
        // to asFloat unchanged.
        if (!distributions.isEmpty()) {
            return PageSpeedConverter.asFloat(distributions.get(0).getProportion());
        }
        return null;
    }

}
