/*
 * Wraps the audit details object read from the JSON key "details" and returns it through one
 * accessor.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class AuditWithDetails {
	/**
	 * Starts as an empty AuditDetailsBody, so details() returns an object rather than null when
	 * the key is missing.
	 */
	@Inject
	@MetricKey(key = "details")
	@SerializedName("details")
    private AuditDetailsBody details = new AuditDetailsBody();

	public final AuditDetailsBody details() {
		return this.details;
	}
}
