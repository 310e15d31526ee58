package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

/**
 * Gson model wrapping a list of node entries.
 */
public final class ItemsList {
	@Inject @ApiMetricKey(key = "items")
	@SerializedName("items") private List<NodeEntry> items;

	public List<NodeEntry> getItems() {
		return items;
	}
}
