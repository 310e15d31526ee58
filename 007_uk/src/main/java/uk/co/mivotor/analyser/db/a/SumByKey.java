/*
 * Totals response bytes per user agent id over accepted log rows, and can add another instance's
 * totals into its own.
 */
package uk.co.mivotor.analyser.db.a;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class SumByKey extends TimestampedRecord {
	private final Map<Long, Long> mSumByKey = new HashMap();

	/**
	 * An empty list totals every id; otherwise each listed id that is present adds its bytes,
	 * repeats add again, and absent ids add nothing. With {1:100, 2:40}, [2, 9] gives 40.
	 */
	public final long sumFor(List<Integer> keys) {
		long total = 0L;
		if (keys.isEmpty()) {
			Iterator values = this.mSumByKey.values().iterator();

			while(values.hasNext()) {
				Long value = (Long)values.next();
				total += value;
			}
		} else {
			Iterator keyIterator = keys.iterator();

			while(keyIterator.hasNext()) {
				Integer key = (Integer)keyIterator.next();
				// Widened to long since the map's keys are Long.
				if (this.mSumByKey.containsKey(key.longValue())) {
					total += this.mSumByKey.get(key.longValue());
				}
			}
		}

		return total;
	}

	private void mergeFrom(SumByKey other) {
		Iterator entries = other.mSumByKey.entrySet().iterator();

		while(entries.hasNext()) {
			Entry entry = (Entry)entries.next();
			this.mSumByKey.merge((Long) entry.getKey(), (Long) entry.getValue(), Long::sum);
		}
	}

	@Override
	public final void accept(LogLineRow row) {
		this.mSumByKey.put(row.userAgentId(), this.mSumByKey.getOrDefault(row.userAgentId(), 0L) + row.responseBytes());
	}

	@Override
	public final void merge(Mergeable other) {
		this.mergeFrom((SumByKey)other);
	}
}
