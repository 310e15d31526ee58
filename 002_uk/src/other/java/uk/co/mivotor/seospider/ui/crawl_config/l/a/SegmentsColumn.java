/*
 * Describes the segments column: a fixed key, a localised name, and a filter that passes when any
 * of the item's segment values satisfies the predicate.
 */
package uk.co.mivotor.seospider.ui.crawl_config.l.a;

import java.util.List;
import java.util.function.Predicate;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.L.a.id1702790497;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Provides information specific to the "Segments" column.
 */
public final class SegmentsColumn implements id1702790497<id995128248> {
	public SegmentsColumn() { }

	@Override
	public final String id185793919() {
		return uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.segments");
	}

	@Override
	public final String id406866189() {
		return "segments";
	}

	@Override
	public final boolean equals(Object o) {
		// All instances are equal, and hashCode below returns a constant to match.
		return this == o || (o instanceof SegmentsColumn);
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(57, 103).toHashCode();
	}

	@Override
	public final boolean id1986286646(id995128248 item, Predicate<String> filterText) {
		List<String> values = uk.co.mivotor.seospider.M.id234677204.id142006137(item);
		// With no segments the predicate still runs once on "", so a filter that accepts empty
		// text selects unsegmented items.
		if (values.isEmpty()) {
			values = List.of("");
		}
		return values.stream().anyMatch(filterText::test);
	}
}
