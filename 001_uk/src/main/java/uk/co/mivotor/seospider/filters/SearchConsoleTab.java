/*
 * Sorts crawled HTML-candidate links into Search Console filter lists using two stored sources,
 * URL Inspection metrics and search analytics data, both held in URL stores. Every accepted link
 * joins the all list, then the inspection checks and the analytics checks add it to whichever
 * issue or data lists its metrics match. The same path runs with addToSegments when link results
 * arrive and with removeMatching when a link is stored, so both passes touch the same lists. Later
 * inspection results go through onUrlInspectionResults, and onUrlInspectionLink drops a link from
 * the issue lists.
 */
package uk.co.mivotor.seospider.filters;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.ResourceUrlChecker;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisType;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.inspection.UrlInspectionColumn;
import uk.co.mivotor.seospider.api.inspection.json.AmpResultsVerdict;
import uk.co.mivotor.seospider.api.inspection.json.MobileUsabilityVerdict;
import uk.co.mivotor.seospider.api.inspection.json.RichResultsVerdict;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.tabs.GscAllTab;
import uk.co.mivotor.seospider.tabs.GscSearchAnalyticsOverview;
import uk.co.mivotor.seospider.tabs.GscUrlInspectionTab;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class SearchConsoleTab extends AbstractSeoElement {
	private static String searchConsoleName;
	private static SeoElementFilterKey allKey;
	private static SeoElementFilterKey clicksAboveKey;
	private static final SeoElementFilterKey noDataKey;
	private static SeoElementFilterKey nonIndexableWithDataKey;
	public static final SeoElementFilterKey orphanUrlsKey;
	private static SeoElementFilterKey urlNotOnGoogleKey;
	private static SeoElementFilterKey indexableNotIndexedKey;
	private static SeoElementFilterKey onGoogleWithIssuesKey;
	private static SeoElementFilterKey userCanonicalNotSelectedKey;
	private static SeoElementFilterKey notMobileFriendlyKey;
	private static SeoElementFilterKey ampUrlInvalidKey;
	private static SeoElementFilterKey richResultInvalidKey;
	/**
	 * The four search analytics keys; the constructor registers the same four, in the same order,
	 * with the analytics overview view.
	 */
	public static final List<SeoElementFilterKey> dataFilterKeys;
	private static final List<SeoElementFilterKey> issueKeys;
	/**
	 * Built in the static block as the all key, then the four data keys, then the seven issue
	 * keys: twelve keys in that order, passed to the superclass and to the analysis task.
	 */
	private static final List<SeoElementFilterKey> allFilterKeys;

	public SearchConsoleTab(CrawlContext context) {
		super(context, SeoElementTab.SEARCH_CONSOLE, allFilterKeys,
			Set.of(API.API_GSC, API.API_URL_INSPECTION));
		// Each key gets a view factory: the all key its own view, the four data keys the analytics
		// overview, and the seven issue keys the URL Inspection view.
		registerKey(allKey, GscAllTab::new);
		Stream.of(clicksAboveKey, noDataKey, nonIndexableWithDataKey,
				orphanUrlsKey)
			.forEachOrdered(
				c -> registerKey(c, GscSearchAnalyticsOverview::new));
		Stream.of(urlNotOnGoogleKey, indexableNotIndexedKey,
			onGoogleWithIssuesKey, userCanonicalNotSelectedKey,
			notMobileFriendlyKey, ampUrlInvalidKey, richResultInvalidKey)
			.forEachOrdered(c -> registerKey(c, GscUrlInspectionTab::new));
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
	public final boolean accepts(AbstractLink link) {
		return isSearchConsoleKey(link);
	}

	@Override
	public final void onLinkResults(AbstractLink link,
		ElementResults results) {
		// Adds the link to every list its stored metrics match; storeIfAccepted runs the same
		// checks with removeMatching, so adding and removing stay in step.
		processKey(link, c -> c.addToSegments(link));
	}

	@Override
	public final Optional<CrawlAnalysisTask> getAnalysisTask() {
		// The task and save-task factories are lambdas, so each run of the analysis gets a new row
		// iterator and a new clear task bound to this tab.
		return Optional
			.of(new CrawlAnalysisTaskBuilder(CrawlAnalysisType.SEARCH_CONSOLE
				.getKey(), searchConsoleName, SeoElementFilterKey.fromList(allFilterKeys))
					.setTaskFactory(() -> new SearchConsoleRowIterator(this))
					.setSaveTaskFactory(() -> new ClearCrawlAnalysisTask(this))
					.markNeedsRestoring().build());
	}

	@Override
	public final void storeIfAccepted(AbstractLink link) {
		processKey(link, c -> c.removeMatching(link));
	}

	@Override
	public final void onAhrefsHook() {
		// Re-runs only the search analytics checks for links already in the all list, and only
		// while the search analytics list holds data; inspection-based lists are left alone.
		if (!crawler.getCrawlSession().getUrlStore()
			.getSearchConsoleList().isEmpty())
			getCurrentList(allKey).forEach(
				c -> processMissingInspection(c, d -> d.addToSegments(c)));
	}

	@Override
	public final void onUrlInspectionResults(List<ApiResults> results) {
		super.onUrlInspectionResults(results);
		for (ApiResults result : results) {
			ApiMetrics metrics = result.getMetrics();
			AbstractLink link;
			// Results whose metrics key matches no crawled URL, or whose link is not an HTML
			// candidate, are skipped; the rest run only the inspection checks, not the all list or
			// analytics checks.
			if ((link = crawler.getCrawlSession()
				.getUrl(result.getMetricsKey())) != null
				&& accepts(link))
				processInspectedKey(link, metrics,
					d -> d.addToSegments(link));
		}
	}

	@Override
	public final void onUrlInspectionLink(AbstractLink link) {
		super.onUrlInspectionLink(link);
		// Removes the link from all seven issue lists; the all list and the four data lists keep
		// it.
		issueKeys.forEach(
			c -> getCurrentList(c).removeMatching(link));
	}

	@Override
	public final String getKeyTitle(SeoElementFilterKey key) {
		// The same description is returned whatever key is passed.
		return Messages.translate("tab.search_console.description");
	}

	@Override
	public final boolean acceptsApi(ApiManager apiManager) {
		// The tab applies when Search Console is enabled in the config, or when a non-null manager
		// reports a connected Search Console API; with a null manager only the config flag counts.
		int gscConnected = apiManager != null && apiManager.getGscApi().isConnected() ? 1 : 0;
		return getCrawler().getConfigState().getGSCConfig().isEnabled() || gscConnected != 0;
	}

	@Override
	public final SeoElementFilterKey getDefaultKey() {
		return allKey;
	}

	public static boolean isSearchConsoleKey(AbstractLink link) {
		return ResourceUrlChecker.isHtmlCandidate(link);
	}

	private void processKey(AbstractLink link,
		Consumer<UrlListView> consumer) {
		// Links that are not HTML candidates touch no list at all, not even the all list.
		if (accepts(link)) {
			consumer.accept(getCurrentList(allKey));
			ApiMetrics apiMetrics;
			// Inspection checks run only for URLs present in the URL Inspection list, looked up by
			// the link's URL.
			if ((apiMetrics = crawler.getCrawlSession().getUrlStore()
				.getUrlInspectionList().get(link.getUrl())) != null)
				processInspectedKey(link, apiMetrics, consumer);
			// Analytics checks are skipped entirely while the search analytics list is empty, so
			// no link is then reported as having no data.
			if (!crawler.getCrawlSession().getUrlStore()
				.getSearchConsoleList().isEmpty())
				processMissingInspection(link, consumer);
		}
	}

	private void processInspectedKey(AbstractLink link,
		ApiMetrics metrics, Consumer<UrlListView> consumer) {
		// Null or not-ok metrics add nothing. Otherwise all seven checks run independently, so a
		// link may join several issue lists; an indexable URL whose summary says it is not on
		// Google joins both the not-on-Google and the indexable-not-indexed lists.
		if (metrics != null && metrics.isOk()) {
			checkNotOnGoogle(metrics, consumer);
			checkIndexableNotIndexed(link, metrics, consumer);
			checkOnGoogleWithIssues(metrics, consumer);
			checkCanonicalMismatch(metrics, consumer);
			checkMobileUsability(metrics, consumer);
			checkAmpResults(metrics, consumer);
			checkRichResults(metrics, consumer);
		}
	}

	private void checkNotOnGoogle(ApiMetrics metrics,
		Consumer<UrlListView> consumer) {
		String summary;
		// The summary must match this text exactly; any other wording, case or spacing is not
		// counted.
		if ((summary = UrlInspectionColumn.SUMMARY.getValue(metrics, java.lang.String.class))
			.equals("URL is not on Google"))
			consumer.accept(getCurrentList(urlNotOnGoogleKey));
	}

	private void checkIndexableNotIndexed(AbstractLink link,
		ApiMetrics metrics, Consumer<UrlListView> consumer) {
		String summary = UrlInspectionColumn.SUMMARY
			.getValue(metrics, java.lang.String.class);
		if (ElementFilters.isIndexable(link)
			&& summary.equals("URL is not on Google"))
			consumer.accept(getCurrentList(indexableNotIndexedKey));
	}

	private void checkOnGoogleWithIssues(ApiMetrics metrics,
		Consumer<UrlListView> consumer) {
		String summary;
		if ((summary = UrlInspectionColumn.SUMMARY.getValue(metrics, java.lang.String.class))
			.equals("URL is on Google, but has issues"))
			consumer.accept(getCurrentList(onGoogleWithIssuesKey));
	}

	private void checkCanonicalMismatch(ApiMetrics metrics,
		Consumer<UrlListView> consumer) {
		String googleCanonical = UrlInspectionColumn.GOOGLE_CANONICAL
			.getValue(metrics, java.lang.String.class);
		String userCanonical;
		// A user canonical of N/A is treated as none declared and skips the check; otherwise any
		// difference from Google's chosen canonical, even in case, counts as not selected.
		if (!(userCanonical = UrlInspectionColumn.USER_CANONICAL
			.getValue(metrics, java.lang.String.class)).equals("N/A")
			&& !googleCanonical.equals(userCanonical))
			consumer.accept(getCurrentList(userCanonicalNotSelectedKey));
	}

	private void checkMobileUsability(ApiMetrics metrics,
		Consumer<UrlListView> consumer) {
		MobileUsabilityVerdict mobileUsabilityVerdict;
		// Only a FAIL verdict lists the link; any other verdict adds nothing, as in the AMP and
		// rich results checks below.
		if ((mobileUsabilityVerdict = UrlInspectionColumn.MOBILE_USABILITY_VERDICT
			.getValue(metrics,
				uk.co.mivotor.seospider.api.inspection.json.MobileUsabilityVerdict.class)) == MobileUsabilityVerdict.FAIL)
			consumer.accept(getCurrentList(notMobileFriendlyKey));
	}

	private void checkAmpResults(ApiMetrics metrics,
		Consumer<UrlListView> consumer) {
		AmpResultsVerdict ampResultsVerdict;
		if ((ampResultsVerdict = UrlInspectionColumn.AMP_RESULTS_VERDICT
			.getValue(metrics,
				uk.co.mivotor.seospider.api.inspection.json.AmpResultsVerdict.class)) == AmpResultsVerdict.FAIL)
			consumer.accept(getCurrentList(ampUrlInvalidKey));
	}

	private void checkRichResults(ApiMetrics metrics,
		Consumer<UrlListView> consumer) {
		RichResultsVerdict richResultsVerdict;
		if ((richResultsVerdict = UrlInspectionColumn.RICH_RESULTS_VERDICT
			.getValue(metrics,
				uk.co.mivotor.seospider.api.inspection.json.RichResultsVerdict.class)) == RichResultsVerdict.FAIL)
			consumer.accept(getCurrentList(richResultInvalidKey));
	}

	private void processMissingInspection(AbstractLink link,
		Consumer<UrlListView> consumer) {
		ApiMetrics apiMetrics;
		// Looks the URL up in the search analytics list of the link's own owner store. No entry
		// leads to the no-data check, and an entry leads to the clicks and indexability checks.
		if ((apiMetrics = link.getOwner().getUrlStore()
			.getSearchConsoleList().get(link.getUrl())) == null)
			checkNoData(link, consumer);
		else {
			checkClicksAbove(apiMetrics, consumer);
			checkOrphan(link, consumer);
		}
	}

	private void checkNoData(AbstractLink link,
		Consumer<UrlListView> consumer) {
		// Only links allowed by the config are reported as having no data.
		if (isAllowedByConfig(link))
			consumer.accept(getCurrentList(noDataKey));
	}

	private void checkClicksAbove(ApiMetrics metrics,
		Consumer<UrlListView> consumer) {
		// The stored mClicks value is read as an Integer and any count above zero qualifies, so 0
		// clicks adds nothing while 3 clicks lists the link.
		if (((Integer) metrics.get("mClicks")).intValue() > 0)
			consumer.accept(getCurrentList(clicksAboveKey));
	}

	/**
	 * Outside API mode, a link that has analytics data but is not indexable goes to the
	 * non-indexable-with-data list.
	 */
	private void checkOrphan(AbstractLink link,
		Consumer<UrlListView> consumer) {
		int apiMode;
		// In API mode the indexability check is skipped.
		if ((apiMode = (crawler.getConfigState().getSpiderMode() == SpiderMode.API) ? 1
			: 0) == 0
			&& !ElementFilters.isIndexable(link))
			consumer.accept(getCurrentList(nonIndexableWithDataKey));
	}

	static {
		// Runs before any instance is built, so the key fields and allFilterKeys are already set
		// when the constructor hands them to the superclass and registers views.
		searchConsoleName = SeoElementTab.SEARCH_CONSOLE.getLocalizedName();
		allKey = SeoElementFilterKey.GSC_ALL;
		clicksAboveKey = SeoElementFilterKey.GSC_CLICKS_ABOVE;
		noDataKey = SeoElementFilterKey.GSC_NO_DATA;
		nonIndexableWithDataKey = SeoElementFilterKey.GSC_NON_INDEXABLE_WITH_GSC_DATA;
		orphanUrlsKey = SeoElementFilterKey.GSC_ORPHAN_URLS;
		urlNotOnGoogleKey = SeoElementFilterKey.GSC_URL_NOT_ON_GOOGLE;
		indexableNotIndexedKey = SeoElementFilterKey.GSC_INDEXABLE_URL_NOT_INDEXED;
		onGoogleWithIssuesKey = SeoElementFilterKey.GSC_URL_ON_GOOGLE_WITH_ISSUES;
		userCanonicalNotSelectedKey = SeoElementFilterKey.GSC_USER_CANONICAL_NOT_SELECTED;
		notMobileFriendlyKey = SeoElementFilterKey.GSC_PAGE_NOT_MOBILE_FRIENDLY;
		ampUrlInvalidKey = SeoElementFilterKey.GSC_AMP_URL_INVALID;
		richResultInvalidKey = SeoElementFilterKey.GSC_RICH_RESULT_INVALID;
		dataFilterKeys = List.of(clicksAboveKey, noDataKey,
			nonIndexableWithDataKey, orphanUrlsKey);
		issueKeys = List.of(urlNotOnGoogleKey, indexableNotIndexedKey,
			onGoogleWithIssuesKey, userCanonicalNotSelectedKey,
			notMobileFriendlyKey, ampUrlInvalidKey, richResultInvalidKey);
		allFilterKeys = new ArrayList<>();
		allFilterKeys.add(allKey);
		allFilterKeys.addAll(dataFilterKeys);
		allFilterKeys.addAll(issueKeys);
	}
}
