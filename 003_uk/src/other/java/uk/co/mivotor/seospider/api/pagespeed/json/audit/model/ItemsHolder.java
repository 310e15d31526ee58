/*
 * Holds an audit's optional check items and hands them out as an Optional, which is empty when the
 * JSON has none.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Optional;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

public final class ItemsHolder {
	@ApiMetricKey(key = "items")
	@SerializedName("items") private CheckItems items = null;

	final Optional<CheckItems> getItems() {
		return Optional.ofNullable(items);
	}
}
