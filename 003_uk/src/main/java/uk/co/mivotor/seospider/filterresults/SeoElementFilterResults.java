/*
 * Works out the message an empty filter table should show, by checking whether the crawl feature
 * behind each filter key was switched on in the config of the session being viewed. A static map,
 * built once at class load, ties each filter key to a handler that reads one or more flags from
 * that session's config and turns them into a PlaceholderMessage through buildResult.
 * getPlaceholder is the entry point: it goes through resultForKey, which first checks whether the
 * key still awaits crawl analysis and otherwise runs the key's handler. Handlers return the shared
 * EMPTY message when their feature is on, and callers test for that instance by identity. When
 * every check passes, or no handler exists, the generic no-data text is used.
 */
package uk.co.mivotor.seospider.filterresults;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

import seo.spider.config.CrawlAnalysisConfig;
import seo.spider.config.CrawlerMode;
import seo.spider.config.RobotsTxtMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.ParityStrategies;
import uk.co.mivotor.seospider.parity.ParityStrategy;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;

/**
 * Holds only static members and keeps no per-call state, so the one shared handler map serves
 * every lookup.
 */
public final class SeoElementFilterResults {

	/**
	 * Translated once when the class loads, and returned by getPlaceholder whenever no handler
	 * yields a message, including for keys that have no handler.
	 */
	public static final String noDataPlaceholder = Messages.translate("tableview.placeholder.nodata");

	/**
	 * One handler per filter key. Each handler receives the DiffType that picks which session's
	 * config to read, plus the crawl results, and returns EMPTY when the feature the filter needs
	 * was enabled.
	 */
	private static final Map<SeoElementFilterKey, BiFunction<DiffType, CrawlSessionResults, PlaceholderMessage>> filterHandlers;

	static {
		// Because the map is an EnumMap, each key holds one handler and a later put replaces an
		// earlier one. The order of registrations below therefore matters wherever a key could be
		// put twice.
		Map<SeoElementFilterKey, BiFunction<DiffType, CrawlSessionResults, PlaceholderMessage>> map = new EnumMap<>(SeoElementFilterKey.class);

		// Many keys share a handler because they depend on the same config switch. For example,
		// every canonicals key below is blank for the same reason when canonical storage is off.
		map.put(SeoElementFilterKey.URL_BROKEN_BOOKMARK, SeoElementFilterResults::fragmentIdentifiersResult);
		// The AMP canonical keys need both AMP link crawling and canonical storage, so turning off
		// either one produces the crawl-and-store message.
		map.put(SeoElementFilterKey.AMP_MISSING_CANONICAL_TO_NON_AMP, SeoElementFilterResults::canonicalAmpResult);
		map.put(SeoElementFilterKey.AMP_NON_INDEXABLE_CANONICAL, SeoElementFilterResults::canonicalAmpResult);
		map.put(SeoElementFilterKey.CANONICALS_CANONICALISED, SeoElementFilterResults::canonicalsResult);
		map.put(SeoElementFilterKey.CANONICALS_CONTAINS_CANONICAL, SeoElementFilterResults::canonicalsResult);
		map.put(SeoElementFilterKey.CANONICALS_MISSING, SeoElementFilterResults::canonicalsResult);
		map.put(SeoElementFilterKey.CANONICALS_MULTIPLE, SeoElementFilterResults::canonicalsResult);
		map.put(SeoElementFilterKey.CANONICALS_NON_INDEXABLE_CANONICAL, SeoElementFilterResults::canonicalsResult);
		map.put(SeoElementFilterKey.CANONICALS_SELF_REFERENCING, SeoElementFilterResults::canonicalsResult);
		// These outside-head and invalid-attribute keys depend on HTML validation rather than on
		// canonical storage, even though they belong to the canonicals group.
		map.put(SeoElementFilterKey.CANONICALS_INVALID_ATTRIBUTES, SeoElementFilterResults::htmlValidationResult);
		map.put(SeoElementFilterKey.CANONICALS_OUTSIDE_HEAD, SeoElementFilterResults::htmlValidationResult);
		map.put(SeoElementFilterKey.CONTENT_DUPLICATES, SeoElementFilterResults::hashValueResult);
		map.put(SeoElementFilterKey.CONTENT_LANGUAGE_ERRORS_GRAMMAR, SeoElementFilterResults::grammarResult);
		map.put(SeoElementFilterKey.CONTENT_LANGUAGE_ERRORS_MISSPELT, SeoElementFilterResults::spellingResult);
		map.put(SeoElementFilterKey.CONTENT_LOW_CONTENT_PAGES, SeoElementFilterResults::wordCountResult);
		map.put(SeoElementFilterKey.CONTENT_NEAR_DUPLICATES, SeoElementFilterResults::nearDuplicateResult);
		map.put(SeoElementFilterKey.CONTENT_COSINE_SIMILARITY, SeoElementFilterResults::cosineSimilarityResult);
		// Every directive key except refresh needs only one of meta robots or X-Robots-Tag
		// extraction, so a single enabled source suppresses the placeholder.
		map.put(SeoElementFilterKey.DIRECTIVES_FOLLOW, SeoElementFilterResults::metaRobotsResult);
		map.put(SeoElementFilterKey.DIRECTIVES_INDEX, SeoElementFilterResults::metaRobotsResult);
		map.put(SeoElementFilterKey.DIRECTIVES_MAX_IMAGE_PREVIEW, SeoElementFilterResults::metaRobotsResult);
		map.put(SeoElementFilterKey.DIRECTIVES_MAX_SNIPPET, SeoElementFilterResults::metaRobotsResult);
		map.put(SeoElementFilterKey.DIRECTIVES_MAX_VIDEO_PREVIEW, SeoElementFilterResults::metaRobotsResult);
		map.put(SeoElementFilterKey.DIRECTIVES_NOARCHIVE, SeoElementFilterResults::metaRobotsResult);
		map.put(SeoElementFilterKey.DIRECTIVES_NOFOLLOW, SeoElementFilterResults::metaRobotsResult);
		map.put(SeoElementFilterKey.DIRECTIVES_NOIMAGEINDEX, SeoElementFilterResults::metaRobotsResult);
		map.put(SeoElementFilterKey.DIRECTIVES_NOINDEX, SeoElementFilterResults::metaRobotsResult);
		map.put(SeoElementFilterKey.DIRECTIVES_NONE, SeoElementFilterResults::metaRobotsResult);
		map.put(SeoElementFilterKey.DIRECTIVES_NOODP, SeoElementFilterResults::metaRobotsResult);
		map.put(SeoElementFilterKey.DIRECTIVES_NOSNIPPET, SeoElementFilterResults::metaRobotsResult);
		map.put(SeoElementFilterKey.DIRECTIVES_NOTRANSLATE, SeoElementFilterResults::metaRobotsResult);
		map.put(SeoElementFilterKey.DIRECTIVES_NOYDIR, SeoElementFilterResults::metaRobotsResult);
		// The refresh directive is the exception: it is satisfied by either crawling or storing
		// meta refresh, not by robots extraction.
		map.put(SeoElementFilterKey.DIRECTIVES_REFRESH, SeoElementFilterResults::metaRefreshOrStoreResult);
		map.put(SeoElementFilterKey.DIRECTIVES_UNAVAILABLE_AFTER, SeoElementFilterResults::metaRobotsResult);
		map.put(SeoElementFilterKey.DIRECTIVES_OUTSIDE_HEAD, SeoElementFilterResults::htmlValidationResult);
		map.put(SeoElementFilterKey.EXTERNAL_ALL, SeoElementFilterResults::externalHyperlinksResult);
		map.put(SeoElementFilterKey.EXTERNAL_CSS, SeoElementFilterResults::externalHyperlinksResult);
		map.put(SeoElementFilterKey.EXTERNAL_PLUGINS, SeoElementFilterResults::externalHyperlinksResult);
		map.put(SeoElementFilterKey.EXTERNAL_HTML, SeoElementFilterResults::externalHyperlinksResult);
		map.put(SeoElementFilterKey.EXTERNAL_IMAGES, SeoElementFilterResults::externalHyperlinksResult);
		map.put(SeoElementFilterKey.EXTERNAL_MEDIA, SeoElementFilterResults::externalHyperlinksResult);
		map.put(SeoElementFilterKey.EXTERNAL_FONTS, SeoElementFilterResults::externalHyperlinksResult);
		map.put(SeoElementFilterKey.EXTERNAL_XML, SeoElementFilterResults::externalHyperlinksResult);
		map.put(SeoElementFilterKey.EXTERNAL_JAVASCRIPT, SeoElementFilterResults::externalHyperlinksResult);
		map.put(SeoElementFilterKey.EXTERNAL_OTHER, SeoElementFilterResults::externalHyperlinksResult);
		map.put(SeoElementFilterKey.EXTERNAL_PDF, SeoElementFilterResults::externalHyperlinksResult);
		map.put(SeoElementFilterKey.EXTERNAL_UNKNOWN, SeoElementFilterResults::externalHyperlinksResult);
		// The GA keys accept either of the two analytics configs being enabled; see gaResult.
		map.put(SeoElementFilterKey.GA_HAS_SESSIONS, SeoElementFilterResults::gaResult);
		map.put(SeoElementFilterKey.GA_HIGH_BOUNCE_RATE, SeoElementFilterResults::gaResult);
		map.put(SeoElementFilterKey.GA_NO_GA_DATA, SeoElementFilterResults::gaResult);
		map.put(SeoElementFilterKey.GA_NON_INDEXABLE_WITH_GA_DATA, SeoElementFilterResults::gaResult);
		map.put(SeoElementFilterKey.GA_ORPHAN_URLS, SeoElementFilterResults::gaResult);
		map.put(SeoElementFilterKey.GSC_CLICKS_ABOVE, SeoElementFilterResults::gscResult);
		map.put(SeoElementFilterKey.GSC_NO_DATA, SeoElementFilterResults::gscResult);
		map.put(SeoElementFilterKey.GSC_NON_INDEXABLE_WITH_GSC_DATA, SeoElementFilterResults::gscResult);
		map.put(SeoElementFilterKey.GSC_ORPHAN_URLS, SeoElementFilterResults::gscResult);
		// The inspection keys read the URL inspection config, which is separate from the config
		// that gates the other GSC keys above.
		map.put(SeoElementFilterKey.GSC_URL_NOT_ON_GOOGLE, SeoElementFilterResults::gscInspectionResult);
		map.put(SeoElementFilterKey.GSC_INDEXABLE_URL_NOT_INDEXED, SeoElementFilterResults::gscInspectionResult);
		map.put(SeoElementFilterKey.GSC_URL_ON_GOOGLE_WITH_ISSUES, SeoElementFilterResults::gscInspectionResult);
		map.put(SeoElementFilterKey.GSC_USER_CANONICAL_NOT_SELECTED, SeoElementFilterResults::gscInspectionResult);
		map.put(SeoElementFilterKey.GSC_PAGE_NOT_MOBILE_FRIENDLY, SeoElementFilterResults::gscInspectionResult);
		map.put(SeoElementFilterKey.GSC_AMP_URL_INVALID, SeoElementFilterResults::gscInspectionResult);
		map.put(SeoElementFilterKey.GSC_RICH_RESULT_INVALID, SeoElementFilterResults::gscInspectionResult);
		map.put(SeoElementFilterKey.H1_DUPLICATE, SeoElementFilterResults::h1Result);
		map.put(SeoElementFilterKey.H1_MISSING, SeoElementFilterResults::h1Result);
		map.put(SeoElementFilterKey.H1_MULTIPLE, SeoElementFilterResults::h1Result);
		map.put(SeoElementFilterKey.H1_OVER_X_CHARACTERS, SeoElementFilterResults::h1Result);
		map.put(SeoElementFilterKey.H1_NON_SEQUENTIAL, SeoElementFilterResults::h1Result);
		map.put(SeoElementFilterKey.H2_DUPLICATE, SeoElementFilterResults::h2Result);
		map.put(SeoElementFilterKey.H2_MISSING, SeoElementFilterResults::h2Result);
		map.put(SeoElementFilterKey.H2_MULTIPLE, SeoElementFilterResults::h2Result);
		map.put(SeoElementFilterKey.H2_OVER_X_CHARACTERS, SeoElementFilterResults::h2Result);
		map.put(SeoElementFilterKey.H2_NON_SEQUENTIAL, SeoElementFilterResults::h2Result);
		map.put(SeoElementFilterKey.HREFLANG_CONTAINS_HREFLANG, SeoElementFilterResults::hreflangResult);
		map.put(SeoElementFilterKey.HREFLANG_INCONSISTENT_LANGUAGE_RETURN_LINKS, SeoElementFilterResults::hreflangResult);
		map.put(SeoElementFilterKey.HREFLANG_INCORRECT_LANGUAGE_CODES, SeoElementFilterResults::hreflangResult);
		map.put(SeoElementFilterKey.HREFLANG_MISSING, SeoElementFilterResults::hreflangResult);
		map.put(SeoElementFilterKey.HREFLANG_MISSING_RETURN_LINKS, SeoElementFilterResults::hreflangResult);
		map.put(SeoElementFilterKey.HREFLANG_MISSING_SELF_REFERENCE, SeoElementFilterResults::hreflangResult);
		map.put(SeoElementFilterKey.HREFLANG_MISSING_XDEFAULT, SeoElementFilterResults::hreflangResult);
		map.put(SeoElementFilterKey.HREFLANG_MULTIPLE_ENTRIES, SeoElementFilterResults::hreflangResult);
		map.put(SeoElementFilterKey.HREFLANG_NO_INDEX_RETURN_LINKS, SeoElementFilterResults::hreflangResult);
		map.put(SeoElementFilterKey.HREFLANG_NON_200_HREFLANG_URLS, SeoElementFilterResults::hreflangResult);
		map.put(SeoElementFilterKey.HREFLANG_NON_CANONICAL_RETURN_LINKS, SeoElementFilterResults::hreflangResult);
		map.put(SeoElementFilterKey.HREFLANG_NOT_USING_CANONICAL, SeoElementFilterResults::hreflangResult);
		map.put(SeoElementFilterKey.HREFLANG_UNLINKED_HREFLANG_URLS, SeoElementFilterResults::hreflangResult);
		map.put(SeoElementFilterKey.HREFLANG_OUTSIDE_HEAD, SeoElementFilterResults::htmlValidationResult);
		map.put(SeoElementFilterKey.IMAGES_ALL, SeoElementFilterResults::imagesCrawlResult);
		map.put(SeoElementFilterKey.IMAGES_ALT_TEXT_OVER_X_CHARACTERS, SeoElementFilterResults::imagesCrawlResult);
		map.put(SeoElementFilterKey.IMAGES_MISSING_ALT_ATTRIBUTE, SeoElementFilterResults::imagesCrawlResult);
		map.put(SeoElementFilterKey.IMAGES_MISSING_ALT_TEXT, SeoElementFilterResults::imagesCrawlResult);
		// An over-size image needs the image prerequisites first and then page size extraction;
		// imageSizeResult reports only the first missing step.
		map.put(SeoElementFilterKey.IMAGES_OVER_X_KB, SeoElementFilterResults::imageSizeResult);
		map.put(SeoElementFilterKey.META_DESCRIPTON_BELOW_X_CHARACTERS, SeoElementFilterResults::metaDescriptionResult);
		map.put(SeoElementFilterKey.META_DESCRIPTON_BELOW_X_PIXELS, SeoElementFilterResults::metaDescriptionResult);
		map.put(SeoElementFilterKey.META_DESCRIPTON_DUPLICATE, SeoElementFilterResults::metaDescriptionResult);
		map.put(SeoElementFilterKey.META_DESCRIPTON_MISSING, SeoElementFilterResults::metaDescriptionResult);
		map.put(SeoElementFilterKey.META_DESCRIPTON_MULTIPLE, SeoElementFilterResults::metaDescriptionResult);
		map.put(SeoElementFilterKey.META_DESCRIPTON_OVER_X_CHARACTERS, SeoElementFilterResults::metaDescriptionResult);
		map.put(SeoElementFilterKey.META_DESCRIPTON_OVER_X_PIXELS, SeoElementFilterResults::metaDescriptionResult);
		map.put(SeoElementFilterKey.META_DESCRIPTION_OUTSIDE_HEAD, SeoElementFilterResults::htmlValidationResult);
		map.put(SeoElementFilterKey.META_KEYWORDS_DUPLICATE, SeoElementFilterResults::metaKeywordsResult);
		map.put(SeoElementFilterKey.META_KEYWORDS_MISSING, SeoElementFilterResults::metaKeywordsResult);
		map.put(SeoElementFilterKey.META_KEYWORDS_MULTIPLE, SeoElementFilterResults::metaKeywordsResult);
		map.put(SeoElementFilterKey.MISSING_NON_AMP_RETURN_LINK, SeoElementFilterResults::canonicalAmpResult);
		map.put(SeoElementFilterKey.RESPONSE_CODE_BLOCKED, SeoElementFilterResults::blockedByRobotsResult);
		// Blocked-resource and JavaScript redirect keys depend on rendering mode rather than on
		// robots settings.
		map.put(SeoElementFilterKey.RESPONSE_CODE_BLOCKED_RESOURCE, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_JS, SeoElementFilterResults::javascriptModeResult);
		// Meta refresh redirect keys need only the store flag. DIRECTIVES_REFRESH, by contrast,
		// also accepts the crawl flag.
		map.put(SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_META_REFRESH, SeoElementFilterResults::metaRefreshStoreResult);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED, SeoElementFilterResults::blockedByRobotsResult);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED_RESOURCE, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_JS, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_META_REFRESH, SeoElementFilterResults::metaRefreshStoreResult);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED, SeoElementFilterResults::blockedByRobotsResult);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED_RESOURCE, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_JS, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_META_REFRESH, SeoElementFilterResults::metaRefreshStoreResult);
		map.put(SeoElementFilterKey.SECURITY_FORM_ON_HTTP_PAGE, SeoElementFilterResults::extractFormsResult);
		map.put(SeoElementFilterKey.SECURITY_FORM_URL_INSECURE, SeoElementFilterResults::extractFormsResult);
		// The unsafe cross-origin filter checks whether external links are stored, not whether
		// they are crawled.
		map.put(SeoElementFilterKey.SECURITY_UNSAFE_CROSS_ORIGIN, SeoElementFilterResults::storeExternalHyperlinksResult);
		map.put(SeoElementFilterKey.STRUCTURED_DATA_CONTAINS_STRUCTURED_DATA, SeoElementFilterResults::structuredDataResult);
		map.put(SeoElementFilterKey.STRUCTURED_DATA_JSONLD_URLS, SeoElementFilterResults::jsonLdResult);
		map.put(SeoElementFilterKey.STRUCTURED_DATA_MICRODATA_URLS, SeoElementFilterResults::microdataResult);
		map.put(SeoElementFilterKey.STRUCTURED_DATA_MISSING_STRUCTURED_DATA, SeoElementFilterResults::structuredDataResult);
		map.put(SeoElementFilterKey.STRUCTURED_DATA_PARSE_ERRORS, SeoElementFilterResults::structuredDataResult);
		map.put(SeoElementFilterKey.STRUCTURED_DATA_RDFA_URLS, SeoElementFilterResults::rdfaResult);
		map.put(SeoElementFilterKey.STRUCTURED_DATA_VALIDATION_ERRORS, SeoElementFilterResults::structuredDataResult);
		map.put(SeoElementFilterKey.STRUCTURED_DATA_VALIDATION_WARNINGS, SeoElementFilterResults::structuredDataResult);
		map.put(SeoElementFilterKey.TITLE_BELOW_X_CHARACTERS, SeoElementFilterResults::pageTitleExtractResult);
		map.put(SeoElementFilterKey.TITLE_BELOW_X_PIXELS, SeoElementFilterResults::pageTitleExtractResult);
		map.put(SeoElementFilterKey.TITLE_DUPLICATE, SeoElementFilterResults::pageTitleExtractResult);
		map.put(SeoElementFilterKey.TITLE_MISSING, SeoElementFilterResults::pageTitleExtractResult);
		map.put(SeoElementFilterKey.TITLE_MULTIPLE, SeoElementFilterResults::pageTitleExtractResult);
		map.put(SeoElementFilterKey.TITLE_OVER_X_CHARACTERS, SeoElementFilterResults::pageTitleExtractResult);
		map.put(SeoElementFilterKey.TITLE_OVER_X_PIXELS, SeoElementFilterResults::pageTitleExtractResult);
		// Needs both title and H1 extraction; titleSameAsH1Result checks them in that order.
		map.put(SeoElementFilterKey.TITLE_SAME_AS_H1, SeoElementFilterResults::titleSameAsH1Result);

		map.put(SeoElementFilterKey.TITLE_OUTSIDE_HEAD, SeoElementFilterResults::htmlValidationResult);
		map.put(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_BLOCKED_RESOURCES, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.JAVASCRIPT_CONTAINS_JS_LINKS, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.JAVASCRIPT_CONTAINS_JS_CONTENT, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.JAVASCRIPT_NO_INDEX_ONLY_IN_HTML, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.JAVASCRIPT_NO_FOLLOW_ONLY_IN_HTML, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.JAVASCRIPT_CANONICAL_JS_ONLY, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.JAVASCRIPT_CANONICAL_MISMATCH, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.JAVASCRIPT_TITLE_JS_ONLY, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.JAVASCRIPT_TITLE_JS_UPDATED, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.JAVASCRIPT_METADESCRIPTION_JS_ONLY, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.JAVASCRIPT_METADESCRIPTION_JS_UPDATED, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.JAVASCRIPT_H1_JS_ONLY, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.JAVASCRIPT_H1_JS_UPDATED, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_ERRORS, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_WARNINGS, SeoElementFilterResults::javascriptModeResult);
		map.put(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_CHROME_ISSUES, SeoElementFilterResults::javascriptModeResult);

		// Registers the whole tab with one handler. The tab's "all" key is removed first, so it
		// stays unmapped and yields the no-data text unless crawl analysis applies to it.
		List<SeoElementFilterKey> keys = SeoElementTab.getKeysForTab(SeoElementTab.PAGE_SPEED);
		keys.remove(SeoElementFilterKey.PAGESPEED_ALL);
		keys.forEach(key -> map.put(key, SeoElementFilterResults::psiResult));

		// Three mobile keys are left out here so they do not get psiResult. Two of them are given
		// their own handlers just below; the "all" key stays unmapped.
		keys = SeoElementTab.getKeysForTab(SeoElementTab.MOBILE);
		keys.removeAll(List.of(SeoElementFilterKey.MOBILE_ALL, SeoElementFilterKey.MOBILE_MOBILE_ALTERNATE_LINK, SeoElementFilterKey.MOBILE_UNSUPPORTED_PLUGINS));
		keys.forEach(key -> map.put(key, SeoElementFilterResults::psiResult));

		// These puts come after the loop and the keys were removed from it, so these are the only
		// handlers for the two keys.
		map.put(SeoElementFilterKey.MOBILE_MOBILE_ALTERNATE_LINK, SeoElementFilterResults::mobileAlternateResult);
		map.put(SeoElementFilterKey.MOBILE_UNSUPPORTED_PLUGINS, SeoElementFilterResults::htmlValidationResult);

		// Accessibility filters need both accessibility inspection and rendering mode; see
		// accessibilityJavascriptResult.
		keys = SeoElementTab.getKeysForTab(SeoElementTab.ACCESSIBILITY);
		keys.remove(SeoElementFilterKey.ACCESSIBILITY_ALL);
		keys.forEach(key -> map.put(key, SeoElementFilterResults::accessibilityJavascriptResult));

		keys = SeoElementTab.getKeysForTab(SeoElementTab.PAGINATION);
		keys.remove(SeoElementFilterKey.PAGINATION_ALL);
		keys.forEach(key -> map.put(key, SeoElementFilterResults::paginationResult));

		keys = SeoElementTab.getKeysForTab(SeoElementTab.SITEMAPS);
		keys.remove(SeoElementFilterKey.SITEMAPS_ALL);
		keys.forEach(key -> map.put(key, SeoElementFilterResults::sitemapsResult));

		// Each parity key gets its own lambda that captures the key, because the check depends on
		// which strategy matches it.
		keys = SeoElementTab.getKeysForTab(SeoElementTab.PARITY);
		keys.remove(SeoElementFilterKey.PARITY_ALL);
		keys.forEach(key -> map.put(key, (storageType, resultsManager) -> {
			PlaceholderMessage result = PlaceholderMessage.EMPTY;
			// The list of configured parity strategies always comes from the CRAWL session's
			// config, whatever storageType is passed. A key missing from that list gets the
			// not-configured message, with the key's localized name as its argument.
			var parityFilterKeys = configStateOf(DiffType.CRAWL, resultsManager).getCrawlDiffConfig().getParityStrategies();
			if (!parityFilterKeys.contains(key)) {
				result = new PlaceholderMessage(PlaceholderTemplate.PARITY_OPTION_NOT_CONFIGURED, List.of(key.getLocalizedName()));
			} else {
				// A configured key with no matching strategy makes orElseThrow raise
				// NoSuchElementException, which propagates out of getPlaceholder.
				ParityStrategy parityStrategy = ParityStrategies.getStrategies().stream()
						.filter(parity -> parity.getFilterKey() == key)
						.findFirst()
						.orElseThrow();
				// Unlike the list check above, whether the strategy is enabled is judged against
				// the config of the requested storageType. When it is disabled, the strategy
				// supplies its own message; when it is enabled, the result stays EMPTY.
				if (!parityStrategy.isEnabled(configStateOf(storageType, resultsManager))) {
					result = parityStrategy.getTabConfig();
				}
			}
			return result;
		}));

		// All validation keys use the HTML validation check except the "all" key and the carbon
		// rating key, which is given its own handler next.
		keys = SeoElementTab.getKeysForTab(SeoElementTab.VALIDATION);
		keys.remove(SeoElementFilterKey.VALIDATION_ALL);
		keys.remove(SeoElementFilterKey.VALIDATION_HIGH_CARBON_RATING);
		keys.forEach(key -> map.put(key, SeoElementFilterResults::htmlValidationResult));

		// Registered after the loop, which skipped this key, so highCarbonResult is its only
		// handler.
		map.put(SeoElementFilterKey.VALIDATION_HIGH_CARBON_RATING, SeoElementFilterResults::highCarbonResult);

		// The map is published only after every registration is done, and nothing outside this
		// static block writes to it afterwards.
		filterHandlers = map;
	}

	/**
	 * Turns the message for a key into display text. In crawl-diff mode the storageType argument
	 * is ignored, and both the current and the previous session are checked instead.
	 */
	public static String getPlaceholder(SeoElementFilterKey key, DiffType storageType, CrawlSessionResults resultsManager) {
		String placeholder;
		// Each diff session is checked separately, because the two crawls may have been run with
		// different configs.
		if (resultsManager.getSpiderConfig().getMode() == SpiderMode.CRAWL_DIFF) {
			PlaceholderMessage currentCrawlResult = SeoElementFilterResults.resultForKey(key, DiffType.DIFF_CURRENT, resultsManager);
			PlaceholderMessage previousCrawlResult = SeoElementFilterResults.resultForKey(key, DiffType.DIFF_PREVIOUS, resultsManager);
			placeholder = noDataPlaceholder;
			// The current crawl's message wins when both sessions have one, and the argument key
			// says which crawl or crawls lack the feature. For example, if only the previous crawl
			// had canonical storage off, the current result is EMPTY, so the third branch uses the
			// previous message with the previous-crawl key.
			if (currentCrawlResult != PlaceholderMessage.EMPTY && previousCrawlResult != PlaceholderMessage.EMPTY) {
				placeholder = currentCrawlResult.withArgument("tableview.placeholder.current_and_previous_crawl");
			} else if (currentCrawlResult != PlaceholderMessage.EMPTY) {
				placeholder = currentCrawlResult.withArgument("tableview.placeholder.current_crawl");
			} else if (previousCrawlResult != PlaceholderMessage.EMPTY) {
				placeholder = previousCrawlResult.withArgument("tableview.placeholder.previous_crawl");
			}
		} else {
			// Outside diff mode only the session picked by storageType is checked, and a non-empty
			// message is rendered directly.
			PlaceholderMessage result = SeoElementFilterResults.resultForKey(key, storageType, resultsManager);
			placeholder = noDataPlaceholder;
			if (result != PlaceholderMessage.EMPTY) {
				placeholder = result.render();
			}
		}
		return placeholder;
	}

	/**
	 * Returns the crawl message unless crawling external links was on; that single flag gates
	 * every EXTERNAL_* key.
	 */
	private static PlaceholderMessage externalHyperlinksResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getCrawlExternalLinks(), PlaceholderTemplate.CRAWL, "configuration.spider.crawl.external_hyperlinks.label");
	}

	private static PlaceholderMessage extractFormsResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getExtractForms(), PlaceholderTemplate.EXTRACT, "configuration.spider.extraction.forms.label");
	}

	/**
	 * Uses the same label as externalHyperlinksResult but the STORE template, so the text asks for
	 * storage rather than crawling.
	 */
	private static PlaceholderMessage storeExternalHyperlinksResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getStoreExternalLinks(), PlaceholderTemplate.STORE, "configuration.spider.crawl.external_hyperlinks.label");
	}

	private static PlaceholderMessage blockedByRobotsResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		// This filter only gets a placeholder when robots.txt is not ignored and neither internal
		// nor external blocked URLs are shown. Put another way, the blocked list stays empty in
		// that case because nothing is ever marked as blocked.
		boolean blocked = config.getCrawlConfig().getRobotsTxtMode() != RobotsTxtMode.IGNORE
				&& (config.getCrawlConfig().getShowInternalBlockedByRobots() || config.getCrawlConfig().getShowExternalBlockedByRobots());
		// IGNORE mode alone is enough for the message. For example, IGNORE with internal blocked
		// URLs shown gives blocked=false and so a placeholder.
		return buildResult(blocked, PlaceholderTemplate.ENABLE, "tableview.placeholder.blockedbyrobots");
	}

	private static PlaceholderMessage javascriptModeResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		// Only RENDER mode counts; any other crawler mode yields the enable-JavaScript message.
		return buildResult(config.getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER, PlaceholderTemplate.ENABLE, "tableview.placeholder.javascriptmode");
	}

	private static PlaceholderMessage accessibilityJavascriptResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		boolean accessibilityEnabled = config.getCrawlConfig().getInspectAccessibility();
		boolean jsModeEnabled = config.getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER;
		// Both labels are always passed, in the order JavaScript mode then accessibility, even
		// when only one of the two features is off.
		return buildResult(accessibilityEnabled && jsModeEnabled,
				PlaceholderTemplate.ENABLE_2,
				"tableview.placeholder.javascriptmode",
				"tableview.placeholder.accessibility");
	}

	/**
	 * The placeholder is suppressed only by the store flag, so crawling meta refresh without
	 * storing it still shows the message.
	 */
	private static PlaceholderMessage metaRefreshStoreResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getStoreMetaRefresh(), PlaceholderTemplate.STORE, "configuration.spider.crawl.metarefresh.label");
	}

	private static PlaceholderMessage pageTitleExtractResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getExtractPageTitles(), PlaceholderTemplate.EXTRACT, "configuration.spider.extraction.page_title.label");
	}

	private static PlaceholderMessage titleSameAsH1Result(DiffType storageType, CrawlSessionResults resultsManager) {
		PlaceholderMessage result;
		// The title check runs first and the H1 check runs only if titles are extracted, so at
		// most one missing prerequisite is reported at a time.
		if ((result = pageTitleExtractResult(storageType, resultsManager)) == PlaceholderMessage.EMPTY) {
			result = h1Result(storageType, resultsManager);
		}
		return result;
	}

	private static PlaceholderMessage metaDescriptionResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getExtractMetaDescription(), PlaceholderTemplate.EXTRACT, "configuration.spider.extraction.meta_description.label");
	}

	private static PlaceholderMessage metaKeywordsResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getExtractMetaKeywords(), PlaceholderTemplate.EXTRACT, "configuration.spider.extraction.meta_keywords.label");
	}

	private static PlaceholderMessage h1Result(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getExtractH1(), PlaceholderTemplate.EXTRACT, "configuration.spider.extraction.h1.label");
	}

	private static PlaceholderMessage h2Result(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getExtractH2(), PlaceholderTemplate.EXTRACT, "configuration.spider.extraction.h2.label");
	}

	private static PlaceholderMessage spellingResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		// Reads the language tool config rather than the crawl config; grammarResult below does
		// the same with its own flag.
		return buildResult(config.getLanguageToolConfig().isSpellCheckEnabled(), PlaceholderTemplate.ENABLE, "tableview.placeholder.spelling");
	}

	private static PlaceholderMessage grammarResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getLanguageToolConfig().isGrammarCheckEnabled(), PlaceholderTemplate.ENABLE, "tableview.placeholder.grammar");
	}

	private static PlaceholderMessage hashValueResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getExtractHashValue(), PlaceholderTemplate.EXTRACT, "configuration.spider.extraction.hash_value.label");
	}

	private static PlaceholderMessage wordCountResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getExtractWordCount(), PlaceholderTemplate.EXTRACT, "configuration.spider.extraction.word_count.label");
	}

	private static PlaceholderMessage imagesCrawlResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		// Both images must be crawled and stored. For example, crawl on and store off gives false,
		// which yields the crawl-and-store message.
		return buildResult(config.getCrawlConfig().getCrawlImages() && config.getCrawlConfig().getStoreImages(),
				PlaceholderTemplate.CRAWL_AND_STORE,
				"configuration.spider.crawl.images.label");
	}

	private static PlaceholderMessage imageSizeResult(DiffType storageType, CrawlSessionResults resultsManager) {
		PlaceholderMessage result;
		// Page size extraction is checked only once images are crawled and stored; otherwise the
		// image message is returned unchanged.
		if ((result = imagesCrawlResult(storageType, resultsManager)) == PlaceholderMessage.EMPTY) {
			SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
			result = buildResult(config.getCrawlConfig().getExtractPageSize(), PlaceholderTemplate.EXTRACT, "configuration.spider.extraction.page_size.label");
		}
		return result;
	}

	private static PlaceholderMessage canonicalsResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getStoreCanonicals(), PlaceholderTemplate.STORE, "configuration.spider.crawl.canonicals.label");
	}

	private static PlaceholderMessage metaRefreshOrStoreResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		// Either flag suppresses the message, so the crawl-or-store text appears only when both
		// are off.
		return buildResult(config.getCrawlConfig().getCrawlMetaRefresh() || config.getCrawlConfig().getStoreMetaRefresh(),
				PlaceholderTemplate.CRAWL_OR_STORE,
				"configuration.spider.crawl.metarefresh.label");
	}

	private static PlaceholderMessage metaRobotsResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		// Needs just one robots source, and the EITHER_EXTRACT message names both sources so the
		// user can pick one.
		return buildResult(config.getCrawlConfig().getExtractMetaRobots() || config.getCrawlConfig().getExtractXRobots(),
				PlaceholderTemplate.EITHER_EXTRACT,
				"configuration.spider.extraction.meta_robots.label",
				"configuration.spider.extraction.x_robots_tag.label");
	}

	private static PlaceholderMessage paginationResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getStoreRelNextPrev(), PlaceholderTemplate.STORE, "configuration.spider.crawl.pagination.label");
	}

	private static PlaceholderMessage hreflangResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getStoreHreflang(), PlaceholderTemplate.STORE, "configuration.spider.crawl.hreflang.label");
	}

	private static PlaceholderMessage canonicalAmpResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		// Shares the canonicals label with canonicalsResult but also needs AMP link crawling,
		// hence the CRAWL_AND_STORE template.
		return buildResult(config.getCrawlConfig().getCrawlAmpHtmlLinks() && config.getCrawlConfig().getStoreCanonicals(),
				PlaceholderTemplate.CRAWL_AND_STORE,
				"configuration.spider.crawl.canonicals.label");
	}

	private static PlaceholderMessage gaResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		// Either of the two analytics configs being enabled is enough to suppress the message.
		return buildResult(config.getGAConfig().isEnabled() || config.getGA4Config().isEnabled(), PlaceholderTemplate.CONNECT_API, "configuration.apis.ga");
	}

	private static PlaceholderMessage gscResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getGSCConfig().isEnabled(), PlaceholderTemplate.CONNECT_API, "configuration.gsc");
	}

	private static PlaceholderMessage gscInspectionResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		// Uses the inspection config's isEnabledStamp flag, separate from the GSC flag checked in
		// gscResult.
		return buildResult(config.getGSCUrlInspectionConfig().isEnabledStamp(), PlaceholderTemplate.CONNECT_API, "configuration.gsc.url_inspection.placeholder");
	}

	private static PlaceholderMessage psiResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		// Shared by every PageSpeed key and most mobile keys, so one disabled config blanks all of
		// them with the same message.
		return buildResult(config.getPageSpeedConfig().isEnabled(), PlaceholderTemplate.CONNECT_API, "configuration.psi.title");
	}

	private static PlaceholderMessage mobileAlternateResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getStoreMobileAltLinks(), PlaceholderTemplate.STORE, "configuration.spider.crawl.mobile_alternative.label");
	}

	private static PlaceholderMessage structuredDataResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		// Any one of the three formats suppresses the message; the per-format handlers below each
		// check just their own flag.
		return buildResult(config.getSpiderStructuredDataConfig().isExtractJsonLd() || config.getSpiderStructuredDataConfig().isExtractMicrodata() || config.getSpiderStructuredDataConfig().isExtractRdfa(),
				PlaceholderTemplate.EXTRACT,
				"tableview.placeholder.extract.structureddata");
	}

	private static PlaceholderMessage microdataResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getSpiderStructuredDataConfig().isExtractMicrodata(), PlaceholderTemplate.EXTRACT, "configuration.spider.extraction.microdata.label");
	}

	private static PlaceholderMessage jsonLdResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getSpiderStructuredDataConfig().isExtractJsonLd(), PlaceholderTemplate.EXTRACT, "configuration.spider.extraction.json_ld.label");
	}

	private static PlaceholderMessage rdfaResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		// Each per-format handler passes its own translated label, so the message names the single
		// format that is off.
		return buildResult(config.getSpiderStructuredDataConfig().isExtractRdfa(), PlaceholderTemplate.EXTRACT, "configuration.spider.extraction.rfa.label");
	}

	private static PlaceholderMessage sitemapsResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getCrawlSitemaps(), PlaceholderTemplate.ENABLE, "tableview.placeholder.sitemaps");
	}

	private static PlaceholderMessage htmlValidationResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		// Shared by every outside-head key, the validation tab, unsupported plugins and, in render
		// mode, the carbon rating key.
		return buildResult(config.getCrawlConfig().getPerformHtmlValidation(), PlaceholderTemplate.ENABLE, "tableview.placeholder.enable_html_validation");
	}

	private static PlaceholderMessage nearDuplicateResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getDuplicateConfig().isNearDuplicateChecking(), PlaceholderTemplate.ENABLE, "tableview.placeholder.enable_near_duplicate_checking");
	}

	private static PlaceholderMessage cosineSimilarityResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		// Reads the embeddings config, which is separate from the duplicate config checked for
		// near duplicates above.
		return buildResult(config.getEmbeddingsConfig().getCosineSimilarityEnabled(), PlaceholderTemplate.ENABLE, "tableview.placeholder.enable_cosine_similarity");
	}

	private static PlaceholderMessage fragmentIdentifiersResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		return buildResult(config.getCrawlConfig().getCrawlFragmentIdentifiers(),
				PlaceholderTemplate.ENABLE, "tableview.placeholder.fragmentidentifiers");
	}

	private static PlaceholderMessage highCarbonResult(DiffType storageType, CrawlSessionResults resultsManager) {
		SpiderConfigPersistableState config = configStateOf(storageType, resultsManager);
		PlaceholderMessage result;
		// In render mode the carbon rating depends on HTML validation. In any other mode
		// javascriptModeResult is used, which always produces the enable-JavaScript message
		// because the mode is not RENDER.
		if (config.getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER) {
			result = htmlValidationResult(storageType, resultsManager);
		} else {
			result = javascriptModeResult(storageType, resultsManager);
		}
		return result;
	}

	/**
	 * Post-crawl analysis takes priority over the key's handler. A key that is neither awaiting
	 * analysis nor registered in the map yields EMPTY, which getPlaceholder turns into the no-data
	 * text.
	 */
	private static PlaceholderMessage resultForKey(SeoElementFilterKey key, DiffType storageType, CrawlSessionResults resultsManager) {
		var result = PlaceholderMessage.EMPTY;
		if (isPostCrawlAnalysisFilter(key, storageType, resultsManager)) {
			// The handler is not consulted here, so a key whose feature is also off still shows
			// only the perform-analysis message.
			result = new PlaceholderMessage(PlaceholderTemplate.PERFORM, List.of(Messages.translate("tableview.placeholder.crawlanalysis")));
		} else {
			var function = filterHandlers.get(key);
			if (function != null) {
				result = function.apply(storageType, resultsManager);
			}
		}
		return result;
	}

	/**
	 * True only for post-crawl-analysis keys whose element type has an analysis task. The task
	 * must also be disabled in the config, or the session must not yet have crawl analysis progress
	 * recorded. Keys with no task never get the analysis message.
	 */
	private static boolean isPostCrawlAnalysisFilter(SeoElementFilterKey key, DiffType storageType, CrawlSessionResults resultsManager) {
		// All of these values are computed before the decision, so the tab lookup and the session
		// lookup run for every key, even keys that are not post-crawl ones.
		CrawlAnalysisConfig config = configStateOf(storageType, resultsManager).getCrawlAnalysisConfig();
		Optional<CrawlAnalysisTask> task = resultsManager.getTab(key.getTab()).getAnalysisTask();
		boolean postCrawlAnalysis = key.getFilterKeyType() == FilterKeyType.POST_CRAWL_ANALYSIS;
		// Progress recorded in the session's URL lookup counts as analysis being ready. For
		// example, a post-crawl key whose task is enabled but has no progress still returns true.
		boolean analysisReady = resultsManager.getSession(storageType).getUrlStore().getLookup().hasProgress();
		boolean taskEnabled = task.isPresent() && config.isTaskEnabled(task.get());
		return postCrawlAnalysis &&
				task.isPresent() &&
				(!taskEnabled || !analysisReady);
	}

	/**
	 * Every handler reads its flags through this method, so each message reflects the config held
	 * by the session that storageType selects.
	 */
	private static SpiderConfigPersistableState configStateOf(DiffType storageType, CrawlSessionResults resultsManager) {
		return resultsManager.getSession(storageType).getConfig();
	}

	/**
	 * Returns the shared EMPTY instance when the feature is on; getPlaceholder and the chained
	 * handlers rely on comparing against that instance by identity. When the feature is off, each
	 * label key is translated in order. For example, false with STORE and the canonicals label
	 * gives a STORE message holding that one translated label.
	 */
	private static PlaceholderMessage buildResult(boolean featureIsEnabled, PlaceholderTemplate placeholder, String... args) {
		var result = PlaceholderMessage.EMPTY;
		if (!featureIsEnabled) {
			List<String> messages = Arrays.stream(args)
					.map(Messages::translate)
					.toList();
			result = new PlaceholderMessage(placeholder, messages);
		}
		return result;
	}

}
