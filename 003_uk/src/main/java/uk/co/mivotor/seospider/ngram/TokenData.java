package uk.co.mivotor.seospider.ngram;

import java.util.Collections;
import java.util.List;

/**
 * Texts extracted from a page for n-gram counting, together with the texts whose n-grams are
 * discounted from them afterwards.
 *
 */
final class TokenData {

	/**
	 * Nothing to count and nothing to discount.
	 */
	static final TokenData EMPTY = new TokenData(Collections.emptyList(), Collections.emptyList());

	private final List<String> tokens;
	private final List<String> discounted;

	/**
	 * @param tokens     Texts to tokenise and count.
	 * @param discounted Texts against which the n-grams are discounted.
	 */
	TokenData(final List<String> tokens, final List<String> discounted) {
		// The lists are kept as passed, so getters return the caller's lists; EMPTY holds
		// immutable empty lists, which throw if a caller adds to them.
		this.tokens = tokens;
		this.discounted = discounted;
	}

	/**
	 * @return Texts to tokenise and count.
	 */
	List<String> getTokens() {
		return this.tokens;
	}

	/**
	 * @return Texts against which the n-grams are discounted.
	 */
	List<String> getDiscounted() {
		return this.discounted;
	}
}
