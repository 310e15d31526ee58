/*
 * Maps a list of wasted resources from JSON and totals their wasted milliseconds.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.WastedResource;

public final class ItemsWithWaste {
	@Inject @MetricKey(key = "items")
	@SerializedName("items") private List<WastedResource> items = Collections.emptyList();

	/**
	 * Skips null per-item values and sums the rest, so 120, null and 30 give 150; an empty list
	 * gives 0.
	 */
	final Integer getTotalWastedMs() {
		return items.stream()
		            .map(WastedResource::getWastedMs)
		            .filter(Objects::nonNull)
		            .mapToInt(i -> i)
		            .sum();
	}

	public List<WastedResource> getItems() {
		return items;
	}
}
