/*
 * Groups three boolean checks from JSON under their keys. OptimizationAudits reads each check's
 * label through these package-private fields, and any check missing from the JSON stays null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class CheckItems {
	@Inject @MetricKey(key = "noRedirects")
	@SerializedName("noRedirects") BooleanCheck noRedirects;
	@Inject @MetricKey(key = "serverResponseIsFast")
	@SerializedName("serverResponseIsFast") BooleanCheck serverResponseIsFast;
	@Inject @MetricKey(key = "usesCompression")
	@SerializedName("usesCompression") BooleanCheck usesCompression;
}
