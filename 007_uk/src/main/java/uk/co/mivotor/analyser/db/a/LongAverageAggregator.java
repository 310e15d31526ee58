/*
 * Collects the time-taken value of each log line into per-user-agent sums and counts. Partial
 * aggregators of the same type can be merged together. It reports a truncated integer average,
 * either over chosen user-agent ids or over all lines.
 */
package uk.co.mivotor.analyser.db.a;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LongAverageAggregator extends TimestampedRecord
{
	private long count;
	private final Map<Long, Long> sums;
	private final Map<Long, Long> counts;

	public LongAverageAggregator() {
		super();
		count = 0L;
		sums = new HashMap<>();
		counts = new HashMap<>();
	}

	/**
	 * Example: with sums {1:300, 2:100} and counts {1:2, 2:2}, keys [1] give 300 / 2 = 150 and
	 * keys [] give 400 / 4 = 100. Ids with no entries are skipped, and if nothing matches the
	 * result is 0.
	 */
	public final long averageFor(final List<Integer> keys) {
		long total = 0L;
		if (keys.isEmpty()) {
			for (final Map.Entry<Long, Long> entry : sums.entrySet()) {
				total += entry.getValue();
			}
			if (count != 0L) {
				total /= count;
			}
		}
		else {
			long count = 0L;
			for (final Integer key : keys) {
				if (sums.containsKey(key.longValue())) {
					total += sums.get(key.longValue());
					count += counts.get(key.longValue());
				}
			}
			if (count != 0L) {
				total /= count;
			}
		}
		return total;
	}

	private void merge(final LongAverageAggregator agg) {
		count += agg.count;
		for (final Map.Entry<Long, Long> entry : agg.counts.entrySet()) {
			counts.merge(entry.getKey(), entry.getValue(), Long::sum);
		}
		for (final Map.Entry<Long, Long> entry : agg.sums.entrySet()) {
			sums.merge(entry.getKey(), entry.getValue(), Long::sum);
		}
	}

	@Override
	public final void accept(final LogLineRow entry) {
		++count;
		counts.put(entry.userAgentId(), counts.getOrDefault(entry.userAgentId(), 0L) + 1L);
		sums.put(entry.userAgentId(), sums.getOrDefault(entry.userAgentId(), 0L) + entry.timeTakenMs());
	}

	@Override
	public final void merge(final Mergeable other) {
		// Any other Mergeable type fails with a ClassCastException.
		merge((LongAverageAggregator)other);
	}
}
