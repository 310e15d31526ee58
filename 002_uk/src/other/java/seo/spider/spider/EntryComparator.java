/*
 * Orders id575491747 entries by their id1986286646 field.
 */
package seo.spider.spider;

import java.util.Comparator;

final class EntryComparator implements Comparator {
	@Override
	public final int compare(final Object left, final Object right) {
		final id575491747 leftEntry = (id575491747) left;
		final id575491747 rightEntry = (id575491747) right;
		// The same instance returns 0 before the field is read, and any other pair defers to the
		// field's own compareTo.
		return leftEntry == rightEntry ? 0 : leftEntry.id1986286646.compareTo(rightEntry.id1986286646);
	}
}
