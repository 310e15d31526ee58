/*
 * Holds API metrics for crawled URLs in memory, in a sorted map whose ordering and key matching
 * follow a URL comparator with trailing-slash and letter-case options. Incoming keys are
 * normalised before storing, and a repeated key either merges into the stored metrics or is
 * dropped, depending on the update mode. The add, put, remove, lookup, size and key methods are
 * synchronized on the instance.
 */
package uk.co.mivotor.seospider.storage.memory;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.UrlKeyComparator;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.tables.EntryIterator;
import uk.co.mivotor.seospider.storage.AbstractEntryStore;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.collections.MapUtils;
import uk.co.mivotor.utils.progress.InterruptibleCheck;

public class MemoryApiResultsMap extends AbstractEntryStore {
	private static final Logger logger = LogManager.getLogger(MemoryApiResultsMap.class);

	/**
	 * Sorted by the comparator, so two keys the comparator treats as equal share one entry.
	 */
	final Map<String, ApiMetrics> results;
	private final UpdateMode updatePolicy;

	public MemoryApiResultsMap(final Normaliser pool, BooleanSupplier stripTrailingSlash, BooleanSupplier toLowerCase,
			UpdateMode updatePolicy) {
		super(pool);
		// The two suppliers are read once here; later changes to what they return do not affect
		// this map.
		results = new TreeMap<>(new UrlKeyComparator(stripTrailingSlash.getAsBoolean(), toLowerCase.getAsBoolean()));
		this.updatePolicy = updatePolicy;
	}

	public MemoryApiResultsMap(final Normaliser pool, UpdateMode updatePolicy) {
		// Passes false for both comparator options.
		this(pool, () -> false, () -> false, updatePolicy);
	}

	@Override
	public final boolean isInMemory() {
		return true;
	}

	@Override
	public final synchronized void addAll(final Collection<ApiResults> collection) {
		collection.forEach((apiResult) -> {
			put2(apiResult.getMetricsKey(), apiResult.getMetrics());
		});
	}

	@Override
	public final synchronized void put2(final String key, final ApiMetrics record) {
		// Only put2 normalises its key; remove and get look the key up exactly as given.
		final String url = normaliser.normalise(key);
		logger.debug(() -> "Data into MemoryApiResultsMap: " + key + ", " + record);

		// The first record stored for a URL stays in the map; a later record is merged into it
		// through update only under UpdateMode.UPDATE and is otherwise discarded.
		final ApiMetrics oldData = results.putIfAbsent(url, record);
		if (oldData != null && updatePolicy == UpdateMode.UPDATE) {
			oldData.update(record);
		}
	}

	@Override
	public final synchronized void remove(final String s) {
		results.remove(s);
	}

	@Override
	public final synchronized ApiMetrics get(final String url) {
		return results.get(url);
	}

	@Override
	public final synchronized void clear() {
		results.clear();
	}

	@Override
	public final synchronized boolean isEmpty() {
		return results.isEmpty();
	}

	@Override
	public final synchronized int size() {
		return results.size();
	}

	@Override
	public final void writeEntries(final ObjectOutputStream out, InterruptibleCheck action)
			throws IOException {
		// The stream holds the long 1, then the entry count, then for each entry its key in
		// modified UTF-8 followed by the metrics' own encoding. writeUTF throws
		// UTFDataFormatException if a key's encoded form exceeds 65535 bytes.
		out.writeLong(1);

		out.writeInt(results.size());
		// Entries are written in whatever order entryIterator yields them.
		final Iterator it = entryIterator();
		while (it.hasNext()) {
			final Map.Entry<String, ApiMetrics> entry = (Map.Entry<String, ApiMetrics>) it.next();

			out.writeUTF(entry.getKey());
			entry.getValue().writeTo(out);
		}
	}

	@Override
	public final EntryIterator entryIterator() {
		return new ApiMetricsEntryIterator(this);
	}

	@Override
	public final synchronized Iterator<String> keys() {
		// Iterates the live key set in comparator order.
		return results.keySet().iterator();
	}

	@Override
	public int hashCode() {
		// Always throws, so instances cannot be used in hash-based collections.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean equals(final Object obj) {
		boolean result = false;
		if (this == obj) {
			result = true;
		} else if (obj instanceof MemoryApiResultsMap) {
			MemoryApiResultsMap storeobj = (MemoryApiResultsMap) obj;
			// Equality depends only on the stored entries, not on the comparator options or the
			// update mode.
			result = Objects.equals(results, storeobj.results);
		}
		return result;
	}

	@Override
	public String toString() {
		return "MemoryApiResultsMap [mMap=" + MapUtils.toMultilineString(results) + "]";
	}

	@Override
	public Iterator iterator() {
		// Same iterator as entryIterator.
		return entryIterator();
	}

}
