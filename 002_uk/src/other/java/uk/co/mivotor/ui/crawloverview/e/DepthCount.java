/*
 * Holds one depth bucket's URL count in the current and the previous crawl, and derives their
 * difference and percentage change.
 */
package uk.co.mivotor.ui.crawloverview.e;

import java.util.Objects;

final class DepthCount {

	private final String label;
	private final int current;
	private final int previous;

	/**
	 * Depth 10 gets the label "10+", and any other depth gets its plain number.
	 */
	DepthCount(int i, int nc, int oc) {
		label = Integer.toString(i) + (i == 10 ? "+" : "");
		current = nc;
		previous = oc;
	}

	final String label() {
		return label;
	}

	final int current() {
		return current;
	}

	final int previous() {
		return previous;
	}

	public final int difference() {
		return current - previous;
	}

	/**
	 * For example, 15 now and 10 before gives 50.0; 4 now and 0 before gives 100.0; 0 both times
	 * gives 0.
	 */
	public final double percentChange() {
		double percentDelta = 0D;
		int diff = difference();
		if (previous != 0) {
			percentDelta = (double) (diff * 100) / previous;
		} else if (diff != 0) {
			percentDelta = 100D; // previous is zero, had no URLs, so 100% increase.
		}
		return percentDelta;
	}

	/**
	 * Always throws, so instances cannot serve as keys in hash-based collections.
	 */
	@Override
	public final int hashCode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean equals(Object o) {
		boolean equals;
		if (this == o) {
			equals = true;
		} else if (!(o instanceof DepthCount dc)) {
			equals = false;
		} else {
			equals = Objects.equals(label, dc.label) && current == dc.current
					&& previous == dc.previous;
		}
		return equals;
	}

}
