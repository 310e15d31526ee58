/*
 * Sorts crawled pages into the hreflang filter lists and runs five dependent processors that check
 * conditions on the pages an hreflang set links to. applyChecks is the shared path: onLinkResults
 * uses it to add a page to every matching list and run each processor, while storeIfAccepted uses
 * it to remove the page from those lists. onLinkList compares the page's own entries against the
 * full set to add or drop pages from several filters. The processors, the batch updater and the
 * dependency tracker all share one ResultsCache, so reload, reloadAll and onDataReset must reach
 * them together.
 */
package uk.co.mivotor.seospider.filters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.TreeSet;
import java.util.function.Consumer;

import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.DependentUrlProcessor;
import seo.spider.seoelements.HreflangValidator;
import seo.spider.seoelements.HrefLangDependentUrlProcessor;
import seo.spider.seoelements.LinkBatchUpdater;
import seo.spider.seoelements.ListSubtraction;
import seo.spider.seoelements.ResultsCache;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.seoelements.UrlDependencyTracker;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisType;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.LanguageTag;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.tabs.HreflangOverview;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class HrefLangTab extends AbstractSeoElement {
	/**
	 * Used only as the title of the analysis task built in getAnalysisTask.
	 */
	private static String localizedName = SeoElementTab.HREFLANG.getLocalizedName();
	public static final SeoElementFilterKey ALL_FILTER = SeoElementFilterKey.HREFLANG_ALL;
	public static final SeoElementFilterKey CONTAINS_HREFLANG_FILTER = SeoElementFilterKey.HREFLANG_CONTAINS_HREFLANG;
	private static SeoElementFilterKey NON_200_FILTER = SeoElementFilterKey.HREFLANG_NON_200_HREFLANG_URLS;
	public static final SeoElementFilterKey UNLINKED_FILTER = SeoElementFilterKey.HREFLANG_UNLINKED_HREFLANG_URLS;
	public static final SeoElementFilterKey MISSING_RETURN_FILTER = SeoElementFilterKey.HREFLANG_MISSING_RETURN_LINKS;
	public static final SeoElementFilterKey NON_CANONICAL_RETURN_FILTER = SeoElementFilterKey.HREFLANG_NON_CANONICAL_RETURN_LINKS;
	public static final SeoElementFilterKey NO_INDEX_RETURN_FILTER = SeoElementFilterKey.HREFLANG_NO_INDEX_RETURN_LINKS;
	public static final SeoElementFilterKey INCONSISTENT_LANGUAGE_FILTER = SeoElementFilterKey.HREFLANG_INCONSISTENT_LANGUAGE_RETURN_LINKS;
	private static SeoElementFilterKey INCORRECT_LANGUAGE_FILTER = SeoElementFilterKey.HREFLANG_INCORRECT_LANGUAGE_CODES;
	private static SeoElementFilterKey MULTIPLE_ENTRIES_FILTER = SeoElementFilterKey.HREFLANG_MULTIPLE_ENTRIES;
	private static SeoElementFilterKey NOT_CANONICAL_FILTER = SeoElementFilterKey.HREFLANG_NOT_USING_CANONICAL;
	private static SeoElementFilterKey MISSING_SELF_REFERENCE_FILTER = SeoElementFilterKey.HREFLANG_MISSING_SELF_REFERENCE;
	private static SeoElementFilterKey SELF_REFERENCE_ONLY_FILTER = SeoElementFilterKey.HREFLANG_SELF_REFERENCE_ONLY;
	private static SeoElementFilterKey HTML_LANG_MISMATCH_FILTER = SeoElementFilterKey.HREFLANG_HTML_LANG_MISMATCH;
	private static SeoElementFilterKey MISSING_XDEFAULT_FILTER = SeoElementFilterKey.HREFLANG_MISSING_XDEFAULT;
	public static final SeoElementFilterKey MISSING_FILTER = SeoElementFilterKey.HREFLANG_MISSING;
	private static SeoElementFilterKey OUTSIDE_HEAD_FILTER = SeoElementFilterKey.HREFLANG_OUTSIDE_HEAD;
	/**
	 * This single list is passed to the superclass, registered key by key with HreflangOverview,
	 * and handed to the analysis task builder, so a filter key missing from it gets none of these.
	 */
	private static final List<SeoElementFilterKey> ALL_FILTERS = Arrays
			.asList(ALL_FILTER, CONTAINS_HREFLANG_FILTER, NON_200_FILTER, UNLINKED_FILTER, MISSING_RETURN_FILTER,
					INCONSISTENT_LANGUAGE_FILTER, NON_CANONICAL_RETURN_FILTER, NO_INDEX_RETURN_FILTER, INCORRECT_LANGUAGE_FILTER,
					MULTIPLE_ENTRIES_FILTER, MISSING_SELF_REFERENCE_FILTER, SELF_REFERENCE_ONLY_FILTER, HTML_LANG_MISMATCH_FILTER,
					NOT_CANONICAL_FILTER, MISSING_XDEFAULT_FILTER, MISSING_FILTER, OUTSIDE_HEAD_FILTER);

	/**
	 * One cache instance is shared by the five processors, linkCheckGroup and xDefaultCheckGroup,
	 * so results one records are visible to the others.
	 */
	private final ResultsCache checkContext = new ResultsCache();
	/**
	 * Unmodifiable list of five processors; each writes into the current list of one return-link
	 * filter.
	 */
	private final List<HrefLangDependentUrlProcessor> checks;
	private final LinkBatchUpdater linkCheckGroup;
	private final UrlDependencyTracker xDefaultCheckGroup;

	public HrefLangTab(CrawlContext context) {
		super(context, SeoElementTab.HREFLANG, ALL_FILTERS, Collections.emptySet());
		// Keys are registered before the processors are built, because each processor is handed
		// getCurrentList for its filter.
		ALL_FILTERS.forEach(key -> registerKey(key, HreflangOverview::new));
		// Each predicate returns true only when its named collection on the group is non-empty;
		// for example, a group with one non-200 target puts the page in the non-200 list.
		checks = Collections.unmodifiableList(Arrays.asList(
				new HrefLangDependentUrlProcessor("HrefLang - Non 200", MultiMapId.HREF_LANG_NON_200_LINK,
						getCurrentList(NON_200_FILTER), this::accepts, context, group -> {
							if (!group.getNon200().isEmpty()) {
								return true;
							}
							return false;
						}, checkContext),
				new HrefLangDependentUrlProcessor("HrefLang - Missing Confirmation", MultiMapId.HREF_LANG_MISSING_CONFIRMATION,
						getCurrentList(MISSING_RETURN_FILTER), this::accepts, context, group -> {
							if (!group.getMissing().isEmpty()) {
								return true;
							}
							return false;
						}, checkContext),
				new HrefLangDependentUrlProcessor("HrefLang - Non Canonical Return", MultiMapId.HREF_LANG_CANONICAL_CONFIRMATION,
						getCurrentList(NON_CANONICAL_RETURN_FILTER), this::accepts, context, group -> {
							if (!group.getNonCanonical().isEmpty()) {
								return true;
							}
							return false;
						}, checkContext),
				new HrefLangDependentUrlProcessor("HrefLang - noindex Confirmation", MultiMapId.HREF_LANG_NO_INDEX_CONFIRMATION,
						getCurrentList(NO_INDEX_RETURN_FILTER), this::accepts, context, group -> {
							if (!group.getNoIndex().isEmpty()) {
								return true;
							}
							return false;
						}, checkContext),
				new HrefLangDependentUrlProcessor("HrefLang - Inconsistent Language Confirmation",
						MultiMapId.HREF_LANG_INCONSISTENT_LANGUAGE_CONFIRMATION, getCurrentList(INCONSISTENT_LANGUAGE_FILTER),
						this::accepts, context, group -> {
							if (!group.getInconsistent().isEmpty()) {
								return true;
							}
							return false;
						}, checkContext)));
		// Both groups are built after checks because they take that list and the shared cache.
		linkCheckGroup = new LinkBatchUpdater(checks, checkContext);
		xDefaultCheckGroup = new UrlDependencyTracker(checks, checkContext);
	}

	@Override
	public final void reload() {
		super.reload();
		// Runs after super.reload() so the processors start from freshly reloaded lists.
		checks.forEach(DependentUrlProcessor::initialize);
	}

	@Override
	public final ChartConfig getChartConfig() {
		return ChartConfig.bar();
	}

	@Override
	public final ChartConfig getDiffChartConfig() {
		return ChartConfig.diffBar();
	}

	@Override
	public final boolean accepts(AbstractLink linkData) {
		// Only internal items whose status class is 2 and whose content is XML pass this gate,
		// and every other tab check is keyed on it. The casts mean any link that is not a
		// PageRecord throws ClassCastException here.
		return linkData.isInternal() && DataChecks.statusClass((PageRecord) linkData) == 2
				&& ResponseChecks.isXmlContent((PageRecord) linkData);
	}

	@Override
	public final void onLinkResults(AbstractLink item, ElementResults context) {
		// Adds the item to every list whose condition it meets, then lets each processor process
		// it.
		applyChecks(item, view -> view.addToSegments(item), processor -> processor.process(item));
		// This runs for every item, including ones accepts rejects, since it sits outside
		// applyChecks.
		checks.forEach(processor -> processor.resolveUnsatisfied(item));
	}

	@Override
	public final void storeIfAccepted(AbstractLink updated) {
		// The same conditions are evaluated as on arrival, but matching entries are removed and
		// the processors are given a no-op.
		applyChecks(updated, view -> view.removeMatching(updated), processor -> {});
		// The tracker is told about the change even when accepts rejects the item.
		xDefaultCheckGroup.onUrlChanged(updated);
	}

	@Override
	public final void onLinksAdded(List<AbstractLink> links) {
		xDefaultCheckGroup.registerSatisfied(links);
	}

	@Override
	public final void onDataReset() {
		// Deferred entries in the tracker are resolved when data is reset.
		xDefaultCheckGroup.resolveDeferred();
	}

	@Override
	public final void reloadAll() {
		super.reloadAll();
		// Clears each processor's unsatisfied entries after the superclass reload, then resets the
		// tracker, which shares their cache.
		checks.forEach(DependentUrlProcessor::clearUnsatisfied);
		xDefaultCheckGroup.reset();
	}

	@Override
	public final Optional<CrawlAnalysisTask> getAnalysisTask() {
		// The task can be restored, and builds HreflangAnalysisTask to run and HreflangClearTask
		// to save.
		return Optional.of(new CrawlAnalysisTaskBuilder(CrawlAnalysisType.HREFLANG.getKey(), localizedName,
				SeoElementFilterKey.fromList(ALL_FILTERS)).setTaskFactory(() -> new HreflangAnalysisTask(this))
						.setSaveTaskFactory(() -> new HreflangClearTask(this)).markNeedsRestoring().build());
	}

	@Override
	public final void onLinkList(AbstractLink pageDetails, List<HreflangSitemapLink> sitemapLinks) {
		super.onLinkList(pageDetails, sitemapLinks);
		// A copy of the page's full entry list; the checks below compare it against the page-only
		// subset.
		List<LinkDetails> pageLinks = new ArrayList<>(pageDetails.getLinkDetails());
		// pageOnly is the result of subtracting the sitemap links from the full list.
		List<LinkDetails> pageOnly = ListSubtraction.subtract(pageLinks, sitemapLinks);
		// Raw-typed copy so the sitemap links can be treated as LinkDetails.
		List<LinkDetails> sitemapOnly = new ArrayList<>((List) sitemapLinks);

		// Each check compares pageOnly with a wider list and adds the page only when the issue
		// appears in the wider one; for example, pageOnly holding "en" alone and pageLinks holding
		// "en" and "EN" adds the page to the multiple-entries filter.
		if (accepts(pageDetails)) {
			// A page counts as containing hreflang here only when it has no page-only entries but
			// at least one sitemap entry.
			if (pageOnly.isEmpty() && !sitemapOnly.isEmpty()) {
				getCurrentList(CONTAINS_HREFLANG_FILTER).addToSegments(pageDetails);
			}

			// Unlike the checks below, this one compares against sitemapOnly rather than
			// pageLinks.
			if (!hasUnindexed(pageOnly) && hasUnindexed(sitemapOnly)) {
				getCurrentList(INCORRECT_LANGUAGE_FILTER).addToSegments(pageDetails);
			}
			if (!hasDuplicateLanguage(pageOnly) && hasDuplicateLanguage(pageLinks)) {
				getCurrentList(MULTIPLE_ENTRIES_FILTER).addToSegments(pageDetails);
			}
			if (!hasNonCanonicalReturn(pageDetails, pageOnly) && hasNonCanonicalReturn(pageDetails, pageLinks)) {
				getCurrentList(NOT_CANONICAL_FILTER).addToSegments(pageDetails);
			}
			// These four go through addMismatchIssue, so they can also remove the page when the
			// wider list clears the issue that the page-only list showed.
			addMismatchIssue(pageDetails, MISSING_SELF_REFERENCE_FILTER, hasMissingReturn(pageDetails, pageOnly),
					hasMissingReturn(pageDetails, pageLinks));
			addMismatchIssue(pageDetails, SELF_REFERENCE_ONLY_FILTER, isSelfOnly(pageDetails, pageOnly),
					isSelfOnly(pageDetails, pageLinks));
			addMismatchIssue(pageDetails, HTML_LANG_MISMATCH_FILTER, hasLanguageMismatch(pageDetails, pageOnly),
					hasLanguageMismatch(pageDetails, pageLinks));
			addMismatchIssue(pageDetails, MISSING_XDEFAULT_FILTER, hasNonEmptyNotIn(pageOnly), hasNonEmptyNotIn(pageLinks));
		}
		// Called for every page, accepted or not.
		linkCheckGroup.addLinks(pageDetails, sitemapLinks);
	}

	@Override
	public final void onCrawlComplete() {
		// Pending link batches are written out once the crawl completes.
		linkCheckGroup.flush();
	}

	@Override
	public final void onSitemapLinks(List<HreflangSitemapLink> records) {
		linkCheckGroup.processLinks(records);
	}

	@Override
	public final String getKeyTitle(SeoElementFilterKey key) {
		// Every key returns the same translated description.
		return Messages.translate("tab.hreflang.description");
	}

	@Override
	public final boolean acceptsApi(ApiManager api) {
		// This depends only on whether hreflang is stored in the crawl config; the api argument
		// is not consulted.
		return getCrawler().getConfigState().getCrawlConfig().getStoreHreflang();
	}

	@Override
	public final SeoElementFilterKey getDefaultKey() {
		return ALL_FILTER;
	}

	private static boolean hasUnindexed(List<LinkDetails> links) {
		// True when any entry is not follow; an empty list gives false.
		return links.stream().anyMatch(link -> !link.isFollow());
	}

	// Adds the page to the filter when the issue appears and removes it when the issue goes away.
	private void addMismatchIssue(AbstractLink pageDetails, SeoElementFilterKey key, boolean hadIssue, boolean hasIssue) {
		// With hadIssue false and hasIssue true the page is added; with hadIssue true and hasIssue
		// false it is removed; when both flags match nothing changes.
		if (!hadIssue && hasIssue) {
			getCurrentList(key).addToSegments(pageDetails);
		} else if (hadIssue && !hasIssue) {
			getCurrentList(key).removeMatching(pageDetails);
		}
	}

	private void applyGlobal(Consumer<UrlListView> consumer) {
		// Every page that reaches applyChecks lands in the all-filter list.
		consumer.accept(getCurrentList(ALL_FILTER));
	}

	private void applyUnindexed(AbstractLink details, Consumer<UrlListView> consumer) {
		if (hasUnindexed(details.getLinkDetails())) {
			consumer.accept(getCurrentList(INCORRECT_LANGUAGE_FILTER));
		}
	}

	private void applyDuplicates(AbstractLink details, Consumer<UrlListView> consumer) {
		if (hasDuplicateLanguage(details.getLinkDetails())) {
			consumer.accept(getCurrentList(MULTIPLE_ENTRIES_FILTER));
		}
	}

	private static boolean hasDuplicateLanguage(List<LinkDetails> links) {
		// Titles are compared ignoring case, so "en-GB" and "en-gb" count as a duplicate; add
		// returns false on the second one.
		TreeSet<String> seen = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		return links.stream().anyMatch(link -> !seen.add(link.getTitle()));
	}

	private static boolean anyUrlIn(List<LinkDetails> links, List<String> urls) {
		// Matching is exact string equality through List.contains.
		return links.stream().anyMatch(link -> urls.contains(link.getUrl()));
	}

	private static boolean hasMissingReturn(AbstractLink pageDetails, List<LinkDetails> links) {
		// An empty list never counts as missing; a list of two entries that point at neither the
		// page URL nor its effective canonical does.
		return !links.isEmpty()
				&& !anyUrlIn(links, Arrays.asList(pageDetails.getUrl(), HreflangValidator.getEffectiveCanonical(pageDetails)));
	}

	private void applyMissingSelf(AbstractLink details, Consumer<UrlListView> consumer) {
		if (hasMissingReturn(details, details.getLinkDetails())) {
			consumer.accept(getCurrentList(MISSING_SELF_REFERENCE_FILTER));
		}
	}

	private static boolean isSelfOnly(AbstractLink pageDetails, List<LinkDetails> links) {
		// True only for exactly one entry that points at the page URL or its effective canonical;
		// one entry pointing elsewhere gives false.
		return links.size() == 1
				&& anyUrlIn(links, Arrays.asList(pageDetails.getUrl(), HreflangValidator.getEffectiveCanonical(pageDetails)));
	}

	private void applySelfOnly(AbstractLink details, Consumer<UrlListView> consumer) {
		if (isSelfOnly(details, details.getLinkDetails())) {
			consumer.accept(getCurrentList(SELF_REFERENCE_ONLY_FILTER));
		}
	}

	private static boolean hasLanguageMismatch(AbstractLink pageDetails, List<LinkDetails> links) {
		boolean flag = false;
		String pageLang = pageDetails.getUserAgent();
		// A blank page language always gives false.
		if (!pageLang.isBlank()) {
			LanguageTag parsed = LanguageTag.parse(pageLang);
			List<String> selfUrls = Arrays.asList(pageDetails.getUrl(), HreflangValidator.getEffectiveCanonical(pageDetails));
			// Keeps only entries that point back at the page URL or its effective canonical, are
			// follow and are not internal, then parses their titles as language tags.
			List<LanguageTag> langs = links.stream().filter(link -> selfUrls.contains(link.getUrl()))
					.filter(link -> link.isFollow() && !link.isInternal()).map(link -> LanguageTag.parse(link.getTitle())).toList();
			// A mismatch needs at least one kept tag and none matching; page language "en" with
			// one kept entry titled "fr" gives true.
			flag = !langs.isEmpty() && langs.stream().noneMatch(parsed::matches);
		}
		return flag;
	}

	private void applyLangMismatch(AbstractLink details, Consumer<UrlListView> consumer) {
		if (hasLanguageMismatch(details, details.getLinkDetails())) {
			consumer.accept(getCurrentList(HTML_LANG_MISMATCH_FILTER));
		}
	}

	private static boolean hasNonCanonicalReturn(AbstractLink pageDetails, List<LinkDetails> links) {
		boolean result = false;
		// A page whose canonical was skipped never qualifies. Otherwise the page must have
		// been canonicalised, and some entry must point at the raw page address.
		if (!isCanonicalSkipped(pageDetails)) {
			// The page must be canonicalised, have entries, and have one entry pointing at its own
			// raw URL.
			result = pageDetails.isCanonicalised() && !links.isEmpty()
					&& anyUrlIn(links, Collections.singletonList(pageDetails.getUrl()));
		}
		return result;
	}

	// A canonical link found outside the head is skipped by search engines, so the page is not
	// taken as canonicalised by it.
	private static boolean isCanonicalSkipped(AbstractLink pageDetails) {
		// With no validation result the canonical is not treated as skipped.
		return pageDetails.getHtmlValidation().map(item -> item.getCanonicalOutsideHead()).orElse(false);
	}

	private void applyNotCanonical(AbstractLink details, Consumer<UrlListView> consumer) {
		if (hasNonCanonicalReturn(details, details.getLinkDetails())) {
			consumer.accept(getCurrentList(NOT_CANONICAL_FILTER));
		}
	}

	private static boolean anyDuplicate(List<LinkDetails> links) {
		// True when any entry reports isInternal.
		return links.stream().anyMatch(LinkDetails::isInternal);
	}

	private static boolean hasNonEmptyNotIn(List<LinkDetails> links) {
		// True for a non-empty list with no entry reporting isInternal; an empty list gives false.
		return !links.isEmpty() && !anyDuplicate(links);
	}

	private void applyMissingXDefault(AbstractLink details, Consumer<UrlListView> consumer) {
		if (hasNonEmptyNotIn(details.getLinkDetails())) {
			consumer.accept(getCurrentList(MISSING_XDEFAULT_FILTER));
		}
	}

	private void applyContainsHreflang(AbstractLink details, Consumer<UrlListView> consumer) {
		// Any page with at least one entry goes into the contains-hreflang list.
		if (!details.getLinkDetails().isEmpty()) {
			consumer.accept(getCurrentList(CONTAINS_HREFLANG_FILTER));
		}
	}

	private void applyOutsideHead(AbstractLink details, Consumer<UrlListView> consumer) {
		// A page with no HTML validation result is never placed in the outside-head filter.
		details.getHtmlValidation().ifPresent(item -> {
			if (item.getHreflangOutsideHead()) {
				consumer.accept(getCurrentList(OUTSIDE_HEAD_FILTER));
			}
		});
	}

	private void applyChecks(AbstractLink details, Consumer<UrlListView> consumer,
			Consumer<DependentUrlProcessor> checksConsumer) {
		// Pages rejected by accepts are never added to or removed from any list, and no processor
		// sees them.
		if (accepts(details)) {
			applyGlobal(consumer);
			applyContainsHreflang(details, consumer);
			applyUnindexed(details, consumer);
			applyDuplicates(details, consumer);
			applyNotCanonical(details, consumer);
			applyMissingSelf(details, consumer);
			applySelfOnly(details, consumer);
			applyLangMismatch(details, consumer);
			applyMissingXDefault(details, consumer);
			applyOutsideHead(details, consumer);
			// The processors run only after every list step has been applied to the page.
			checks.forEach(checksConsumer);
		}
	}
}
