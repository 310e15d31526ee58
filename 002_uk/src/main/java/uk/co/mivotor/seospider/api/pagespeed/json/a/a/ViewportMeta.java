/*
 * Holds the viewportContent string taken from the JSON key of the same name and returns it
 * unchanged.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class ViewportMeta {
	/**
	 * There is no initial value, so viewportContent() returns null until the field is set.
	 */
	@Inject
	@MetricKey(key = "viewportContent")
	@SerializedName("viewportContent")
	private String viewportContent;

	public final String viewportContent() {
		return this.viewportContent;
	}
}
