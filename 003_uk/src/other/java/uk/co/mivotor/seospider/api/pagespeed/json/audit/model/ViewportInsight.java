/*
 * Models the viewport insight as a score plus details.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class ViewportInsight {

    @SerializedName("score")
    @Inject
    @MetricKey(key = "score")
    private Double score;

    @SerializedName("details")
    @Inject
    @MetricKey(key = "details")
    private DetailItems details = new DetailItems();

    public Double getScore() {
        return score;
    }

    /**
     * The result comes from the score, passed through PageSpeedConverter.asDouble and then
     * toPercentInteger; details are never consulted.
     */
    public Integer getWastedBytes() {
        return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
    }

    public DetailItems getDetails() {
        return details;
    }
}
