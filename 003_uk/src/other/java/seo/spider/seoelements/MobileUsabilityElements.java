/*
 * Sorts crawled pages into mobile usability lists: an all list plus lists for viewport, target
 * size, content width, font size, unsupported plugins and alternate links. The constructor
 * registers a display strategy factory for each key, four of them page-speed strategies built
 * through addMetric. populateElement and refreshForRecord both go through forEachMetric, which
 * checks acceptsRecord and then hands each matching list to the given action. processPageSpeed and
 * processPageSpeedRecord update only the four page-speed lists when results arrive.
 */
package seo.spider.seoelements;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.display.FilterMatch;
import seo.spider.displaystrategy.MobileAllDisplayStrategy;
import seo.spider.displaystrategy.MobileAltDisplayStrategy;
import seo.spider.displaystrategy.MobilePluginsDisplayStrategy;
import seo.spider.display.PageSpeedDisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.ResultSource;
import seo.spider.spider.ContentTypeUtils;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics.ApiResults;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.items.ScopedUrlList;

/** Provides mobile usability elements. */
public final class MobileUsabilityElements extends SeoElement {

   private static String label;

   static {
      SeoElementCategory.MOBILE.getLabel();
   }

   public static final SeoElementFilterKey allKey = SeoElementFilterKey.MOBILE_ALL;

   public static final SeoElementFilterKey viewportNotSetKey = SeoElementFilterKey.MOBILE_VIEWPORT_NOT_SET;
   public static final SeoElementFilterKey targetSizeKey = SeoElementFilterKey.MOBILE_TARGET_SIZE;
   public static final SeoElementFilterKey contentNotSizedKey = SeoElementFilterKey.MOBILE_CONTENT_NOT_SIZED_CORRECTLY;
   private static SeoElementFilterKey illegibleFontKey = SeoElementFilterKey.MOBILE_ILLEGIBLE_FONT_SIZE;
   private static SeoElementFilterKey unsupportedPluginsKey = SeoElementFilterKey.MOBILE_UNSUPPORTED_PLUGINS;
   private static SeoElementFilterKey alternateLinkKey = SeoElementFilterKey.MOBILE_MOBILE_ALTERNATE_LINK;

   /**
    * All seven keys this element manages; each one gets a display strategy registered in the
    * constructor.
    */
   private static final List<SeoElementFilterKey> allKeys = List.of(
      allKey, viewportNotSetKey, targetSizeKey, contentNotSizedKey, illegibleFontKey,
      unsupportedPluginsKey, alternateLinkKey);

   public MobileUsabilityElements(CrawlStateProvider results) {
      super(results, SeoElementCategory.MOBILE, allKeys, Set.of(API.API_PAGE_SPEED));

      registerFilter(allKey, (k, e) -> new MobileAllDisplayStrategy(results, e, allKey));

      addMetric(viewportNotSetKey, results, List.of(PageSpeedMetricsItem.OPTIMIZE_VIEWPORT_FOR_MOBILE));
      addMetric(targetSizeKey, results, List.of(PageSpeedMetricsItem.TARGET_SIZE));
      addMetric(contentNotSizedKey, results, List.of(PageSpeedMetricsItem.CONTENT_WIDTH));
      addMetric(illegibleFontKey, results, List.of(PageSpeedMetricsItem.FONT_DISPLAY_SIZE));

      registerFilter(unsupportedPluginsKey, (k, e) -> new MobilePluginsDisplayStrategy(results, unsupportedPluginsKey));
      registerFilter(alternateLinkKey, (k, e) -> new MobileAltDisplayStrategy(results, alternateLinkKey));
   }

   @Override
   public void populateElement(AbstractCacheableData record, ResultSource source) {
      // Adds the record to every list it qualifies for; refreshForRecord walks the same lists but
      // calls getByUrl instead.
      forEachMetric(record, x -> x.addToTypes(record));
   }

   @Override
   public void refreshForRecord(AbstractCacheableData record) {
      forEachMetric(record, x -> x.getByUrl(record));
   }

   @Override
   public String describeKey(SeoElementFilterKey key) {
      return "";
   }

   @Override
   public ElementType2 getSourceKind() {
      return ElementType2.pageSpeedSource();
   }

   @Override
   public ElementType2 getTargetKind() {
      return ElementType2.pageSpeedTarget();
   }

   @Override
   public boolean isApplicable(ApiManager api) {
      // Returns true for any API configuration, so this check never excludes the element.
      return true;
   }

   /**
    * Both casts require the record to be a LinkRecord at runtime, otherwise a ClassCastException
    * is thrown.
    */
   @Override
   public boolean acceptsRecord(AbstractCacheableData record) {
      // followed text content with a 2xx status class
      return record.isFollow() && ContentTypeUtils.isTextContent((LinkRecord) record) &&
         StatusCodes.statusClass((LinkRecord) record) == 2;
   }

   @Override
   public SeoElementFilterKey getDefaultKey() {
      return allKey;
   }

   @Override
   public void processPageSpeed(List<ApiResults> results) {
      super.processPageSpeed(results);
      // Each result is matched back to its crawled record by metrics key, and results whose record
      // is not in the cache are skipped. Unlike forEachMetric, acceptsRecord is not checked here,
      // and only the four page-speed lists are updated.
      for (ApiResults result : results) {
         final var metrics = result.getMetrics();
         final var record = (AbstractCacheableData) crawlStateProvider.getCrawlState().getCache().getValues()
            .get(result.getMetricsKey());
         if (record != null) {
            forEachPageSpeedMetric(metrics, x -> x.addToTypes(record));
         }
      }
   }

   @Override
   public void processPageSpeedRecord(AbstractCacheableData record) {
      super.processPageSpeedRecord(record);
      // Refreshes the four page-speed lists for this record whatever its metrics say; the all,
      // plugin and alternate-link lists are left alone.
      getElement(viewportNotSetKey).getByUrl(record);
      getElement(targetSizeKey).getByUrl(record);
      getElement(contentNotSizedKey).getByUrl(record);
      getElement(illegibleFontKey).getByUrl(record);
   }

   /**
    * A rejected record reaches no list. An accepted record always reaches the all list, and other
    * lists only when their data applies, so a page with alternate links, plugins and two flagged
    * metrics reaches five lists.
    */
   private void forEachMetric(AbstractCacheableData record, Consumer<ScopedUrlList> consumer) {
      if (acceptsRecord(record)) {
         consumer.accept(getElement(allKey));
         forEachAlternateLink(record, consumer);
         forEachPluginMetric(record, consumer);
         // Metrics are looked up by the record's cache key, so a page without stored results still
         // reaches the all, alternate and plugin lists.
         final var metrics = record.getContext().getApiResults().getMetricsMap().get(record.getCacheKey());
         if (metrics != null) forEachPageSpeedMetric(metrics, consumer);
      }
   }

   private void forEachPageSpeedMetric(ApiMetrics metrics, Consumer<ScopedUrlList> consumer) {
      // Metrics from a failed request are ignored. The four checks are independent, so one page
      // can reach several metric lists.
      if (metrics.isSuccessOrUnknown()) {
         if (PageSpeedMetricsItem.OPTIMIZE_VIEWPORT_FOR_MOBILE.isPresentIn(metrics)) consumer.accept(getElement(viewportNotSetKey));
         if (PageSpeedMetricsItem.TARGET_SIZE.isPresentIn(metrics)) consumer.accept(getElement(targetSizeKey));
         if (PageSpeedMetricsItem.CONTENT_WIDTH.isPresentIn(metrics)) consumer.accept(getElement(contentNotSizedKey));
         if (PageSpeedMetricsItem.FONT_DISPLAY_SIZE.isPresentIn(metrics)) consumer.accept(getElement(illegibleFontKey));
      }
   }

   private void forEachAlternateLink(AbstractCacheableData record, Consumer<ScopedUrlList> consumer) {
      // Any non-empty alternate link list counts.
      if (!record.getAlternateLinks().isEmpty()) consumer.accept(getElement(alternateLinkKey));
   }

   private void forEachPluginMetric(AbstractCacheableData record, Consumer<ScopedUrlList> consumer) {
      // Missing plugin info and plugin info without plugins both keep the record out of the
      // unsupported plugins list.
      record.getPluginInfo().ifPresent(x -> {
         if (x.hasPlugins()) consumer.accept(getElement(unsupportedPluginsKey));
      });
   }

   private void addMetric(SeoElementFilterKey key, CrawlStateProvider crawlState,
                          List<PageSpeedMetricsItem> metricsItems) {
      // The factory builds the strategy from the registered key and element, passing
      // FilterMatch.YES and the listed page-speed items.
      registerFilter(key, (k, e) -> new PageSpeedDisplayStrategy(crawlState, e, k, FilterMatch.YES, metricsItems));
   }

}
