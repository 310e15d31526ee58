package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

/**
 * Gson model of a box with edges and size; only width and height have getters.
 */
public final class Rectangle {

	@Inject @ApiMetricKey(key = "top")
	@SerializedName("top") private long top;
	@Inject @ApiMetricKey(key = "bottom")
	@SerializedName("bottom") private long bottom;
	@Inject @ApiMetricKey(key = "left")
	@SerializedName("left") private long left;
	@Inject @ApiMetricKey(key = "right")
	@SerializedName("right") private long right;
	@Inject @ApiMetricKey(key = "width")
	@SerializedName("width") private long width;
	@Inject @ApiMetricKey(key = "height")
	@SerializedName("height") private long height;

	public long getWidth() {
		return width;
	}

	public long getHeight() {
		return height;
	}
}
