/*
 * Lists the page speed result categories, each with a display label that toString also returns;
 * JSON_RESPONSE has an empty label and is left out of the visible list.
 */
package uk.co.mivotor.seospider.api.pagespeed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public enum PageSpeedCategory {
	OVERVIEW("Overview"),
	CRUX_METRICS("CrUX Metrics"),
	LIGHTHOUSE_METRICS("Lighthouse Metrics"),
	INSIGHTS("Insights"),
	DIAGNOSTICS("Diagnostics"),
	MOBILE_FRIENDLY("Mobile Friendly"),
	ACCESSIBILITY("Accessibility"),
	JSON_RESPONSE(""); // JSON response is an internal category, not shown to the user

	private final String label;

	PageSpeedCategory(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}

	@Override
	public final String toString() {
		return label;
	}

	public static Collection<PageSpeedCategory> getVisibleCategories() {
		// Copies values() into a mutable list so JSON_RESPONSE can be removed without touching the
		// enum; the result keeps declaration order.
		ArrayList<PageSpeedCategory> categories = new ArrayList<>(Arrays.asList(values()));
		categories.remove(JSON_RESPONSE);
		return categories;
	}
}
