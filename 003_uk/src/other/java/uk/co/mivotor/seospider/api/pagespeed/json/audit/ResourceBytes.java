/*
 * Maps one resource's URL and total byte size from JSON; neither field has a default, so each
 * stays null when the JSON omits it.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class ResourceBytes {

	@Inject @MetricKey(key = "url")
	@SerializedName("url") private String url;
	@Inject @MetricKey(key = "totalBytes")
	@SerializedName("totalBytes") private Integer totalBytes;

	public String getUrl() {
		return url;
	}

	public Integer getTotalBytes() {
		return totalBytes;
	}
}
