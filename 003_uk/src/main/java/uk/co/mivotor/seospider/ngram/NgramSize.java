package uk.co.mivotor.seospider.ngram;

import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Define n-gram sizes.
 *
 */
public enum NgramSize {

	/**
	 * Unigram.
	 */
	NGRAM_1(1, "1-gram", NgramSize::tokenizeWords),
	/**
	 * Bigram.
	 */
	NGRAM_2(2, "2-gram", NgramSize::tokenizeCharacters),
	/**
	 * Trigram.
	 */
	NGRAM_3(3, "3-gram", NgramSize::tokenizeCharacters),
	/**
	 * 4-gram.
	 */
	NGRAM_4(4, "4-gram", NgramSize::tokenizeCharacters),
	/**
	 * 5-gram.
	 */
	NGRAM_5(5, "5-gram", NgramSize::tokenizeCharacters),
	/**
	 * 6-gram.
	 */
	NGRAM_6(6, "6-gram", NgramSize::tokenizeCharacters);

	private static final Pattern WHITESPACE_PATTERN;
	private static final Pattern PUNCTUATION_PATTERN;

	static {
		// Splits on ASCII and Unicode spaces, plus several CJK marks that are treated as
		// separators.
		final String whitespaceRegex = "[ \\f\\n\\r\\t\\v\u1680\\u180e\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200a\\u2028\\u2029\\u202f\\u205f\\u3000\\u3031-\\u3035\\u309b\\u309c\\u30a0\\u30fc\\uff70]+";
		WHITESPACE_PATTERN = Pattern.compile(whitespaceRegex);
		final String punctuationRegex = "[\\u2000-\\u206F\\u2E00-\\u2E7F\\\\'!\"#$%&()*+,\\-./:;<=>?@\\[\\]^_`{|}~]";
		PUNCTUATION_PATTERN = Pattern.compile(punctuationRegex);
	}

	private final String label;
	private final int size;
	private final BiFunction<String, Set<String>, List<String>> tokenizer;

	/**
	 * Constructor for an n-gram size. The {@link #size} parameter defines the number of grams in each n-gram. For
	 * example, with a trigram, we are defining sequences of 3 words.
	 *
	 * @param aSize      The size of each n-gram.
	 * @param aLabel     The label applied when displaying for user selection.
	 * @param aTokenizer The tokenizer
	 */
	NgramSize(final int aSize, final String aLabel, final BiFunction<String, Set<String>, List<String>> aTokenizer) {
		size = aSize;
		label = aLabel;
		tokenizer = aTokenizer;
	}

	public int getSize() {
		return size;
	}

	public String getLabel() {
		return label;
	}

	public List<String> tokenize(final String input, final Set<String> stopWords) {
		return tokenizer.apply(input, stopWords);
	}

	/**
	 * Split input into a list of words, dropping stop words and non-alphabetic tokens.
	 *
	 * @param in        The input text to split.
	 * @param stopWords Words to leave out.
	 * @return List of words.
	 */
	private static List<String> tokenizeWords(final String in, final Set<String> stopWords) {
		// Unigrams are lowercase alphabetic words outside the stop list, cut to 50 characters.
		// Tokens like "seo2" or "co-op" are dropped whole, because isAlpha rejects them.
		return WHITESPACE_PATTERN.splitAsStream(in)
				.map(String::trim)
				.map(String::toLowerCase)
				.filter(StringUtils::isAlpha)
				.filter(ngram -> !stopWords.contains(ngram))
				.map(s -> s.substring(0, Math.min(50, s.length())))
				.map(s -> PUNCTUATION_PATTERN.matcher(s).replaceAll(""))
				.filter(s -> !s.isEmpty())
				.toList();
	}

	/**
	 * Used by sizes 2 to 6. Every token is kept, including stop words, digits and punctuation, so
	 * n-grams span them. Only truncation to 50 characters and lowercasing apply.
	 */
	private static List<String> tokenizeCharacters(final String input, final Set<String> stopWords) {
		return WHITESPACE_PATTERN.splitAsStream(input)
				.map(s -> s.substring(0, Math.min(50, s.length())))
				.map(String::trim)
				.map(String::toLowerCase)
				.toList();
	}
}
