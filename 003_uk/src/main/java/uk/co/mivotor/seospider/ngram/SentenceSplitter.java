/*
 * Breaks each text into sentences at newlines and at ., ? or ! followed by whitespace, dropping
 * blank pieces.
 */
package uk.co.mivotor.seospider.ngram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Split each input string into sentences.
 *
 */
final class SentenceSplitter implements TextStep {

	/**
	 * The punctuation and the whitespace character after it are consumed, so One. Two? Three gives
	 * [One, Two, Three]; a final period with no space after it stays.
	 */
	private static final Pattern SENTENCE_BOUNDARY = Pattern.compile("\n|\\.\\s|\\?\\s|!\\s");

	@Override
	public List<String> apply(final List<String> input) {
		final List<String> sentences = new ArrayList<>();
		for (final String str : input) {
			sentences.addAll(Arrays.stream(SENTENCE_BOUNDARY.split(str))
			                       .filter(Predicate.not(String::isBlank))
			                       .toList());
		}
		return sentences;
	}
}
