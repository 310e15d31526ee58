/*
 * Maps an audit's integer score and its details from JSON, and reports how many detail items it
 * carries.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

public final class AuditScore {
	@Inject @ApiMetricKey(key = "score")
	@SerializedName("score") private int score;
	@Inject @ApiMetricKey(key = "details")
	@SerializedName("details") private LegacyJavascriptDetails details = new LegacyJavascriptDetails();

	/**
	 * Yields 0 when details or its items list is null, since a JSON null overwrites the field
	 * default.
	 */
	public int getItemCount() {
		int count = 0;
		if (details != null && details.items != null)
			count = details.items.size();
		return count;
	}

	/**
	 * Never returns null; a fresh empty instance is returned when details is null.
	 */
	public LegacyJavascriptDetails getDetails() {
		return Objects.requireNonNullElse(details, new LegacyJavascriptDetails());
	}
}
