/*
 * Keeps n-gram counts separately for each page record, keyed on the record plus the n-gram, and
 * lists them as rows.
 */
package uk.co.mivotor.seospider.ngram;

import java.util.Collection;
import java.util.Map;

import uk.co.mivotor.seospider.data.AbstractLink;

public final class NgramFrequencies extends AbstractFrequencies<NgramKey> {

	public NgramFrequencies(final NgramSize ngramSize) {
		super(ngramSize);
	}

	public Collection<NgramRow> getEntries() {
		return counts.entrySet().stream()
				.map(e -> new NgramRow(e.getKey().record(), e.getKey().ngram(), e.getValue()))
				.toList();
	}

	@Override
	protected void addCounts(final AbstractLink record, final NgramSource ngramSource, final Map<String, Integer> countsMap) {
		// Merges into any existing NgramCounts, so repeated calls for the same record and source
		// add up.
		countsMap.forEach((discountedNgram, count) ->
				counts.computeIfAbsent(new NgramKey(record, discountedNgram), k -> new NgramCounts())
						.addCount(ngramSource, count));
	}
}
