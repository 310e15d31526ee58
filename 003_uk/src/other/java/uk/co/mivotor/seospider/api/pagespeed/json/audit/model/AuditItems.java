/*
 * Maps a list of items from JSON and flattens the transfer entries nested under each item's
 * subItems into one list.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class AuditItems {
	@Inject @MetricKey(key = "items")
	@SerializedName("items") private List<SourceWastedBytes> items;

	public final List<SourceWastedBytes> getItems() {
		// Returns List.of() when items was absent or null.
		return Objects.requireNonNullElse(items, List.of());
	}

	public final List<TransferItem> getAllEntries() {
		if(items == null)
			return List.of();

		// Skips subItems that are null or have a null inner list. For example, items with 2 and 3
		// entries plus one item with no subItems give 5 entries, returned in an unmodifiable list.
		return items.stream()
		            .map(i -> i.subItems)
		            .filter(item -> item != null && item.items != null)
		            .flatMap(e -> e.items.stream())
		            .toList();
	}
}
