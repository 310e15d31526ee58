package uk.co.mivotor.analyser.g.c;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.analyser.g.b.id1459003492;
import uk.co.mivotor.analyser.g.b.id1763409420;
import uk.co.mivotor.analyser.g.e.id1017830957;
import uk.co.mivotor.analyser.g.f.id453105914;

/**
 * This is a fixed layout of 17 columns. It is StandardCategoriser's list without its first entry
 * and its last eight.
 */
public final class ShortCategoriser implements FieldCategoriser {

	/**
	 * Order is significant, and the list starts where StandardCategoriser's second entry is.
	 */
	public static final List<id1459003492> TYPES = List.of(
		id1763409420.id950495942,
		id1763409420.id1162298492,
		id1763409420.id491830274,
		id1763409420.id1162298492,
		id1763409420.id1162298492,
		id1763409420.id607020616,
		id1763409420.id1162298492,
		id1763409420.id1525003046,
		id1763409420.id1162298492,
		id1763409420.id1162298492,
		id1763409420.id536499388,
		id1763409420.id1302779386,
		id1763409420.id134565044,
		id1763409420.id453105914,
		id1763409420.id606827368,
		id1763409420.id1162298492,
		id1763409420.id1162298492
	);

	@Override
	public Map<String, id1459003492> lookup(final List<String> header, final List<id1017830957> moreFields) {
		return Collections.emptyMap();
	}

	@Override
	public id453105914 categorise(final List<String> header,
									   final List<id1017830957> moreFields,
									   final Map<String, id1459003492> lookups) {
		return id453105914.id(TYPES);
	}

	@Override
	public boolean isSameSize(final int headerSize, final int fieldCount) {
		return headerSize == fieldCount;
	}

	@Override
	public boolean needsRecategorising(final id1017830957 nextFields) {
		return false;
	}

	@Override
	public void register(final List<id1459003492> types) {

	}
}
