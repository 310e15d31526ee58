/*
 * Immutable row for the crawl comparison table: a response-time bucket with current and previous
 * URL counts, from which the change and the change percent are derived.
 */
package uk.co.mivotor.ui.crawloverview.responsetimes;

import java.util.Objects;

public final class ResponseTimeBucket {
	private final String label;
	private final int current;
	private final int previous;

	ResponseTimeBucket(int i, int current, int previous) {
		var time = i;
		// Bucket 10 is labelled "10+"; any other i becomes "i to i+1", so 3 gives "3 to 4".
		this.label = time == 10 ? "%d+".formatted(time) : "%d to %d".formatted(time, time + 1);
		this.current = current;
		this.previous = previous;
	}

	final String getLabel() {
		return label;
	}

	final int getCurrent() {
		return current;
	}

	final int getPrevious() {
		return previous;
	}

	public final int getChange() {
		return current - previous;
	}

	final double getChangePercent() {
		var change = getChange();
		// With current 15 and previous 10, the change of 5 gives 50.0. With previous 0, any change
		// counts as 100 and no change as 0.
		var percent = previous != 0 ? (double) (change * 100) / previous : change != 0 ? 100 : 0;
		return percent;
	}

	@Override
	public final int hashCode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof ResponseTimeBucket))
			return false;
		var that = (ResponseTimeBucket) o;
		return Objects.equals(label, that.label) && current == that.current && previous == that.previous;
	}
}
