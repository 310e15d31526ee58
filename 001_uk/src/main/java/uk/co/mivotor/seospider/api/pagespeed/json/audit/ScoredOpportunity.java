/*
 * Pairs an opportunity score with its savings details. A null details becomes an empty
 * SavingsOpportunityDetails, which also defaults its own item list, so details().items() is never
 * null even when score is.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Objects;

public record ScoredOpportunity(@SerializedName("score") @MetricKey(key="score") Double score,
                                @SerializedName("details") @MetricKey(key="details") SavingsOpportunityDetails details) {

	public ScoredOpportunity() {
		this(null, new SavingsOpportunityDetails());
	}

	public ScoredOpportunity(Double score, SavingsOpportunityDetails details) {
		final SavingsOpportunityDetails detailsNotNull = Objects.requireNonNullElse(details,
				new SavingsOpportunityDetails());
		this.score = score;
		this.details = detailsNotNull;
	}

}
