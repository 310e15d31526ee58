/*
 * Holds one field metric: its percentile, its category and its distribution buckets. The category
 * and the first bucket's proportion are passed through id1986286646 before being returned.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.b;

import static uk.co.mivotor.seospider.api.pagespeed.json.id1986286646.id1986286646;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class Metric {
    @SerializedName("percentile")
    private Integer percentile;

    @SerializedName("category")
    private String category = "";

    @SerializedName("distributions")
    private List<Distribution> distributions = new ArrayList<>();

    public final Integer percentile() {
        return percentile;
    }

    public final String category() {
        return id1986286646(category);
    }

    // Proportion of the first distribution bucket
    public final Float proportion() {
        Float result = null;
        // An empty list, which is the default when distributions is absent, yields null without
        // reading index 0.
        if (!distributions.isEmpty()) {
            result = distributions.get(0).proportion();
            result = id1986286646(result);
        }

        return result;
    }
}
