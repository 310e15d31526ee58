/*
 * Counts n-grams per text source and leaves the keying of counts to subclasses through addCounts.
 * countNgramsFiltered picks stop words by a two-letter language key and gets the source's tokens,
 * with body text coming through a shared cache. It tokenizes each text with the NgramSize, windows
 * the words into n-grams, applies the filter and the source's discounter, then tallies duplicates
 * for addCounts. Stop words, counts, the body-text total and the cache persist across calls until
 * reset clears them all.
 */
package uk.co.mivotor.seospider.ngram;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.utils.progress.Predicates;

abstract class AbstractFrequencies<S> {

	private static final Logger logger = LogManager.getLogger(AbstractFrequencies.class);
	private final NgramSize ngramSize;

	protected final Map<S, NgramCounts> counts = new HashMap<>();
	private final Map<String, Set<String>> stopWordsByLanguage = new HashMap<>();

	/**
	 * Sums body-text n-gram occurrences only, after filtering and discounting.
	 */
	private int totalCount = 0;
	private LoadingCache<AbstractLink, TokenData> cache;

	protected AbstractFrequencies(final NgramSize ngramSize) {
		this.ngramSize = ngramSize;
		// Soft values let cached token data be dropped under memory pressure; the next get reloads
		// it through FrequencyCacheLoader.
		cache = CacheBuilder.newBuilder().recordStats().softValues().build(new FrequencyCacheLoader());
	}

	public int getTotal() {
		return totalCount;
	}

	public Map<S, NgramCounts> getCounts() {
		return Collections.unmodifiableMap(counts);
	}

	public void countNgrams(final NgramSource ngramSource, final AbstractLink record) {
		countNgramsFiltered(ngramSource, record, Predicates.alwaysTrue());
	}

	public void countNgramsFiltered(final NgramSource ngramSource, final AbstractLink record, final Predicate<String> filter) {
		final PageRecord linkRecord = record;
		// The first two characters of getUserAgent() key the stop words; a string shorter than two
		// falls back to en, so substring cannot fail.
		final String language = linkRecord.getUserAgent().length() >= 2
				? linkRecord.getUserAgent()
				: "en";

		final Set<String> stopWords = stopWordsByLanguage.computeIfAbsent(language.substring(0, 2), AbstractFrequencies::loadStopWords);
		final TokenData data = loadData(ngramSource, record);
		// With a 2-gram size, [red, big, car] yields red big and big car; n-grams never span two
		// texts because each text is windowed alone.
		final List<String> ngrams = data.getTokens().stream()
				.map(text -> ngramSize.tokenize(text, stopWords))
				.map(this::toNgrams)
				.flatMap(Collection::stream)
				.filter(filter)
				.toList();

		final List<String> discountedNgrams = ngramSource.discount(data.getDiscounted(), ngrams);
		final Map<String, Integer> countsMap = discountedNgrams.stream()
				.collect(Collectors.toMap(Function.identity(), k -> 1, Integer::sum));

		addCounts(record, ngramSource, countsMap);

		if (ngramSource == NgramSource.BODY_TEXT) {
			final int sum = countsMap.values().stream().mapToInt(Integer::intValue).sum();
			totalCount += sum;
		}
	}

	public void reset() {
		counts.clear();
		stopWordsByLanguage.clear();
		totalCount = 0;
		cache.invalidateAll();
	}

	@Override
	public String toString() {
		return "AbstractFrequencies [mNgramSize=" + ngramSize + ", mFrequencyMap=" + counts + "]";
	}

	protected abstract void addCounts(AbstractLink data, NgramSource ngramSource,
			Map<String, Integer> countsMap);

	private List<String> toNgrams(final List<String> words) {
		final List<String> ngrams = new ArrayList<>();
		final int size = ngramSize.getSize();
		// Fewer words than the n-gram size give no iterations and an empty list.
		for (int i = 0; i < words.size() - size + 1; i++) {
			final List<String> subList = words.subList(i, i + size);
			if (!subList.isEmpty()) {
				ngrams.add(String.join(" ", subList));
			}
		}
		return ngrams;
	}

	private static Set<String> loadStopWords(final String language) {
		Set<String> words = Collections.emptySet();
		try {
			words = new StopWords().getWords(language);
		} catch (final IOException e) {
			// On failure the empty set is still stored in stopWordsByLanguage, so nothing is
			// filtered for that language until reset.
			logger.error(() -> "Failed to get StopWords. " + e, e);
		}
		return words;
	}

	private TokenData loadData(final NgramSource ngramSource, final AbstractLink record) {
		TokenData data;
		// Both body-text sources share one cache entry per record, loaded as BODY_TEXT by
		// FrequencyCacheLoader.
		if (ngramSource == NgramSource.BODY_TEXT || ngramSource == NgramSource.BODY_TEXT_UNLINKED) {
			try {
				data = cache.get(record);
			} catch (final ExecutionException e) {
				logger.fatal(() -> "Cache get error for URL: " + record + ", " + e, e);
				throw new AssertionError(e);
			}
		} else {
			data = ngramSource.extractTokens(record);
		}
		return data;
	}
}
