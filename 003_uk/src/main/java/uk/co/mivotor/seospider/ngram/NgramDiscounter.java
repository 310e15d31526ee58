package uk.co.mivotor.seospider.ngram;

import java.util.List;

/**
 * Discounting to apply after tokenisation.
 *
 */
interface NgramDiscounter {

	/**
	 * Discount any n-grams given a list of texts.
	 *
	 * @param texts  Texts against which the n-grams are discounted.
	 * @param ngrams List of n-grams to discount.
	 * @return List of discounted n-gram words.
	 */
	List<String> discount(List<String> texts, List<String> ngrams);
}
