/*
 * Pairs an audit score with byte-savings details. score may stay null, but the canonical
 * constructor swaps a null details for an empty ByteSavingsAudit, so details() never returns null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Objects;

public record ScoredDetailsAudit(@SerializedName("score") @MetricKey(key="score") Double score,
                                 @SerializedName("details") @MetricKey(key="details") ByteSavingsAudit details) {

	public ScoredDetailsAudit()
	{
		this(null, new ByteSavingsAudit());
	}

	public ScoredDetailsAudit(Double score, ByteSavingsAudit details)
	{
		final ByteSavingsAudit detailsNotNull = Objects.requireNonNullElse(details, new ByteSavingsAudit());
		this.score = score;
		this.details = detailsNotNull;
	}
}
