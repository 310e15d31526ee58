package uk.co.mivotor.seospider.api.pagespeed.json.metric;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a metric's distributions, holding its proportion
 */
public class DistributionBucket {

    @SerializedName("proportion")
    private Float proportion;

    public DistributionBucket() {

    }

    public Float getProportion() {
        return this.proportion;
    }

}
