package uk.co.mivotor.seospider.ngram;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Extract n-grams from an {@link AbstractCacheableData} instance.
 *
 */
interface NgramExtractor {

	/**
	 * Extract n-gram source text from the provided object.
	 *
	 * @param data {@link AbstractCacheableData} input to be split into words.
	 * @return Data object containing relevant text and discounted texts.
	 */
	TokenData extract(AbstractLink data);
}
