package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.JsonField;

/**
 * The default body keeps details() non-null when the JSON has no "details" key.
 */
public final class AuditWithDetails {
	@Inject
	@JsonField(name = "details")
	@SerializedName("details")
    private AuditDetailsBody details = new AuditDetailsBody();

	public final AuditDetailsBody details() {
		return this.details;
	}
}
