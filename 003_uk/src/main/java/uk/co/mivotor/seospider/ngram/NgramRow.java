package uk.co.mivotor.seospider.ngram;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * One n-gram of one record of a {@link NgramFrequencies}, with its counts per source.
 */
public final class NgramRow {

	private final AbstractLink element;
	private final String ngram;
	private final NgramCounts counts;

	/**
	 * Stores the arguments as passed, with no copies or null checks, so a row shares its counts
	 * object with the caller.
	 */
	public NgramRow(final AbstractLink element, final String ngram, final NgramCounts counts) {
		this.element = element;
		this.ngram = ngram;
		this.counts = counts;
	}

	/**
	 * @return The record the n-gram was found in.
	 */
	public AbstractLink getElement() {
		return element;
	}

	public String getNgram() {
		return ngram;
	}

	public NgramCounts getCounts() {
		return counts;
	}
}
