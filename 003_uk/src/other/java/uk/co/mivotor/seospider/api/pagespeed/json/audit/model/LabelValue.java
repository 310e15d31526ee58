/*
 * Maps a label and a boolean value from JSON, giving both fields non-null defaults until JSON
 * supplies values.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

public final class LabelValue {
	@Inject @ApiMetricKey(key = "label")
	@SerializedName("label") private String label = "";
	@Inject @ApiMetricKey(key = "value")
	@SerializedName("value") Boolean value = false;
}
