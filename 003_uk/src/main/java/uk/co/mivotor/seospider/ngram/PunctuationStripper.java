/*
 * Removes punctuation and extra spaces from each token text and drops texts left blank.
 */
package uk.co.mivotor.seospider.ngram;

import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Remove punctuation from each token.
 *
 */
public final class PunctuationStripper implements TextStep {

	/**
	 * Brackets, colons, semicolons, commas, curly and double quotes, ? and ! become spaces; a
	 * straight apostrophe is replaced only next to whitespace, so the one inside don't survives.
	 */
	private static final Pattern PUNCTUATION_PATTERN = Pattern.compile("[\\[\\](){}<>:;,\"\u201c\u201d\u2018\u2019?!]|(?<=\\s)'|'(?=\\s)");
	private static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s+");

	@Override
	public List<String> apply(final List<String> input) {
		// Example: Hello, world! becomes Hello  world with a trailing space, then trims and
		// collapses to Hello world.
		return input.stream()
		            .map(s -> RegExUtils.replaceAll(s, PUNCTUATION_PATTERN, " "))
		            .map(String::trim)
		            .map(s -> StringUtils.strip(s, "\u2022-'\u2018\u2019.,?:;! "))
		            .map(s -> RegExUtils.replaceAll(s, WHITESPACE_PATTERN, " "))
		            .filter(Predicate.not(String::isBlank))
		            .toList();
	}
}
