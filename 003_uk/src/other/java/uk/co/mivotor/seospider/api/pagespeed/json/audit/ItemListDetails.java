/*
 * Gson model for a details object that holds script timings under its items key.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Gson model holding a list of script timings.
 */
public final class ItemListDetails {
	/**
	 * Defaults to an empty list when the key is absent from the JSON.
	 */
	@MetricKey(key = "items")
	@SerializedName("items") private List<ScriptTiming> items = Collections.emptyList();

	public List<ScriptTiming> getItems() {
		return items;
	}
}
