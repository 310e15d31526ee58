/*
 * Reads one column's value from a response looked up for the row, or returns null when none is
 * found.
 */
package uk.co.mivotor.seospider.api.a;

import java.util.Optional;

import seo.spider.columndata.AhrefsMetricsItem;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Reads a single column from an Ahrefs response.
 */
public final class AhrefsMetricReader {

	public static Object read(final id995128248 r, final AhrefsMetricsItem item) {
		Object value = null;
		final Optional<uk.co.mivotor.seospider.api.h.id1986286646> result;
		// The lookup uses a key nested three calls deep in the row and a second row value.
		if ((result = item.id().id1986286646(r.id1986286646().id2017611188().id(),
				r.id945878610())).isPresent()) {
			value = result.get().id1986286646(item.id1986286646());
		}
		return value;
	}
}
