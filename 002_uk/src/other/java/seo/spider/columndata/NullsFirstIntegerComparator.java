/*
 * Orders Integer values with null before any number, and two nulls compare equal; sorting 5, null,
 * 3 gives null, 3, 5.
 */
package seo.spider.columndata;

import java.util.Comparator;

public final class NullsFirstIntegerComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		final Integer a = (Integer)o1;
		final Integer b = (Integer)o2;

		return (a == null && b == null) ? 0 : a == null ? -1 : b == null ? 1 : a.compareTo(b);
	}
}
