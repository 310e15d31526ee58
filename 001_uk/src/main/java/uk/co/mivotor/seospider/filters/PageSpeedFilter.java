/*
 * Sorts crawled pages into page speed filter lists according to their stored API metrics. Every
 * accepted link goes into ALL. If its metrics are ok, it also goes into each key whose mapped
 * metric applies to it; if they are not, it goes into the request error list instead. The same
 * routing, minus ALL, is applied to fresh API results, and a page speed link is cleared from every
 * metric list and the error list. The constructor registers one tab per key, each with its metric
 * columns and a yes/no setting.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.tabs.PageSpeedTab;
import uk.co.mivotor.seospider.tabs.YesNo;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class PageSpeedFilter extends AbstractSeoElement {
    private static String cacheKeyPrefix;

    // Resolves the tab name once when the class loads; the result is not kept
    static {
        SeoElementTab.PAGE_SPEED.getLocalizedName();
    }

    /**
     * Default key: collectKeys adds every accepted link here, while onPageSpeedResults and
     * onPageSpeedLink leave it alone.
     */
    public static final SeoElementFilterKey ALL = SeoElementFilterKey.PAGESPEED_ALL;
    public static final SeoElementFilterKey DOCUMENT_LATENCY =
            SeoElementFilterKey.PAGESPEED_DOCUMENT_LATENCY_INSIGHT;
    public static final SeoElementFilterKey LCP_REQUEST = SeoElementFilterKey.PAGESPEED_LCP_REQUEST_DISCOVERY;
    public static final SeoElementFilterKey RENDER_BLOCKING = SeoElementFilterKey.PAGESPEED_RENDER_BLOCKING_REQUESTS;
    public static final SeoElementFilterKey NETWORK_DEPENDENCY =
            SeoElementFilterKey.PAGESPEED_NETWORK_DEPENDENCY_TREE;
    public static final SeoElementFilterKey CACHE_LIFETIMES =
            SeoElementFilterKey.PAGESPEED_USE_EFFICIENT_CACHE_LIFETIMES;
    public static final SeoElementFilterKey LAYOUT_SHIFT = SeoElementFilterKey.PAGESPEED_LAYOUT_SHIFT_CULPRITS;
    public static final SeoElementFilterKey DOM_SIZE = SeoElementFilterKey.PAGESPEED_OPTIMIZE_DOM_SIZE;
    public static final SeoElementFilterKey IMAGE_DELIVERY = SeoElementFilterKey.PAGESPEED_IMPROVE_IMAGE_DELIVERY;
    public static final SeoElementFilterKey FORCED_REFLOW = SeoElementFilterKey.PAGESPEED_FORCED_REFLOW;
    public static final SeoElementFilterKey LEGACY_JAVASCRIPT = SeoElementFilterKey.PAGESPEED_LEGACY_JAVASCRIPT;
    public static final SeoElementFilterKey DUPLICATED_JAVASCRIPT = SeoElementFilterKey.PAGESPEED_DUPLICATED_JAVASCRIPT;
    public static final SeoElementFilterKey FONT_DISPLAY = SeoElementFilterKey.PAGESPEED_FONT_DISPLAY;
    public static final SeoElementFilterKey NETWORK_PAYLOAD =
            SeoElementFilterKey.PAGESPEED_AVOID_ENORMOUS_NETWORK_PAYLOADS;
    public static final SeoElementFilterKey UNMINIFIED_CSS = SeoElementFilterKey.PAGESPEED_UNMINIFIED_CSS;
    public static final SeoElementFilterKey UNMINIFIED_JAVASCRIPT =
            SeoElementFilterKey.PAGESPEED_UNMINIFIED_JAVASCRIPT;
    public static final SeoElementFilterKey UNUSED_CSS = SeoElementFilterKey.PAGESPEED_UNUSED_CSS_RULES;
    public static final SeoElementFilterKey UNUSED_JAVASCRIPT = SeoElementFilterKey.PAGESPEED_UNUSED_JAVASCRIPT;
    public static final SeoElementFilterKey BOOTUP_TIME = SeoElementFilterKey.PAGESPEED_BOOTUP_TIME;
    public static final SeoElementFilterKey MAIN_THREAD_WORK = SeoElementFilterKey.PAGESPEED_MAIN_THREAD_WORK_BREAKDOWN;
    /**
     * Holds links whose API metrics report not ok; it has no entry in metricMappings, so it is
     * filled and cleared by its own separate steps.
     */
    private static SeoElementFilterKey REQUEST_ERROR = SeoElementFilterKey.PAGESPEED_REQUEST_ERROR;
    /**
     * ALL comes first and REQUEST_ERROR last; this list is handed to the base element as the tab's
     * keys.
     */
    private static final List<SeoElementFilterKey> filterKeys =
            Arrays.asList(ALL, DOCUMENT_LATENCY, LCP_REQUEST, RENDER_BLOCKING, NETWORK_DEPENDENCY, CACHE_LIFETIMES,
                    LAYOUT_SHIFT, DOM_SIZE, IMAGE_DELIVERY, FORCED_REFLOW, LEGACY_JAVASCRIPT, DUPLICATED_JAVASCRIPT,
                    FONT_DISPLAY, NETWORK_PAYLOAD, UNMINIFIED_CSS, UNMINIFIED_JAVASCRIPT, UNUSED_CSS, UNUSED_JAVASCRIPT,
                    BOOTUP_TIME, MAIN_THREAD_WORK, REQUEST_ERROR);

    /**
     * Decides membership for each metric key; ALL and REQUEST_ERROR have no entry. A key may
     * appear more than once. DOCUMENT_LATENCY has three entries, so a link for which all three
     * metrics apply is passed to that list three times, and onPageSpeedLink calls removeMatching
     * three times for it. The deciding metric is one of the columns the constructor registers for
     * the same key, e.g. MINIFY_CSS_MS for UNMINIFIED_CSS.
     */
    private static final List<KeyMetric> metricMappings = List.of(
            new KeyMetric(DOCUMENT_LATENCY, PageSpeedMetricsItem.NO_OF_REDIRECTS),
            new KeyMetric(DOCUMENT_LATENCY, PageSpeedMetricsItem.SERVER_RESPONDS_QUICKLY),
            new KeyMetric(DOCUMENT_LATENCY, PageSpeedMetricsItem.APPLIES_TEXT_COMPRESSION),

            new KeyMetric(LCP_REQUEST, PageSpeedMetricsItem.LCP_REQUEST_DISCOVERY),
            new KeyMetric(RENDER_BLOCKING, PageSpeedMetricsItem.RENDER_BLOCKING_REQUESTS_SAVINGS),

            new KeyMetric(NETWORK_DEPENDENCY, PageSpeedMetricsItem.PRECONNECT_CANDIDATES_SAVINGS),
            new KeyMetric(NETWORK_DEPENDENCY, PageSpeedMetricsItem.MAXIMUM_CRITICAL_PATH_LATENCY),
            new KeyMetric(CACHE_LIFETIMES, PageSpeedMetricsItem.USE_EFFICIENT_CACHE_LIFETIMES_SAVINGS),

            new KeyMetric(LAYOUT_SHIFT, PageSpeedMetricsItem.LAYOUT_SHIFT_CULPRITS),
            new KeyMetric(DOM_SIZE, PageSpeedMetricsItem.TOTAL_DOM_ELEMENTS),
            new KeyMetric(IMAGE_DELIVERY, PageSpeedMetricsItem.IMPROVE_IMAGE_DELIVERY_SAVINGS),
            new KeyMetric(FORCED_REFLOW, PageSpeedMetricsItem.FORCED_REFLOW),
            new KeyMetric(LEGACY_JAVASCRIPT, PageSpeedMetricsItem.LEGACY_JAVASCRIPT_SAVINGS),
            new KeyMetric(DUPLICATED_JAVASCRIPT, PageSpeedMetricsItem.DUPLICATED_JAVASCRIPT),
            new KeyMetric(FONT_DISPLAY, PageSpeedMetricsItem.FONT_DISPLAY_SAVINGS),
            new KeyMetric(NETWORK_PAYLOAD, PageSpeedMetricsItem.NETWORK_PAYLOAD_SIZE),

            new KeyMetric(UNMINIFIED_CSS, PageSpeedMetricsItem.MINIFY_CSS_MS),
            new KeyMetric(UNMINIFIED_JAVASCRIPT, PageSpeedMetricsItem.MINIFY_JAVASCRIPT_MS),
            new KeyMetric(UNUSED_CSS, PageSpeedMetricsItem.REMOVE_UNUSED_CSS_MS),

            new KeyMetric(UNUSED_JAVASCRIPT, PageSpeedMetricsItem.REMOVE_UNUSED_JAVASCRIPT_MS),
            new KeyMetric(BOOTUP_TIME, PageSpeedMetricsItem.JS_EXECUTION_TIME_CATEGORY),
            new KeyMetric(MAIN_THREAD_WORK, PageSpeedMetricsItem.MAIN_THREAD_WORK_CATEGORY));

    public PageSpeedFilter(CrawlContext context) {
        // The element is tied to the page speed API only. ALL and REQUEST_ERROR are registered
        // with YES and every other key with NO; ALL shows the desktop items as columns and
        // REQUEST_ERROR none.
        super(context, SeoElementTab.PAGE_SPEED, filterKeys, Set.of(API.API_PAGE_SPEED));
        registerSetting(YesNo.YES, ALL, PageSpeedMetricsItem.getDesktopItems());
        registerSetting(YesNo.NO, UNMINIFIED_CSS,
                List.of(PageSpeedMetricsItem.MINIFY_CSS_MS, PageSpeedMetricsItem.MINIFY_CSS_SIZE));
        registerSetting(YesNo.NO, UNMINIFIED_JAVASCRIPT,
                List.of(PageSpeedMetricsItem.MINIFY_JAVASCRIPT_MS, PageSpeedMetricsItem.MINIFY_JAVASCRIPT_SIZE));
        registerSetting(YesNo.NO, UNUSED_CSS,
                List.of(PageSpeedMetricsItem.REMOVE_UNUSED_CSS_MS, PageSpeedMetricsItem.REMOVE_UNUSED_CSS_SIZE));
        registerSetting(YesNo.NO, UNUSED_JAVASCRIPT, List.of(PageSpeedMetricsItem.REMOVE_UNUSED_JAVASCRIPT_MS,
                PageSpeedMetricsItem.REMOVE_UNUSED_JAVASCRIPT_SIZE));
        registerSetting(YesNo.NO, BOOTUP_TIME,
                List.of(PageSpeedMetricsItem.JS_EXECUTION_TIME, PageSpeedMetricsItem.JS_EXECUTION_TIME_CATEGORY));
        registerSetting(YesNo.NO, MAIN_THREAD_WORK, List.of(PageSpeedMetricsItem.MAIN_THREAD_WORK_MS,
                PageSpeedMetricsItem.MAIN_THREAD_WORK_CATEGORY));
        registerSetting(YesNo.NO, NETWORK_PAYLOAD, List.of(PageSpeedMetricsItem.NETWORK_PAYLOAD_SIZE));
        registerSetting(YesNo.NO, LAYOUT_SHIFT, List.of(PageSpeedMetricsItem.LAYOUT_SHIFT_CULPRITS));
        registerSetting(YesNo.NO, DOCUMENT_LATENCY,
                List.of(PageSpeedMetricsItem.NO_OF_REDIRECTS, PageSpeedMetricsItem.SERVER_RESPONDS_QUICKLY,
                        PageSpeedMetricsItem.APPLIES_TEXT_COMPRESSION));
        registerSetting(YesNo.NO, DOM_SIZE, List.of(PageSpeedMetricsItem.TOTAL_DOM_ELEMENTS));
        registerSetting(YesNo.NO, FONT_DISPLAY, List.of(PageSpeedMetricsItem.FONT_DISPLAY_SAVINGS));
        registerSetting(YesNo.NO, IMAGE_DELIVERY, List.of(PageSpeedMetricsItem.IMPROVE_IMAGE_DELIVERY_SAVINGS));
        registerSetting(YesNo.NO, LEGACY_JAVASCRIPT, List.of(PageSpeedMetricsItem.LEGACY_JAVASCRIPT_SAVINGS));
        registerSetting(YesNo.NO, NETWORK_DEPENDENCY,
                List.of(PageSpeedMetricsItem.PRECONNECT_CANDIDATES_SAVINGS,
                        PageSpeedMetricsItem.MAXIMUM_CRITICAL_PATH_LATENCY));
        registerSetting(YesNo.NO, RENDER_BLOCKING,
                List.of(PageSpeedMetricsItem.RENDER_BLOCKING_REQUESTS_SAVINGS));
        registerSetting(YesNo.NO, CACHE_LIFETIMES,
                List.of(PageSpeedMetricsItem.USE_EFFICIENT_CACHE_LIFETIMES_SAVINGS));
        registerSetting(YesNo.NO, LCP_REQUEST, List.of(PageSpeedMetricsItem.LCP_REQUEST_DISCOVERY));

        registerSetting(YesNo.NO, FORCED_REFLOW, List.of(PageSpeedMetricsItem.FORCED_REFLOW));
        registerSetting(YesNo.NO, DUPLICATED_JAVASCRIPT, List.of(PageSpeedMetricsItem.DUPLICATED_JAVASCRIPT));

        registerSetting(YesNo.YES, REQUEST_ERROR, Collections.emptyList());
    }

    @Override
    public final ChartConfig getChartConfig() {
        // Plain bar chart, where the abstract page speed filter builds a pie chart from localized
        // key names.
        return ChartConfig.bar();
    }

    @Override
    public final ChartConfig getDiffChartConfig() {
        return ChartConfig.diffBar();
    }

    @Override
    public final List<SeoElementFilterKey> withoutDefaultKey(SeoElementFilterKey discard) {
        List<SeoElementFilterKey> keys = getFilterKeys();
        keys.remove(ALL);
        keys.remove(REQUEST_ERROR);
        return keys;
    }

    @Override
    public final void onLinkResults(AbstractLink link, ElementResults results) {
        // Same routing as storeIfAccepted, with add instead of remove, so a link leaves the lists
        // it entered as long as its stored metrics are unchanged.
        collectKeys(link, filter -> filter.addToSegments(link));
    }

    @Override
    public final void storeIfAccepted(AbstractLink link) {
        collectKeys(link, filter -> filter.removeMatching(link));
    }

    @Override
    public final void onPageSpeedResults(List<ApiResults> data) {
        // Base handling runs first. Each result is matched to a crawled link by its metrics key,
        // and results with no known link are dropped. Unlike collectKeys, this path skips accepts
        // and never adds to ALL, so only metric lists or REQUEST_ERROR change here.
        super.onPageSpeedResults(data);
        data.forEach(apiResults -> {
            var metrics = apiResults.getMetrics();
            var record = crawler.getCrawlSession().getUrlStore()
                    .getKnownUrls().get(apiResults.getMetricsKey());
            if (record != null) {
                collectMetrics(metrics, filter -> filter.addToSegments(record));
            }
        });
    }

    @Override
    public final void onPageSpeedLink(AbstractLink link) {
        super.onPageSpeedLink(link);
        // Clears the link from every metric-keyed list and then from REQUEST_ERROR, but not from
        // ALL.
        metricMappings.stream()
                .map(KeyMetric::key)
                .forEach(key -> getCurrentList(key).removeMatching(link));
        getCurrentList(REQUEST_ERROR).removeMatching(link);
    }

    @Override
    public final boolean accepts(AbstractLink link) {
        return isEligible(link);
    }

    /**
     * Short-circuits: an API crawl link qualifies without further checks, and the PageRecord casts
     * run only for internal links. Otherwise the link needs XML content and a status class of 2.
     */
    public static boolean isEligible(AbstractLink link) {
        return isApiCrawl(link) ||
                (link.isInternal() && ResponseChecks.isXmlContent((PageRecord) link)
                        && DataChecks.statusClass((PageRecord) link) == 2);
    }

    @Override
    public final String getKeyTitle(SeoElementFilterKey filterKey) {
        // Every key gets the same translated description; the argument is ignored.
        return Messages.translate("tab.page_speed.description");
    }

    @Override
    public final boolean acceptsApi(ApiManager apiManager) {
        // A null manager counts as not connected. The element takes part when page speed is
        // enabled in the config or the API is connected; either one suffices.
        var isPageSpeedApi = apiManager != null && apiManager.getPageSpeedApi().isConnected();
        return getCrawler().getConfigState().getPageSpeedConfig().isEnabled()
                || isPageSpeedApi;
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return ALL;
    }

    private void collectKeys(AbstractLink link, Consumer<UrlListView> collector) {
        // ALL is fed first. Metrics are then looked up by URL in the owner's page speed store, and
        // a link without stored metrics ends up in ALL alone.
        if (accepts(link)) {
            collector.accept(getCurrentList(ALL));

            var metrics = link.getOwner().getUrlStore()
                    .getPageSpeedList()
                    .get(link.getUrl());
            if (metrics != null) {
                collectMetrics(metrics, collector);
            }
        }
    }

    private void collectMetrics(ApiMetrics metrics, Consumer<UrlListView> collector) {
        // Metric lists and REQUEST_ERROR are exclusive. Ok metrics reach only the mapped lists
        // whose item applies, while not-ok metrics skip the loop and reach only REQUEST_ERROR. For
        // example, a not-ok result for an accepted link leaves it in ALL and REQUEST_ERROR only.
        if (metrics.isOk()) {
            for (KeyMetric km : metricMappings) {
                collectMetric(metrics, collector, km.key(), km.metric());
            }
        }
        collectFallback(metrics, collector);
    }

    private void collectFallback(ApiMetrics metrics, Consumer<UrlListView> collector) {
        // Repeats the isOk check on its own; this is the only path into REQUEST_ERROR.
        if (!metrics.isOk()) {
            collector.accept(getCurrentList(REQUEST_ERROR));
        }
    }

    private void collectMetric(ApiMetrics metrics, Consumer<UrlListView> collector, SeoElementFilterKey key,
                               PageSpeedMetricsItem item) {
        // The item itself decides from the metrics whether the link belongs under key.
        if (item.appliesTo(metrics)) {
            collector.accept(getCurrentList(key));
        }
    }

    private void registerSetting(YesNo setting, SeoElementFilterKey tabKey, List<PageSpeedMetricsItem> filters) {
        // Registers a factory rather than a tab; each time it runs, it builds a PageSpeedTab from
        // the given tab, column list and setting.
        registerKey(tabKey, tab -> new PageSpeedTab(tab, filters, setting));
    }


}
