/*
 * Carries one audit's numeric value, score and details as read from JSON. The raw Doubles are
 * never returned directly; callers get them after conversion through JsonValues.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.JsonField;
import uk.co.mivotor.seospider.api.pagespeed.json.JsonValues;

public final class MetricAudit {
	/**
	 * numericValue and score have no initial value and stay null when their keys are absent, so
	 * the accessors pass null into JsonValues in that case.
	 */
	@Inject
	@JsonField(name = "numericValue")
	@SerializedName("numericValue")
	private Double numericValue;
	
	@Inject
	@JsonField(name = "score")
	@SerializedName("score")
    private Double score;
	
	/**
	 * Starts as an empty AuditDetails, so details() returns an object when the key is missing.
	 */
	@Inject
	@JsonField(name = "details")
	@SerializedName("details")
    private AuditDetails details = new AuditDetails();

	public final AuditDetails details() {
		return this.details;
	}
	
	/**
	 * The stored Double goes through JsonValues.toInteger, so callers get an Integer rather than
	 * the raw number.
	 */
	public final Integer numericValue() {
		return JsonValues.toInteger(this.numericValue);
	}
	
	/**
	 * The score is returned as text produced by JsonValues.formatScore, not as a number.
	 */
	public final String score() {
		return JsonValues.formatScore(this.score);
	}
}
