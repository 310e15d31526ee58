package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

/**
 * Gson model of three boolean checks; fields stay null when their keys are absent.
 */
public final class CheckItems {
	@Inject @ApiMetricKey(key = "noRedirects")
	@SerializedName("noRedirects") BooleanCheck noRedirects;
	@Inject @ApiMetricKey(key = "serverResponseIsFast")
	@SerializedName("serverResponseIsFast") BooleanCheck serverResponseIsFast;
	@Inject @ApiMetricKey(key = "usesCompression")
	@SerializedName("usesCompression") BooleanCheck usesCompression;
}
