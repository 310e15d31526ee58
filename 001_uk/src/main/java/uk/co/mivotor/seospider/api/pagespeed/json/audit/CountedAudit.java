/*
 * Holds an audit's integer score and its item details, and counts the items. A missing details
 * object or a missing item list counts as zero items.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Objects;

public record CountedAudit(@SerializedName("score") @MetricKey(key="score") Integer score,
                           @SerializedName("details") @MetricKey(key="details") AuditItems2 details) {

	public CountedAudit() {
		this(null, new AuditItems2());
	}

	/**
	 * Reads the raw field rather than details(), so a null details gives 0 here without building a
	 * fallback object.
	 */
	public int getNumItems() {
		int numItems = 0;
		if (this.details != null && this.details.items() != null) {
			numItems = this.details.items()
					                  .size();
		}
		return numItems;
	}


	public AuditItems2 details() {
		return Objects.requireNonNullElse(this.details, new AuditItems2());
	}

}
