package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import java.util.Collections;
import java.util.List;

/**
 * Items start as an empty list, so callers can iterate without a null check.
 */
public final class ItemsWrapper {
	private List<ItemEntry> items = Collections.emptyList();

	public final List<ItemEntry> items() {
		return this.items;
	}
}
