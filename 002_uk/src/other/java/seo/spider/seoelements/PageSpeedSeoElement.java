/*
 * Sorts crawled HTML URLs into PageSpeed filters: one catch-all filter, one filter per audit
 * issue, and one for failed requests. The constructor registers a MetricsFilter factory for each
 * key. The add, remove and bulk-load paths all go through the two putRule overloads, each with a
 * consumer that adds or removes the URL. A visible URL goes into ALL, and its stored
 * PageSpeedReport decides the rest: a successful report puts it under each issue key whose mapped
 * metric appliesTo the report, and a failed one puts it only under the error key. METRIC_MAPPINGS
 * is the shared table linking each issue key to the single metric that decides membership.
 */
package seo.spider.seoelements;

import static seo.spider.c.FilterFlag.NO;
import static seo.spider.c.FilterFlag.YES;
import static seo.spider.columndata.PageSpeedMetricsItem.*;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import seo.spider.c.FilterFlag;
import seo.spider.c.MetricsFilter;
import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.results.CrawlContext;
import seo.spider.results.ResultsVersion;
import seo.spider.spider.RenderChecks;

import uk.co.mivotor.seospider.J.SeoElementFilter;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiConnections;
import uk.co.mivotor.seospider.api.h.PageSpeedReport;
import uk.co.mivotor.seospider.api.h.PageSpeedResult;
import uk.co.mivotor.seospider.data.RenderStatus;
import uk.co.mivotor.seospider.data.UrlData;
import uk.co.mivotor.seospider.data.UrlRecord;
import uk.co.mivotor.seospider.i18n.Messages;

public final class PageSpeedSeoElement extends SeoElement {
   static {
      // Runs before the field initializers below, because static initializers execute in textual
      // order; it reads none of this class's fields.
      SeoElementType.PAGE_SPEED.register();
   }

   private static SeoElementFilterKey ALL_KEY = SeoElementFilterKey.PAGESPEED_ALL;
   public static final SeoElementFilterKey RENDER_BLOCKING_KEY = SeoElementFilterKey.PAGESPEED_RENDER_BLOCKING_RESOURCES;
   public static final SeoElementFilterKey OFFSCREEN_IMAGES_KEY = SeoElementFilterKey.PAGESPEED_OFFSCREEN_IMAGES;
   public static final SeoElementFilterKey OPTIMIZED_IMAGES_KEY = SeoElementFilterKey.PAGESPEED_USES_OPTIMIZED_IMAGES;
   public static final SeoElementFilterKey RESPONSIVE_IMAGES_KEY = SeoElementFilterKey.PAGESPEED_USES_RESPONSIVE_IMAGES;
   public static final SeoElementFilterKey UNMINIFIED_CSS_KEY = SeoElementFilterKey.PAGESPEED_UNMINIFIED_CSS;
   public static final SeoElementFilterKey UNMINIFIED_JAVASCRIPT_KEY = SeoElementFilterKey.PAGESPEED_UNMINIFIED_JAVASCRIPT;
   public static final SeoElementFilterKey UNUSED_CSS_KEY = SeoElementFilterKey.PAGESPEED_UNUSED_CSS_RULES;
   public static final SeoElementFilterKey UNUSED_JAVASCRIPT_KEY = SeoElementFilterKey.PAGESPEED_UNUSED_JAVASCRIPT;
   public static final SeoElementFilterKey WEBP_IMAGES_KEY = SeoElementFilterKey.PAGESPEED_USES_WEBP_IMAGES;
   public static final SeoElementFilterKey TEXT_COMPRESSION_KEY = SeoElementFilterKey.PAGESPEED_USES_TEXT_COMPRESSION;
   public static final SeoElementFilterKey PRECONNECT_KEY = SeoElementFilterKey.PAGESPEED_USES_REL_PRECONNECT;
   private static SeoElementFilterKey TIME_TO_FIRST_BYTE_KEY = SeoElementFilterKey.PAGESPEED_TIME_TO_FIRST_BYTE;
   public static final SeoElementFilterKey REDIRECTS_KEY = SeoElementFilterKey.PAGESPEED_REDIRECTS;
   public static final SeoElementFilterKey PRELOAD_KEY = SeoElementFilterKey.PAGESPEED_USES_REL_PRELOAD;
   public static final SeoElementFilterKey ANIMATED_CONTENT_KEY = SeoElementFilterKey.PAGESPEED_EFFICIENT_ANIMATED_CONTENT;
   public static final SeoElementFilterKey DOM_SIZE_KEY = SeoElementFilterKey.PAGESPEED_DOM_SIZE;
   public static final SeoElementFilterKey BOOTUP_TIME_KEY = SeoElementFilterKey.PAGESPEED_BOOTUP_TIME;
   public static final SeoElementFilterKey LONG_CACHE_TTL_KEY = SeoElementFilterKey.PAGESPEED_USES_LONG_CACHE_TTL;
   public static final SeoElementFilterKey MAIN_THREAD_WORK_KEY = SeoElementFilterKey.PAGESPEED_MAIN_THREAD_WORK_BREAKDOWN;
   public static final SeoElementFilterKey FONT_DISPLAY_KEY = SeoElementFilterKey.PAGESPEED_FONT_DISPLAY;
   public static final SeoElementFilterKey UNSIZED_IMAGES_KEY = SeoElementFilterKey.PAGESPEED_UNSIZED_IMAGES;
   public static final SeoElementFilterKey LAYOUT_SHIFT_KEY = SeoElementFilterKey.PAGESPEED_LAYOUT_SHIFT;
   /**
    * Assigned, together with the fields after it, in the trailing static block.
    */
   public static final SeoElementFilterKey LEGACY_JAVASCRIPT_KEY;
   private static SeoElementFilterKey REQUEST_ERROR_KEY;
   /**
    * Built in the trailing static block after every key has its value, then passed to the base
    * constructor as this element's full key set.
    */
   private static final List<SeoElementFilterKey> FILTER_KEYS;
   /**
    * Pairs each issue key with the one metric item that decides whether a report lands under that
    * key; ALL and the error key have no entry.
    */
   private static final List<KeyItemPair> METRIC_MAPPINGS;

   public PageSpeedSeoElement(CrawlContext context) {
      // The base class receives the full key list and a set holding only the PageSpeed API.
      super(context, SeoElementType.PAGE_SPEED, FILTER_KEYS, Set.of(API.API_PAGE_SPEED));
      // ALL uses the YES flag with every metric item, and the error key further down uses YES with
      // no items; each issue key uses NO with its own items.
      this.addRule(YES, ALL_KEY, PageSpeedMetricsItem.getAllItems());
      this.addRule(NO, RENDER_BLOCKING_KEY, Arrays.asList(ELIMINATE_RENDER_BLOCKING_RESOURCES));
      this.addRule(NO, RESPONSIVE_IMAGES_KEY, Arrays.asList(PROPERLY_SIZE_IMAGES_MS, PROPERLY_SIZE_IMAGES_SIZE));
      this.addRule(NO, OFFSCREEN_IMAGES_KEY, Arrays.asList(DEFER_OFFSCREEN_IMAGES_MS, DEFER_OFFSCREEN_IMAGES_SIZE));
      this.addRule(NO, UNMINIFIED_CSS_KEY, Arrays.asList(MINIFY_CSS_MS, MINIFY_CSS_SIZE));
      this.addRule(NO, UNMINIFIED_JAVASCRIPT_KEY, Arrays.asList(MINIFY_JAVASCRIPT_MS, MINIFY_JAVASCRIPT_SIZE));
      this.addRule(NO, UNUSED_CSS_KEY, Arrays.asList(REMOVE_UNUSED_CSS_MS, REMOVE_UNUSED_CSS_SIZE));
      this.addRule(NO, UNUSED_JAVASCRIPT_KEY, Arrays.asList(REMOVE_UNUSED_JAVASCRIPT_MS, REMOVE_UNUSED_JAVASCRIPT_SIZE));
      this.addRule(NO, OPTIMIZED_IMAGES_KEY, Arrays.asList(EFFICIENTLY_ENCODE_IMAGES_MS, EFFICIENTLY_ENCODE_IMAGES_SIZE));
      this.addRule(NO, WEBP_IMAGES_KEY, Arrays.asList(NEXT_GEN_IMAGES_MS, NEXT_GEN_IMAGES_SIZE));
      this.addRule(NO, TEXT_COMPRESSION_KEY, Arrays.asList(TEXT_COMPRESSION_MS, TEXT_COMPRESSION_SIZE));
      this.addRule(NO, PRECONNECT_KEY, Arrays.asList(PRECONNECT_MS));
      // A rule can list two items while METRIC_MAPPINGS uses only one of them for membership: this
      // rule has the savings and the category, but only SERVER_RESPONSE_TIMES_CATEGORY decides
      // membership.
      this.addRule(NO, TIME_TO_FIRST_BYTE_KEY, Arrays.asList(SERVER_RESPONSE_TIMES_SAVINGS_MS, SERVER_RESPONSE_TIMES_CATEGORY));
      this.addRule(NO, REDIRECTS_KEY, Arrays.asList(REDIRECTS));
      this.addRule(NO, PRELOAD_KEY, Arrays.asList(PRELOAD));
      this.addRule(NO, ANIMATED_CONTENT_KEY, Arrays.asList(VIDEO_FORMAT_MS, VIDEO_FORMAT_SIZE));
      this.addRule(NO, DOM_SIZE_KEY, Arrays.asList(EXCESSIVE_DOM_SIZE));
      this.addRule(NO, BOOTUP_TIME_KEY, Arrays.asList(JS_EXECUTION_TIME, JS_EXECUTION_TIME_CATEGORY));
      this.addRule(NO, LONG_CACHE_TTL_KEY, Arrays.asList(INEFFICIENT_CACHE_POLICY));
      this.addRule(NO, MAIN_THREAD_WORK_KEY, Arrays.asList(MAIN_THREAD_WORK_MS, MAIN_THREAD_WORK_CATEGORY));
      this.addRule(NO, FONT_DISPLAY_KEY, Arrays.asList(TEXT_VISIBLE_DURING_LOAD));
      this.addRule(NO, UNSIZED_IMAGES_KEY, Arrays.asList(UNSIZED_IMAGES));
      this.addRule(NO, LAYOUT_SHIFT_KEY, Arrays.asList(LAYOUT_SHIFT_ELEMENTS));
      this.addRule(NO, LEGACY_JAVASCRIPT_KEY, Arrays.asList(LEGACY_JAVASCRIPT));
      this.addRule(YES, REQUEST_ERROR_KEY, Collections.emptyList());
   }

   @Override
   public final ElementStatus getStatusA() {
      return ElementStatus.standard();
   }

   @Override
   public final ElementStatus getStatusB() {
      return ElementStatus.extended();
   }

   @Override
   public final List<SeoElementFilterKey> filterKeysFor(SeoElementFilterKey filter) {
      // The filter argument is never read; the result is the element's key list without ALL and
      // the error key, which leaves only the issue keys.
      List<SeoElementFilterKey> keys;
      (keys = this.getFilterKeyList()).remove(ALL_KEY);
      keys.remove(REQUEST_ERROR_KEY);
      return keys;
   }

   @Override
   public final void updateData(UrlData data, ResultsVersion version) {
      // Adds the URL to ALL and to whichever issue or error filters its stored report selects; the
      // results version is not used.
      this.putRule(data, el -> el.add(data));
   }

   @Override
   public final void refreshData(UrlData data) {
      // Uses the same selection logic as updateData, but each chosen filter removes the URL.
      this.putRule(data, el -> el.remove(data));
   }

   @Override
   public final void setFilterData(List<PageSpeedResult> auditList) {
      // The base class handles the list first; this loop then places each audited URL according to
      // its report.
      super.setFilterData(auditList);
      Iterator<PageSpeedResult> iter = auditList.iterator();

      while(iter.hasNext()) {
         PageSpeedResult audit;
         PageSpeedReport report = (audit = iter.next()).getAudit();
         UrlData data;
         // Results whose id has no URL in the store are skipped. Unlike updateData, this path
         // neither checks isDataVisible nor touches ALL, because it calls the report overload
         // directly.
         if ((data = (UrlData)this.context.getData().getStore().getMap().get(audit.getId())) != null) {
            // The copy is needed because data is reassigned inside the condition, so it is not
            // effectively final and the lambda cannot capture it.
            UrlData finalData = data;
            this.putRule(report, (el) -> {
               el.add(finalData);
            });
         }
      }

   }

   @Override
   public final void onDataLoaded(UrlData data) {
      // After the base handling, the URL is taken out of every issue filter and the error filter;
      // this method does not touch ALL.
      super.onDataLoaded(data);
      METRIC_MAPPINGS.stream().map(KeyItemPair::getKey).forEach((key) -> {
         this.getFilter(key).remove(data);
      });
      this.getFilter(REQUEST_ERROR_KEY).remove(data);
   }

   @Override
   public final boolean isDataVisible(UrlData data) {
      return isEligible(data);
   }

   public static boolean isEligible(UrlData data) {
      // True for any excluded URL. Otherwise the URL must be HTML, pass RenderChecks.isApplicable
      // and have render status code 2. A non-HTML URL that is not excluded is never visible, so
      // putRule ignores it.
      return isExcluded(data) || (data.isHtml() && RenderChecks.isApplicable((UrlRecord)data) && RenderStatus.getCode((UrlRecord)data) == 2);
   }

   @Override
   public final String getDescription(SeoElementFilterKey key) {
      return Messages.translate("tab.page_speed.description");
   }

   @Override
   public final boolean isTabVisible(ApiConnections api) {
      // The tab shows when the PageSpeed config entry is enabled or the PageSpeed API reports a
      // connection; either one alone is enough.
      return this.getSeoElementData().getConfig().getPageSpeedName().getEnabled() || api.getPageSpeed().isConnected();
   }

   @Override
   public final SeoElementFilterKey getDefaultKey() {
      return ALL_KEY;
   }

   /**
    * Entry point for URL-based updates: URLs that are not visible are dropped entirely, and
    * visible ones always go to ALL, even when no report exists yet.
    */
   private void putRule(UrlData data, Consumer<SeoElementFilter> acceptor) {
      if (this.isDataVisible(data)) {
         acceptor.accept(this.getFilter(ALL_KEY));
         PageSpeedReport dataReport;
         // The report is looked up by the URL's uid in the crawl store; when none is found, only
         // ALL changes.
         if ((dataReport = data.getCrawlData().getStore().getPageSpeedReports().find(data.getUid())) != null) {
            this.putRule(dataReport, acceptor);
         }
      }

   }

   private void putRule(PageSpeedReport audit, Consumer<SeoElementFilter> acceptor) {
      // Metrics are checked only for successful reports. For example, a failed report skips the
      // loop, and acceptIfNotChecked routes the URL to the error key alone; a successful report
      // may land under several issue keys and never under the error key.
      if (audit.isSuccessful()) {
         Iterator<KeyItemPair> pairs = METRIC_MAPPINGS.iterator();

         while(pairs.hasNext()) {
            KeyItemPair pair;
            // Each pair is tested on its own, so one report can match any number of issue keys.
            this.acceptIfMetric(audit, acceptor, (pair = pairs.next()).key, pair.item);
         }
      }

      this.acceptIfNotChecked(audit, acceptor);
   }

   /**
    * Routes the URL to the error filter when the report did not succeed; a successful report leads
    * to no call.
    */
   private void acceptIfNotChecked(PageSpeedReport audit, Consumer<SeoElementFilter> acceptor) {
      if (!audit.isSuccessful()) {
         acceptor.accept(this.getFilter(REQUEST_ERROR_KEY));
      }

   }

   private void acceptIfMetric(PageSpeedReport audit, Consumer<SeoElementFilter> acceptor, SeoElementFilterKey key, PageSpeedMetricsItem metric) {
      // Membership rests entirely on the metric's appliesTo for this report. For example,
      // DEFER_OFFSCREEN_IMAGES_MS decides OFFSCREEN_IMAGES_KEY, not its size counterpart.
      if (metric.appliesTo(audit)) {
         acceptor.accept(this.getFilter(key));
      }

   }

   private void addRule(FilterFlag filter, SeoElementFilterKey key, Collection<PageSpeedMetricsItem> items) {
      // Registers a factory with the base class that builds a MetricsFilter for the key from the
      // captured flag and items; the lambda never uses its second argument.
      this.putRule(key, (k, x) -> {
         return new MetricsFilter(this.context, k, filter, items);
      });
   }

   static {
      // This block runs last among the static initializers, after every key field above has its
      // value, so both lists are built only from assigned keys.
      LEGACY_JAVASCRIPT_KEY = SeoElementFilterKey.PAGESPEED_LEGACY_JAVASCRIPT;
      REQUEST_ERROR_KEY = SeoElementFilterKey.PAGESPEED_REQUEST_ERROR;
      FILTER_KEYS = Arrays.asList(ALL_KEY, RENDER_BLOCKING_KEY, RESPONSIVE_IMAGES_KEY, OFFSCREEN_IMAGES_KEY, UNMINIFIED_CSS_KEY, UNMINIFIED_JAVASCRIPT_KEY, UNUSED_CSS_KEY, UNUSED_JAVASCRIPT_KEY, OPTIMIZED_IMAGES_KEY, WEBP_IMAGES_KEY, TEXT_COMPRESSION_KEY, PRECONNECT_KEY, TIME_TO_FIRST_BYTE_KEY, REDIRECTS_KEY, PRELOAD_KEY, ANIMATED_CONTENT_KEY, DOM_SIZE_KEY, BOOTUP_TIME_KEY, LONG_CACHE_TTL_KEY, MAIN_THREAD_WORK_KEY, FONT_DISPLAY_KEY, UNSIZED_IMAGES_KEY, LAYOUT_SHIFT_KEY, LEGACY_JAVASCRIPT_KEY, REQUEST_ERROR_KEY);
      METRIC_MAPPINGS = List.of(new KeyItemPair(RENDER_BLOCKING_KEY, ELIMINATE_RENDER_BLOCKING_RESOURCES), new KeyItemPair(OFFSCREEN_IMAGES_KEY, DEFER_OFFSCREEN_IMAGES_MS), new KeyItemPair(OPTIMIZED_IMAGES_KEY, EFFICIENTLY_ENCODE_IMAGES_MS), new KeyItemPair(RESPONSIVE_IMAGES_KEY, PROPERLY_SIZE_IMAGES_MS), new KeyItemPair(UNMINIFIED_CSS_KEY, MINIFY_CSS_MS), new KeyItemPair(UNMINIFIED_JAVASCRIPT_KEY, MINIFY_JAVASCRIPT_MS), new KeyItemPair(UNUSED_CSS_KEY, REMOVE_UNUSED_CSS_MS), new KeyItemPair(UNUSED_JAVASCRIPT_KEY, REMOVE_UNUSED_JAVASCRIPT_MS), new KeyItemPair(WEBP_IMAGES_KEY, NEXT_GEN_IMAGES_MS), new KeyItemPair(TEXT_COMPRESSION_KEY, TEXT_COMPRESSION_MS), new KeyItemPair(PRECONNECT_KEY, PRECONNECT_MS), new KeyItemPair(TIME_TO_FIRST_BYTE_KEY, SERVER_RESPONSE_TIMES_CATEGORY), new KeyItemPair(REDIRECTS_KEY, REDIRECTS), new KeyItemPair(PRELOAD_KEY, PRELOAD), new KeyItemPair(ANIMATED_CONTENT_KEY, VIDEO_FORMAT_MS), new KeyItemPair(DOM_SIZE_KEY, EXCESSIVE_DOM_SIZE), new KeyItemPair(BOOTUP_TIME_KEY, JS_EXECUTION_TIME_CATEGORY), new KeyItemPair(LONG_CACHE_TTL_KEY, INEFFICIENT_CACHE_POLICY), new KeyItemPair(MAIN_THREAD_WORK_KEY, MAIN_THREAD_WORK_CATEGORY), new KeyItemPair(FONT_DISPLAY_KEY, TEXT_VISIBLE_DURING_LOAD), new KeyItemPair(UNSIZED_IMAGES_KEY, UNSIZED_IMAGES), new KeyItemPair(LAYOUT_SHIFT_KEY, LAYOUT_SHIFT_ELEMENTS), new KeyItemPair(LEGACY_JAVASCRIPT_KEY, LEGACY_JAVASCRIPT));
   }
}
