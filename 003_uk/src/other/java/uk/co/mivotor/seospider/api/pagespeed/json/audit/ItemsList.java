/*
 * Gson fills the list from the JSON "items" array, and the getter returns that list as held.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Gson model wrapping a list of node entries.
 */
public final class ItemsList {
	/**
	 * No default is set, so the list stays null when the JSON has no "items" key.
	 */
	@Inject @MetricKey(key = "items")
	@SerializedName("items") private List<NodeEntry> items;

	public List<NodeEntry> getItems() {
		return items;
	}
}
