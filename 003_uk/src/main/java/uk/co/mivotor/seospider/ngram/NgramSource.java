/*
 * Lists the text areas of a page that feed n-gram counting, pairing each with an extractor, a
 * reader for its slot in NgramCounts and a discounter. extractTokens runs the extractor and then a
 * fixed clean-up pipeline of sentence splitting, punctuation stripping and lowercasing.
 * AbstractFrequencies then tokenizes the result, builds n-grams and calls discount before
 * counting. ALL extracts nothing and reads the combined total, and getSelectable leaves it out.
 * Only BODY_TEXT_UNLINKED discounts; the others pass n-grams through unchanged.
 */
package uk.co.mivotor.seospider.ngram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.collections4.ListUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.spider.ResponseChecks;
import seo.spider.util.HtmlUtil;
import seo.spider.util.TitledList;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Represents an area where text may be extracted and turned into n-grams. Each n-gram source also provides a method
 * for extracting the corresponding n-gram counts from {@link NgramCounts}.
 *
 */
public enum NgramSource {

	/**
	 * All sources combined.
	 */
	ALL(
			"filter.all",
			"ngram.source.body_text.vis_info",
			data -> TokenData.EMPTY,
			NgramCounts::getTotal,
			NgramSource::passThrough
	),

	/**
	 * Body text.
	 */
	BODY_TEXT(
			"ngram.source.body_text",
			"ngram.source.body_text.vis_info",
			NgramSource::extractBodyText,
			NgramSource::countBodyText,
			NgramSource::passThrough
	),

	/**
	 * Body text, discounting n-grams found in the accompanying discounted texts.
	 */
	BODY_TEXT_UNLINKED(
			"ngram.source.body_text_unlinked",
			"ngram.source.body_text_unlinked.vis_info",
			NgramSource::extractBodyText,
			NgramSource::countBodyTextUnlinked,
			NgramSource::discountWords
	),

	/**
	 * Concatenated list of headings from a document.
	 */
	HEADINGS(
			"ngram.source.headings",
			"ngram.source.headings.vis_info",
			NgramSource::extractHeadings,
			NgramSource::countHeadings,
			NgramSource::passThrough
	),

	/**
	 * Document titles.
	 */
	TITLES(
			"ngram.source.titles",
			"ngram.source.titles.vis_info",
			NgramSource::extractTitles,
			NgramSource::countTitles,
			NgramSource::passThrough
	),

	/**
	 * Inlink anchor text.
	 */
	INLINK_ANCHORS(
			"ngram.source.inlink_anchors",
			"ngram.source.inlink_anchors.vis_info",
			NgramSource::extractInlinkAnchors,
			NgramSource::countInlinkAnchors,
			NgramSource::passThrough
	),

	/**
	 * Inlink image ALT text.
	 */
	INLINK_ALTS(
			"ngram.source.inlink_alts",
			"ngram.source.inlink_alts.vis_info",
			NgramSource::extractInlinkAlts,
			NgramSource::countInlinkAlts,
			NgramSource::passThrough
	);

	/**
	 * Holds the text returned by Messages.translate, not the raw key.
	 */
	private final String labelKey;
	private final String descriptionKey;
	private final NgramExtractor extractor;
	private Function<NgramCounts, Integer> counter;
	private NgramDiscounter discounter;

	/**
	 * Constructor for an n-gram source.
	 *
	 * @param labelKey       Message key for a user-friendly label.
	 * @param descriptionKey Message key for a tooltip description.
	 * @param extractor      Method to extract text from an {@link AbstractCacheableData} instance.
	 * @param counter        Method to get n-gram counts from an {@link NgramCounts} instance.
	 * @param discounter     Discounting to apply after tokenisation.
	 */
	NgramSource(final String labelKey, final String descriptionKey, final NgramExtractor extractor,
	            final Function<NgramCounts, Integer> counter, final NgramDiscounter discounter) {
		// Translation runs once, when the enum constants are initialized.
		this.labelKey = Messages.translate(labelKey);
		this.descriptionKey = Messages.translate(descriptionKey);
		this.extractor = extractor;
		this.counter = counter;
		this.discounter = discounter;
	}

	/**
	 * For ALL this is NgramCounts.getTotal, the sum of body text, titles, inlink ALTs and anchors;
	 * headings and unlinked body text are not included.
	 */
	public int getCount(final NgramCounts counts) {
		return counter.apply(counts);
	}

	public String getLabelKey() {
		return labelKey;
	}

	public String getDescriptionKey() {
		return descriptionKey;
	}

	/**
	 * Keeps declaration order, without ALL.
	 */
	public static List<NgramSource> getSelectable() {
		return Arrays.stream(NgramSource.values())
				.filter(ngramSource -> ngramSource != NgramSource.ALL)
				.toList();
	}

	/**
	 * Extract the corresponding tokens from the provided object.
	 *
	 * @param data {@link AbstractCacheableData} to extract words from.
	 * @return Extracted tokens together with the discounted texts.
	 */
	public TokenData extractTokens(final AbstractLink data) {
		// A new pipeline list is built per call, and the steps run in this order, so sentences are
		// split on their original punctuation before it is stripped.
		final List<TextStep> stages = List.of(
				new SentenceSplitter(),
				new PunctuationStripper(),
				new LowercaseNormalizer()
		);
		TokenData tokenData = extractor.extract(data);
		List<String> tokens = tokenData.getTokens();
		for (TextStep step : stages) {
			tokens = step.apply(tokens);
		}
		// Only the tokens go through the pipeline; the discounted texts pass through as extracted.
		return new TokenData(tokens, tokenData.getDiscounted());
	}

	public List<String> discount(final List<String> input, final List<String> stringList) {
		return discounter.discount(input, stringList);
	}

	/**
	 * Subtracts, for each distinct n-gram, the number of discounted texts that contain it as a
	 * substring, then rebuilds a list with the remaining copies. Example: n-grams [a b, a b, c d]
	 * and input [x a b y] give counts {a b=2, c d=1}, subtract {a b=1}, and return one a b and one
	 * c d. A count taken to zero or below adds nothing, and output order follows HashMap
	 * iteration, not input order.
	 */
	private static List<String> discountWords(final List<String> input, final List<String> ngrams) {
		final Map<String, Integer> countMap = new HashMap<>();
		for(String ngram : ngrams) {
			countMap.merge(ngram, 1, Integer::sum);
		}

		final Map<String, Integer> inputCountMap = new HashMap<>();
		// Counts texts, not occurrences: a text holding an n-gram twice subtracts only one.
		for (String s : countMap.keySet()) {
			for (String value : input) {
				if(value.contains(s)) {
					inputCountMap.merge(s, 1, Integer::sum);
				}
			}
		}

		final Map<String, Integer> outputCountMap = new HashMap<>();
		for (Map.Entry<String, Integer> e : countMap.entrySet()) {
			final String key = e.getKey();
			final int inputCount = inputCountMap.getOrDefault(key, 0);
			final int count = e.getValue();
			outputCountMap.put(key, count - inputCount);
		}

		final List<String> outputList = new ArrayList<>();
		for (Map.Entry<String, Integer> w : outputCountMap.entrySet()) {
			final String k = w.getKey();;
			final int count = w.getValue();
			for (int i = 0; i < count; i++) {
				outputList.add(k);
			}
		}
		return outputList;
	}

	/**
	 * Ignores the discounted texts and returns the n-gram list itself.
	 */
	private static List<String> passThrough(final List<String> input, final List<String> data) {
		return data;
	}

	private static TokenData extractBodyText(final AbstractLink data) {
		final SpiderConfigPersistableState state = data.getOwner().getConfig();
		// When ResponseChecks.isXmlContent holds, HtmlUtil converts the content under the crawl
		// and content settings; otherwise a TitledList with the content hash and no items is
		// built.
		final TitledList tokenResult = ResponseChecks.isXmlContent((PageRecord) data)
				? HtmlUtil.toTitledList(data.getContentHash(),
						state.getCrawlConfig().getCrawlerMode(),
						state.getContentConfig().getHtmlElementsLists(),
						state.getContentConfig().getCheckAltText(),
						state.getContentConfig().getIncludeHiddenContent(),
						-1)
				: new TitledList(data.getContentHash(), Collections.emptyList());
		// The TitledList title becomes the single token text, and its items become the discounted
		// texts used by BODY_TEXT_UNLINKED.
		return new TokenData(List.of(tokenResult.getTitle()), tokenResult.getItems());
	}

	private static TokenData extractHeadings(final PageRecord data) {
		final List<String> headingList = data.getH2s().stream().map(Heading::getContent).toList();
		final List<String> headingTagList = data.getH1s().stream().map(Heading::getContent).toList();
		// ListUtils.union appends the H1 contents after the H2 contents and keeps duplicates.
		final List<String> tokenList = ListUtils.union(headingList, headingTagList);
		return new TokenData(tokenList, Collections.emptyList());
	}

	private static TokenData extractTitles(final AbstractLink data) {
		return new TokenData(data.getTitles(), Collections.emptyList());
	}

	private static TokenData extractInlinkAnchors(final AbstractLink data) {
		// Reads the hyperlinks the filter store holds for this URL and keeps only those that pass
		// isValid.
		final List<String> tokenList = data.getOwner().getFilterStore()
				.getResults(data.getUrl())
				.getHyperlinks().stream()
				.filter(AhrefLink::isValid).map(AhrefLink::getLinkText)
				.toList();
		return new TokenData(tokenList, Collections.emptyList());
	}

	/**
	 * Uses the same links as extractInlinkAnchors but takes their ALT text instead of link text.
	 */
	private static TokenData extractInlinkAlts(final AbstractLink data) {
		final List<String> tokenList = data.getOwner().getFilterStore()
				.getResults(data.getUrl())
				.getHyperlinks().stream()
				.filter(AhrefLink::isValid).map(AhrefLink::getAltText)
				.toList();
		return new TokenData(tokenList, Collections.emptyList());
	}

	/**
	 * Each counter reads its own source's slot and gives 0 when nothing was counted for that
	 * source.
	 */
	private static int countBodyText(final NgramCounts counts) {
		return counts.getCount(NgramSource.BODY_TEXT);
	}

	private static int countBodyTextUnlinked(final NgramCounts counts) {
		return counts.getCount(NgramSource.BODY_TEXT_UNLINKED);
	}

	private static int countHeadings(final NgramCounts counts) {
		return counts.getCount(NgramSource.HEADINGS);
	}

	private static int countTitles(final NgramCounts counts) {
		return counts.getCount(NgramSource.TITLES);
	}

	private static int countInlinkAnchors(final NgramCounts counts) {
		return counts.getCount(NgramSource.INLINK_ANCHORS);
	}

	private static int countInlinkAlts(final NgramCounts counts) {
		return counts.getCount(NgramSource.INLINK_ALTS);
	}
}
