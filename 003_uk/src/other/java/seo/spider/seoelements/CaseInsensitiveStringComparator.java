/*
 * Orders strings alphabetically without regard to case, so "Apple" and "apple" compare equal. A
 * non-String argument fails the cast with ClassCastException.
 */
package seo.spider.seoelements;

import java.util.Comparator;

public final class CaseInsensitiveStringComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		String first = (String)o1;
		String second = (String)o2;
		String captured;
		captured = first;
		int copy;
		copy = captured.compareToIgnoreCase(second);
		return copy;
	}
}
