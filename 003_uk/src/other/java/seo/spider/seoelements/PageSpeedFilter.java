package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.displaystrategy.PageSpeedDisplayStrategy;
import seo.spider.displaystrategy.YesNo;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.ResultSource;
import seo.spider.spider.ContentTypeChecks;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics.ApiResults;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * PageSpeed tab and filters.
 */
public final class PageSpeedFilter extends SeoElement {
	
	/** The tab name. */
	private static String tabName;

	static {
		// The title is fetched but never assigned, so tabName stays null.
		SeoElementTab.PAGE_SPEED.getTitle();
	}

	/** PageSpeed all filter key. */
	public static final SeoElementFilterKey allKey = SeoElementFilterKey.PAGESPEED_ALL;

	/** PageSpeed document latency filter key. */
	public static final SeoElementFilterKey documentLatencyKey = SeoElementFilterKey.PAGESPEED_DOCUMENT_LATENCY_INSIGHT;

	/** PageSpeed LCP request discovery filter key. */
	public static final SeoElementFilterKey lcpRequestDiscoveryKey = SeoElementFilterKey.PAGESPEED_LCP_REQUEST_DISCOVERY;

	/** PageSpeed render blocking filter key. */
	public static final SeoElementFilterKey renderBlockingKey = SeoElementFilterKey.PAGESPEED_RENDER_BLOCKING_REQUESTS;

	/** PageSpeed network dependency tree filter key. */
	public static final SeoElementFilterKey networkTreeKey = SeoElementFilterKey.PAGESPEED_NETWORK_DEPENDENCY_TREE;

	/** PageSpeed cache lifetime filter key. */
	public static final SeoElementFilterKey cacheLifetimeKey = SeoElementFilterKey.PAGESPEED_USE_EFFICIENT_CACHE_LIFETIMES;

	/** PageSpeed layout shift filter key. */
	public static final SeoElementFilterKey layoutShiftKey = SeoElementFilterKey.PAGESPEED_LAYOUT_SHIFT_CULPRITS;

	/** PageSpeed DOM size filter key. */
	public static final SeoElementFilterKey domSizeKey = SeoElementFilterKey.PAGESPEED_OPTIMIZE_DOM_SIZE;

	/** PageSpeed image delivery filter key. */
	public static final SeoElementFilterKey imageDeliveryKey = SeoElementFilterKey.PAGESPEED_IMPROVE_IMAGE_DELIVERY;

	/** PageSpeed forced reflow filter key. */
	public static final SeoElementFilterKey forcedReflowKey = SeoElementFilterKey.PAGESPEED_FORCED_REFLOW;

	/** PageSpeed legacy JS filter key. */
	public static final SeoElementFilterKey legacyJsKey = SeoElementFilterKey.PAGESPEED_LEGACY_JAVASCRIPT;

	/** PageSpeed duplicated JS filter key. */
	public static final SeoElementFilterKey duplicatedJsKey = SeoElementFilterKey.PAGESPEED_DUPLICATED_JAVASCRIPT;

	/** PageSpeed font display filter key. */
	public static final SeoElementFilterKey fontDisplayKey = SeoElementFilterKey.PAGESPEED_FONT_DISPLAY;

	/** PageSpeed payload size filter key. */
	public static final SeoElementFilterKey payloadKey = SeoElementFilterKey.PAGESPEED_AVOID_ENORMOUS_NETWORK_PAYLOADS;

	/** PageSpeed un-minified CSS filter key. */
	public static final SeoElementFilterKey unminifiedCssKey = SeoElementFilterKey.PAGESPEED_UNMINIFIED_CSS;

	/** PageSpeed un-minified JavaScript filter key. */
	public static final SeoElementFilterKey unminifiedJsKey = SeoElementFilterKey.PAGESPEED_UNMINIFIED_JAVASCRIPT;

	/** PageSpeed un-used CSS filter key. */
	public static final SeoElementFilterKey unusedCssKey = SeoElementFilterKey.PAGESPEED_UNUSED_CSS_RULES;

	/** PageSpeed un-used JavaScript filter key. */
	public static final SeoElementFilterKey unusedJsKey = SeoElementFilterKey.PAGESPEED_UNUSED_JAVASCRIPT;

	/** PageSpeed boot up filter key. */
	public static final SeoElementFilterKey bootupTimeKey = SeoElementFilterKey.PAGESPEED_BOOTUP_TIME;

	/** PageSpeed main thread work filter key. */
	public static final SeoElementFilterKey mainThreadKey = SeoElementFilterKey.PAGESPEED_MAIN_THREAD_WORK_BREAKDOWN;

	/** PageSpeed request error filter key. */
	private static SeoElementFilterKey requestErrorKey = SeoElementFilterKey.PAGESPEED_REQUEST_ERROR;

	/** All the filter keys. */
	private static final List<SeoElementFilterKey> allKeys = Arrays.asList(allKey, documentLatencyKey, lcpRequestDiscoveryKey, renderBlockingKey, networkTreeKey, cacheLifetimeKey, layoutShiftKey, domSizeKey,
			imageDeliveryKey, forcedReflowKey, legacyJsKey, duplicatedJsKey, fontDisplayKey, payloadKey, unminifiedCssKey, unminifiedJsKey, unusedCssKey, unusedJsKey, bootupTimeKey, mainThreadKey,
			requestErrorKey);
	

	/**
	 * Maps each sub-filter to the metric that puts a URL in it. A key may appear more than once,
	 * as with document latency's three metrics, and matching any one of them is enough. The all
	 * and request-error keys are absent because they are handled apart.
	 */
	private static final List<MetricMapping> metricMappings = List.of(
			new MetricMapping(documentLatencyKey, PageSpeedMetricsItem.NO_OF_REDIRECTS),
			new MetricMapping(documentLatencyKey, PageSpeedMetricsItem.SERVER_RESPONDS_QUICKLY),
			new MetricMapping(documentLatencyKey, PageSpeedMetricsItem.APPLIES_TEXT_COMPRESSION),
			new MetricMapping(lcpRequestDiscoveryKey, PageSpeedMetricsItem.LCP_REQUEST_DISCOVERY),
			new MetricMapping(renderBlockingKey, PageSpeedMetricsItem.RENDER_BLOCKING_REQUESTS_SAVINGS),
			new MetricMapping(networkTreeKey, PageSpeedMetricsItem.PRECONNECT_CANDIDATES_SAVINGS),
			new MetricMapping(networkTreeKey, PageSpeedMetricsItem.MAXIMUM_CRITICAL_PATH_LATENCY),
			new MetricMapping(cacheLifetimeKey, PageSpeedMetricsItem.USE_EFFICIENT_CACHE_LIFETIMES_SAVINGS),
			new MetricMapping(layoutShiftKey, PageSpeedMetricsItem.LAYOUT_SHIFT_CULPRITS),
			new MetricMapping(domSizeKey, PageSpeedMetricsItem.TOTAL_DOM_ELEMENTS),
			new MetricMapping(imageDeliveryKey, PageSpeedMetricsItem.IMPROVE_IMAGE_DELIVERY_SAVINGS),
			new MetricMapping(forcedReflowKey, PageSpeedMetricsItem.FORCED_REFLOW),
			new MetricMapping(legacyJsKey, PageSpeedMetricsItem.LEGACY_JAVASCRIPT_SAVINGS),
			new MetricMapping(duplicatedJsKey, PageSpeedMetricsItem.DUPLICATED_JAVASCRIPT),
			new MetricMapping(fontDisplayKey, PageSpeedMetricsItem.FONT_DISPLAY_SAVINGS),
			new MetricMapping(payloadKey, PageSpeedMetricsItem.NETWORK_PAYLOAD_SIZE),
			new MetricMapping(unminifiedCssKey, PageSpeedMetricsItem.MINIFY_CSS_MS),
			new MetricMapping(unminifiedJsKey, PageSpeedMetricsItem.MINIFY_JAVASCRIPT_MS),
			new MetricMapping(unusedCssKey, PageSpeedMetricsItem.REMOVE_UNUSED_CSS_MS),
			new MetricMapping(unusedJsKey, PageSpeedMetricsItem.REMOVE_UNUSED_JAVASCRIPT_MS),
			new MetricMapping(bootupTimeKey, PageSpeedMetricsItem.JS_EXECUTION_TIME_CATEGORY),
			new MetricMapping(mainThreadKey, PageSpeedMetricsItem.MAIN_THREAD_WORK_CATEGORY)
		);

	/**
	 * Creates the PageSpeed filter.
	 *
	 * @param results the crawl data.
	 */
	public PageSpeedFilter(final CrawlStateProvider results) {
		// The tab is tied only to the PageSpeed API.
		super(results, SeoElementTab.PAGE_SPEED, allKeys, Set.of(API.API_PAGE_SPEED));
		
		// Each rule links a filter to the display strategy, the YES/NO flag and the columns it
		// shows. The all filter shows every non-mobile-friendly item, flagged YES.
		addRule(YesNo.YES, allKey, PageSpeedMetricsItem.getNonMobileFriendlyItems());
		// Each of these sub-filters shows its timing column together with its size or category
		// column.
		addRule(YesNo.NO, unminifiedCssKey, List.of(PageSpeedMetricsItem.MINIFY_CSS_MS, PageSpeedMetricsItem.MINIFY_CSS_SIZE));		
		addRule(YesNo.NO, unminifiedJsKey, List.of(PageSpeedMetricsItem.MINIFY_JAVASCRIPT_MS, PageSpeedMetricsItem.MINIFY_JAVASCRIPT_SIZE));
		addRule(YesNo.NO, unusedCssKey, List.of(PageSpeedMetricsItem.REMOVE_UNUSED_CSS_MS, PageSpeedMetricsItem.REMOVE_UNUSED_CSS_SIZE));
		addRule(YesNo.NO, unusedJsKey, List.of(PageSpeedMetricsItem.REMOVE_UNUSED_JAVASCRIPT_MS, PageSpeedMetricsItem.REMOVE_UNUSED_JAVASCRIPT_SIZE));
		addRule(YesNo.NO, bootupTimeKey, List.of(PageSpeedMetricsItem.JS_EXECUTION_TIME, PageSpeedMetricsItem.JS_EXECUTION_TIME_CATEGORY));		
		addRule(YesNo.NO, mainThreadKey, List.of(PageSpeedMetricsItem.MAIN_THREAD_WORK_MS, PageSpeedMetricsItem.MAIN_THREAD_WORK_CATEGORY));
		addRule(YesNo.NO, payloadKey, List.of(PageSpeedMetricsItem.NETWORK_PAYLOAD_SIZE));
		
		// These rules list the same metrics that metricMappings uses for the key, so columns match
		// what puts a URL in the filter.
		addRule(YesNo.NO, layoutShiftKey, List.of(PageSpeedMetricsItem.LAYOUT_SHIFT_CULPRITS));
		addRule(YesNo.NO, documentLatencyKey, List.of(PageSpeedMetricsItem.NO_OF_REDIRECTS, PageSpeedMetricsItem.SERVER_RESPONDS_QUICKLY, PageSpeedMetricsItem.APPLIES_TEXT_COMPRESSION));
		addRule(YesNo.NO, domSizeKey, List.of(PageSpeedMetricsItem.TOTAL_DOM_ELEMENTS));
		addRule(YesNo.NO, fontDisplayKey, List.of(PageSpeedMetricsItem.FONT_DISPLAY_SAVINGS));
		addRule(YesNo.NO, imageDeliveryKey, List.of(PageSpeedMetricsItem.IMPROVE_IMAGE_DELIVERY_SAVINGS));
		addRule(YesNo.NO, legacyJsKey, List.of(PageSpeedMetricsItem.LEGACY_JAVASCRIPT_SAVINGS));
		addRule(YesNo.NO, networkTreeKey, List.of(PageSpeedMetricsItem.PRECONNECT_CANDIDATES_SAVINGS, PageSpeedMetricsItem.MAXIMUM_CRITICAL_PATH_LATENCY));
		addRule(YesNo.NO, renderBlockingKey, List.of(PageSpeedMetricsItem.RENDER_BLOCKING_REQUESTS_SAVINGS));
		addRule(YesNo.NO, cacheLifetimeKey, List.of(PageSpeedMetricsItem.USE_EFFICIENT_CACHE_LIFETIMES_SAVINGS));
		addRule(YesNo.NO, lcpRequestDiscoveryKey, List.of(PageSpeedMetricsItem.LCP_REQUEST_DISCOVERY));
		addRule(YesNo.NO, forcedReflowKey, List.of(PageSpeedMetricsItem.FORCED_REFLOW));
		addRule(YesNo.NO, duplicatedJsKey, List.of(PageSpeedMetricsItem.DUPLICATED_JAVASCRIPT));
		// Request errors come with no metric columns, since a failed request has no metrics to
		// show.
		addRule(YesNo.YES, requestErrorKey, Collections.emptyList());
	}

	@Override
	public ElementType2 getSourceKind() {
		return ElementType2.forPageSpeed();
	}

	@Override
	public ElementType2 getTargetKind() {
		return ElementType2.forDocuments();
	}

	/**
	 * Gets the list of filter keys for display, without the all and request error keys.
	 *
	 * @param key the filter key.
	 * @return the filter keys.
	 */
	@Override
	public List<SeoElementFilterKey> listKeysExcludingDefault(final SeoElementFilterKey key) {
		// Removing from the list that getFilterKeys returns affects the caller's view; if it is
		// the shared allKeys list, made by Arrays.asList, remove throws
		// UnsupportedOperationException.
		List<SeoElementFilterKey> keys = getFilterKeys();
		keys.remove(allKey);
		keys.remove(requestErrorKey);
		return keys;
	}

	@Override
	public void populateElement(final AbstractCacheableData data, final ResultSource source) {
		collectPageSpeed(data, c -> c.addToTypes(data));
	}

	@Override
	public void refreshForRecord(final AbstractCacheableData data) {
		collectPageSpeed(data, c -> c.getByUrl(data));
	}

	/**
	 * Process PageSpeed API results.
	 *
	 * @param apiResultList the list of api results.
	 */
	@Override
	public void processPageSpeed(final List<ApiResults> apiResultList) {
		// The parent handles the batch first; this loop then fills the sub-filters for each URL
		// found.
		super.processPageSpeed(apiResultList);

		for (ApiResults ar : apiResultList) {
			ApiMetrics metrics = ar.getMetrics();
			// take record containing URL from metricsKey.
			AbstractCacheableData data = results.getCrawlState().getRecords().getLookup().get(ar.getMetricsKey());
			// Results whose metrics key matches no crawl record are skipped.
			if (data != null) {
				collectSubIssues(metrics, c -> c.addToTypes(data));
			}
		}
	}

	/**
	 * Process crawl PageSpeed data.
	 *
	 * @param data the crawl record.
	 */
	@Override
	public void processPageSpeedRecord(final AbstractCacheableData data) {
		super.processPageSpeedRecord(data);

		// Keys that map to several metrics are looked up once per mapping, so document latency is
		// refreshed three times.
		metricMappings.stream().map(MetricMapping::getKey).forEach(key -> getElement(key).getByUrl(data));
		// The request-error list is refreshed too, since it is not in metricMappings.
		getElement(requestErrorKey).getByUrl(data);
	}

	/**
	 * Does this record meet the filter criteria.
	 *
	 * @param data the record.
	 * @return whether the record can be found by this filter key.
	 */
	@Override
	public boolean acceptsRecord(final AbstractCacheableData data) {
		return hasPageSpeedData(data);
	}

	/**
	 * Does the record should be included in the tab (i.e. if successful html or css file).
	 *
	 * @param data the record.
	 * @return whether record included in tab data.
	 */
	public static boolean hasPageSpeedData(final AbstractCacheableData data) {
		// API-mode records always qualify. Otherwise the URL must be followed, be text content and
		// have a 2xx status; non-API records are cast to LinkRecord.
		return isApiModeRecord(data) || (data.isFollow() && ContentTypeChecks.isTextContent((LinkRecord) data) && StatusCodes.statusClass((LinkRecord) data) == 2);
	}

	/**
	 * Descriptions for the keys.
	 *
	 * @param key the filter key.
	 * @return the description.
	 */
	@Override
	public String describeKey(final SeoElementFilterKey key) {
		return Messages.get("tab.page_speed.description");
	}

	/**
	 * Is the filter applicable for the current crawl settings or API configuration.
	 *
	 * @param manager the API manager.
	 * @return whether the filter should be available.
	 */
	@Override
	public boolean isApplicable(final ApiManager manager) {
		// Available when PageSpeed is enabled in config or its API is connected.
		return getResults().getConfig().getSpiderPageSpeedConfig().isEnabled() || manager.getPageSpeedApi().isConnected();
	}

	/**
	 * @return the default key.
	 */
	@Override
	public SeoElementFilterKey getDefaultKey() {
		return allKey;
	}

	/**
	 * Collect issues for a URL.
	 *
	 * @param data the record.
	 * @param action consumer to be executed per issue.
	 */
	private void collectPageSpeed(final AbstractCacheableData data, Consumer<ScopedUrlList> action) {
		if (acceptsRecord(data)) {
			// Every accepted record joins the all filter, whether or not metrics exist yet.
			action.accept(getElement(allKey));
			ApiMetrics metrics = data.getContext().getApiStore().getMetricsMap().get(data.getUrlKey());
			// Without stored metrics no sub-filter or request-error entry is made.
			if (metrics != null) {
				collectSubIssues(metrics, action);
			}
		}
	}

	/**
	 * Sub issues for each URL (if the PageSpeed request succeeded).
	 *
	 * @param metrics the PageSpeed data.
	 * @param action consumer to be executed per issue.
	 */
	private void collectSubIssues(final ApiMetrics metrics, final Consumer<ScopedUrlList> action) {
		// Sub-issues are judged only on success or unknown status; a failure goes solely to the
		// request-error filter below.
		if (metrics.isSuccessOrUnknown()) {
			for (MetricMapping mapping : metricMappings) {
				collectMetric(metrics, action, mapping.key, mapping.metric);
			}
		}
		// Runs after the mappings; its check is the exact opposite of the one above, so a URL
		// lands in the sub-issues or in request error, never both.
		collectRequestError(metrics, action);
	}

	/**
	 * Collect request error.
	 *
	 * @param metrics the PageSpeed data.
	 * @param action consumer to be executed per issue.
	 */
	private void collectRequestError(final ApiMetrics metrics, final Consumer<ScopedUrlList> action) {
		if (!metrics.isSuccessOrUnknown()) {
			action.accept(getElement(requestErrorKey));
		}
	}

	/**
	 * Handle individual metric.
	 *
	 * @param ar the PageSpeed data.
	 * @param action consumer to be executed per issue.
	 * @param filterKey the key.
	 * @param metric the metric to add.
	 */
	private void collectMetric(final ApiMetrics ar, final Consumer<ScopedUrlList> action, final SeoElementFilterKey filterKey, final PageSpeedMetricsItem metric) {
		// A metric counts only if it matches the results; metrics that are absent or fine leave
		// the URL out.
		if (metric.matches(ar)) {
			action.accept(getElement(filterKey));
		}
	}

	/**
	 * Each key is registered once with the YES/NO flag and columns captured for its display
	 * strategy.
	 */
	private void addRule(YesNo yesNo, SeoElementFilterKey elementFilterKey, Collection<PageSpeedMetricsItem> metrics) {
		registerFilter(elementFilterKey, (key, element) -> {
			return new PageSpeedDisplayStrategy(results, element, key, yesNo, metrics);
		});
	}
}
