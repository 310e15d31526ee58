/*
 * Holds an element's box edges and size as read from the JSON; top, bottom, left and right are
 * filled by Gson but have no getter, so code outside this class reads only width and height.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import lombok.Getter;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class BoundingBox {

    @SerializedName("top")
    @MetricKey(key = "top")
    @Inject
    private long top;

    @SerializedName("bottom")
    @MetricKey(key = "bottom")
    @Inject
    private long bottom;

    @SerializedName("left")
    @MetricKey(key = "left")
    @Inject
    private long left;

    @SerializedName("right")
    @MetricKey(key = "right")
    @Inject
    private long right;

    @SerializedName("width")
    @MetricKey(key = "width")
    @Inject
    @Getter
    private long width;

    @SerializedName("height")
    @MetricKey(key = "height")
    @Inject
    @Getter
    private long height;

}
