/*
 * Sorts crawled HTML candidate pages into analytics filter lists by looking up each page's URL in
 * two metric stores held by the crawl session's URL store: the analytics list (legacy rows) and
 * the GA4 store. onLinkResults and storeIfAccepted both go through processAnalytics. The first
 * passes a consumer that adds the link to a list and the second one that removes it, so given the
 * same stores and config both visit the same lists. A page always goes to the all list, and the GA
 * checks run only when either store holds rows. onMajesticHook replays the GA checks for pages
 * already in the all list once the GA4 store is non-empty.
 */
package uk.co.mivotor.seospider.filters;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import seo.spider.googleanalytics.GAApi;
import seo.spider.googleanalytics.GAColumnHeaderType;
import seo.spider.googleanalytics.GAMetricUtils;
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
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ga4.GA4Utils;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.tabs.AnalyticsOverview;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.urlops.UrlUtils;

public final class AnalyticsTab extends AbstractSeoElement {
    private static String analyticsName;

    static {
        // Static initialisers run in textual order, so each key field below is set before
        // filterKeys is built from them.
        analyticsName = SeoElementTab.ANALYTICS.getLocalizedName();
    }

    /**
     * Legacy bounce rates are compared as percentages against this limit, and GA4 rates as
     * fractions against ga4BounceRateThreshold. Both comparisons are strict: a legacy 70.0 or a
     * GA4 0.7 is not flagged, while 70.5 or 0.71 is.
     */
    private static int bounceRateLimit = 70;
    private static float ga4BounceRateThreshold = 0.7f;

    public static final SeoElementFilterKey allKey;

    static {
        allKey = SeoElementFilterKey.GA_ALL;
    }

    private static SeoElementFilterKey sessionsKey;

    static {
        sessionsKey = SeoElementFilterKey.GA_HAS_SESSIONS;
    }

    private static SeoElementFilterKey highBounceRateKey;

    static {
        highBounceRateKey = SeoElementFilterKey.GA_HIGH_BOUNCE_RATE;
    }

    private static SeoElementFilterKey noGaDataKey;

    static {
        noGaDataKey = SeoElementFilterKey.GA_NO_GA_DATA;
    }

    private static SeoElementFilterKey nonIndexableWithGaDataKey;

    static {
        nonIndexableWithGaDataKey = SeoElementFilterKey.GA_NON_INDEXABLE_WITH_GA_DATA;
    }

    public static final SeoElementFilterKey orphanUrlsKey;

    static {
        orphanUrlsKey = SeoElementFilterKey.GA_ORPHAN_URLS;
    }

    /**
     * Must stay below the key initialisers, because List.of rejects null elements and would throw
     * NullPointerException during class initialisation. The same list goes to the superclass, to
     * per-key registration in the constructor and to the analysis task's key set.
     */
    public static final List<SeoElementFilterKey> filterKeys = List.of(
            allKey,
            sessionsKey,
            highBounceRateKey,
            noGaDataKey,
            nonIndexableWithGaDataKey,
            orphanUrlsKey);

    public AnalyticsTab(final CrawlContext context) {
        super(context, SeoElementTab.ANALYTICS, filterKeys, Set.of(API.API_GA4));
        // Each filter key gets the same AnalyticsOverview constructor reference as its factory.
        filterKeys.forEach(key -> registerKey(key, AnalyticsOverview::new));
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
    public final boolean accepts(final AbstractLink obj) {
        return isAnalyticsRecord(obj);
    }

    @Override
    public final void onLinkResults(final AbstractLink obj, final ElementResults data) {
        // Adds the link to the all list and to each GA filter list it matches.
        this.processAnalytics(obj, o -> o.addToSegments(obj));
    }

    @Override
    public final Optional<CrawlAnalysisTask> getAnalysisTask() {
        // The job and save-task factories build a new instance on each call, each bound to this
        // tab.
        return Optional.of(new CrawlAnalysisTaskBuilder(CrawlAnalysisType.ANALYTICS.getKey(), analyticsName, SeoElementFilterKey.fromList(filterKeys))
                .setTaskFactory(() -> new AnalyticsUrlJob(this))
                .setSaveTaskFactory(() -> new GaAnalysisClearTask(this))
                .markNeedsRestoring()
                .build());
    }

    @Override
    public final void storeIfAccepted(final AbstractLink obj) {
        // Runs the same checks as onLinkResults but removes the link from each matching list
        // instead of adding it.
        this.processAnalytics(obj, o -> o.removeMatching(obj));
    }

    @Override
    public final void onMajesticHook() {
        // Only the GA4 store is tested here, whereas processAnalytics also considers the legacy
        // analytics list.
        final boolean hasSecondary = !crawler.getCrawlSession().getUrlStore().getGa4Store().isEmpty();
        if (hasSecondary) {
            // Pages are replayed from the current all list only, so pages never accepted are not
            // revisited; each is added to the GA lists it now matches.
            getCurrentList(allKey).forEach(u -> processGaRecord(u, o -> o.addToSegments(u)));
        }
    }

    @Override
    public final String getKeyTitle(SeoElementFilterKey filter) {
        return Messages.translate("tab.analytics.description");
    }

    @Override
    public final boolean acceptsApi(ApiManager manager) {
        // A null manager leaves only the config flags below to enable the tab. Otherwise, valid
        // settings on either the GA4 API or the legacy GA API (fetched by key and cast to GAApi)
        // are enough.
        final boolean hasGa4DataOrConfigured = (manager != null)
                && (manager.getGa4Api().isSettingsValid() || ((GAApi) manager.getApi(API.API_GA)).isSettingsValid());

        // Either GA config being enabled makes the tab apply even without valid API settings.
        return getCrawler().getConfigState().getGAConfig().isEnabled() || getCrawler().getConfigState().getGA4Config().isEnabled() || hasGa4DataOrConfigured;
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return allKey;
    }

    /**
     * Check the link param passed in.
     *
     * @param obj link to check.
     * @return whether link is an analytics record that can be added to the tab or not.
     */
    public static boolean isAnalyticsRecord(AbstractLink obj) {
        // Acceptance rests only on the HTML candidate check; GA data plays no part.
        return ResourceUrlChecker.isHtmlCandidate(obj);
    }

    /**
     * This processes any analytics data depending on whether the crawl has any GA data.
     * <p>
     * It also marks any appropriate rules.
     *
     * @param obj link to process.
     */
    private void processAnalytics(AbstractLink obj, Consumer<UrlListView> consumer) {
        if (accepts(obj)) {
            // The all list is updated before the store checks, so an accepted page is listed there
            // even when no GA data was fetched.
            final UrlListView list = getCurrentList(allKey);
            consumer.accept(list);

            final boolean hasPrimary = !crawler.getCrawlSession().getUrlStore().getAnalyticsList().isEmpty();
            final boolean hasSecondary = !crawler.getCrawlSession().getUrlStore().getGa4Store().isEmpty();

            // With both stores empty, no per-filter check runs, so no page is put in the no GA
            // data list when nothing was imported.
            if (hasPrimary || hasSecondary) {
                processGaRecord(obj, consumer);
            }
        }
    }

    /**
     * Processes a GA record for a given link.
     * <p>
     * Record may also have entries for GA4 metrics.
     */
    private void processGaRecord(final AbstractLink obj, final Consumer<UrlListView> consumer) {
        // Both stores are looked up by the scheme-stripped URL, so they must be keyed the same
        // way. They are taken from the link's owner, not the crawler's session.
        final String url = UrlUtils.stripScheme(obj.getUrl());
        checkGaRows(obj.getOwner().getUrlStore().getAnalyticsList(), obj.getOwner().getUrlStore().getGa4Store(), url, obj, consumer);
    }

    private void checkGaRows(final EntryStore primaryStore, final EntryStore secondaryStore, final String url, final AbstractLink obj, final Consumer<UrlListView> consumer) {
        // Presence in either store counts as having GA data.
        final ApiMetrics legacyRow = primaryStore.get(url), ga4Row = secondaryStore.get(url);
        if (legacyRow == null && ga4Row == null) {
            processNoGaData(obj, consumer); //URLs with no GA row entry (or GA4 row), however they do have GA enabled.
            return;
        }
        // These three checks are independent: each picks its own list and none reads another's
        // result.
        processNonIndexableWithGa(obj, consumer);
        checkSessions(consumer, legacyRow, ga4Row);
        checkBounceRate(consumer, legacyRow, ga4Row);
    }

    /**
     * Adds the link to the no GA data filter when it qualifies.
     */
    private void processNoGaData(final AbstractLink obj, final Consumer<UrlListView> consumer) {
        // isAllowedByConfig gates only the no data filter.
        if (isAllowedByConfig(obj)) {
            consumer.accept(getCurrentList(noGaDataKey));
        }
    }

    /**
     * For URLs returned with GA data that are not indexable. Skipped in API mode.
     */
    private void processNonIndexableWithGa(final AbstractLink obj, final Consumer<UrlListView> consumer) {
        final boolean isApi = crawler.getConfigState().getSpiderMode() == SpiderMode.API;
        if (!isApi && !ElementFilters.isIndexable(obj)) {
            consumer.accept(getCurrentList(nonIndexableWithGaDataKey));
        }
    }

    /**
     * Checks whether a URL has at least one session in either the GA or the GA4 data.
     */
    private void checkSessions(final Consumer<UrlListView> consumer, @Nullable final ApiMetrics legacyRow, @Nullable final ApiMetrics ga4Row) {
        // A positive legacy session count adds the link once and returns, so a page with sessions
        // in both stores reaches the sessions list only once. Example: legacy 0 and GA4 3 falls
        // through to the GA4 branch and is flagged. A null metric counts as no sessions.
        if (legacyRow != null) {
            final Integer gaSessions = (Integer) GAMetricUtils.getMetricValue(GAColumnHeaderType.SESSIONS, legacyRow, crawler.getConfigState().getGAConfig().getUserSelectedMetrics());
            if (gaSessions != null && gaSessions > 0) {
                consumer.accept(getCurrentList(sessionsKey));
                return;
            }
        }

        if (ga4Row != null) {
            final Number ga4Sessions = (Number) GA4Utils.getHeaderMetric(GA4ColumnHeaderType.SESSIONS, ga4Row, crawler.getConfigState().getGA4Config().getUserSelectedMetrics());
            // GA4 values may be any Number and are truncated by intValue, so 0.5 sessions does not
            // count.
            if (ga4Sessions != null && ga4Sessions.intValue() > 0) {
                consumer.accept(getCurrentList(sessionsKey));
            }
        }
    }

    /**
     * Checks whether a URL has a bounce rate above 70% (0.7 for GA4 data).
     */
    private void checkBounceRate(final Consumer<UrlListView> consumer, @Nullable final ApiMetrics legacyRow, @Nullable final ApiMetrics ga4Row) {
        if (legacyRow != null) {
            // A null value means the metric is absent from the user-selected metrics, which falls
            // through to the GA4 branch.
            final Float bounceRate = (Float) GAMetricUtils.getMetricValue(GAColumnHeaderType.BOUNCE_RATE, legacyRow, crawler.getConfigState().getGAConfig().getUserSelectedMetrics());
            if (bounceRate != null && bounceRate > (float) bounceRateLimit) {
                consumer.accept(getCurrentList(highBounceRateKey));
                // Same single-add rule as checkSessions: a legacy hit stops before GA4 is read.
                return;
            }
        }

        if (ga4Row != null) {
            final Number bounceRate = (Number) GA4Utils.getHeaderMetric(GA4ColumnHeaderType.BOUNCE_RATE, ga4Row, crawler.getConfigState().getGA4Config().getUserSelectedMetrics());
            // floatValue lets any numeric GA4 type be compared with the fractional threshold.
            if (bounceRate != null && bounceRate.floatValue() > ga4BounceRateThreshold) {
                consumer.accept(getCurrentList(highBounceRateKey));
            }
        }
    }
}
