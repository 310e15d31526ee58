/*
 * Fills the body-text cache in AbstractFrequencies by running the BODY_TEXT extraction pipeline
 * for a record on a cache miss.
 */
package uk.co.mivotor.seospider.ngram;

import com.google.common.cache.CacheLoader;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Load N-gram tokens into a cache.
 *
 */
final class FrequencyCacheLoader extends CacheLoader<AbstractLink, TokenData> {

	@Override
	public TokenData load(final AbstractLink record) {
		return NgramSource.BODY_TEXT.extractTokens(record);
	}
}
