/*
 * Gson model of a rectangle read as six long fields: edge positions plus size. Width and height
 * are stored as given, not computed from the edges.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Gson model of a box with edges and size; only width and height have getters.
 */
public final class Rectangle {

	/**
	 * These are primitive fields, so each stays 0 when its key is absent, unlike the boxed Double
	 * fields in the metric models.
	 */
	@Inject @MetricKey(key = "top")
	@SerializedName("top") private long top;
	@Inject @MetricKey(key = "bottom")
	@SerializedName("bottom") private long bottom;
	@Inject @MetricKey(key = "left")
	@SerializedName("left") private long left;
	@Inject @MetricKey(key = "right")
	@SerializedName("right") private long right;
	@Inject @MetricKey(key = "width")
	@SerializedName("width") private long width;
	@Inject @MetricKey(key = "height")
	@SerializedName("height") private long height;

	public long getWidth() {
		return width;
	}

	public long getHeight() {
		return height;
	}
}
