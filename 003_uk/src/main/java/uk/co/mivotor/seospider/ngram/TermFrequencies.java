/*
 * Keeps n-gram counts pooled across all records, keyed by the n-gram alone, and tracks which terms
 * have been seen.
 */
package uk.co.mivotor.seospider.ngram;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import uk.co.mivotor.seospider.data.AbstractLink;

public final class TermFrequencies extends AbstractFrequencies<String> {

	/**
	 * Mirrors the keys added to counts; reset clears both.
	 */
	private final Set<String> terms = new HashSet<>();

	public TermFrequencies(final NgramSize ngramSize) {
		super(ngramSize);
	}

	@Override
	public void reset() {
		super.reset();
		terms.clear();
	}

	public Collection<TermEntry> getEntries() {
		return terms.stream()
		            .map(k -> new TermEntry(k, counts.get(k)))
		            .toList();
	}

	@Override
	protected void addCounts(final AbstractLink record, final NgramSource ngramSource, final Map<String, Integer> countsMap) {
		// The same n-gram from different records merges into one NgramCounts, summed per source.
		countsMap.forEach((discountedNgram, count) ->
				counts.computeIfAbsent(discountedNgram, k -> new NgramCounts()).addCount(ngramSource, count));
		terms.addAll(countsMap.keySet());
	}
}
