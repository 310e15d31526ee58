/*
 * Each method turns the crawl session's settings into the hint text a visualisation scale shows
 * when its data source is off. It returns a translated message when the needed setting or metric
 * is missing, and an empty string when it is present. Most methods read only the spider config.
 * The link score check also looks at the overview list and at whether analysis has finished. The
 * methods share no state, so they can be called in any order.
 */
package uk.co.mivotor.ui.visualisations;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.columndata.MozMetricsItem;
import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.config.CrawlAnalysisConfig;
import seo.spider.config.SpiderAhrefsConfig;
import seo.spider.config.SpiderMozConfig;
import seo.spider.config.SpiderPageSpeedConfig;
import seo.spider.config.SpiderStructuredDataConfig;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode;
import uk.co.mivotor.seospider.api.request.RequestLevel;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.linkscore.LinkScoreTab;
import uk.co.mivotor.seospider.i18n.Messages;

final class PlaceholderText {

  /**
   * Returns empty text whatever the session holds, so callers using it never show a hint.
   */
  static String blankText(CrawlSessionResults resultsManager) {
    return "";
  }

  static String gaPlaceholder(CrawlSessionResults resultsManager) {
    if (!resultsManager.getSpiderConfig().getGAConfig().isEnabled()) {
      return Messages.translate("visualisations.scale.placeholder.ga");
    }
    return "";
  }

  static String ga4Placeholder(CrawlSessionResults resultsManager) {
    if (!resultsManager.getSpiderConfig().getGA4Config().isEnabled()) {
      return Messages.translate("visualisations.scale.placeholder.ga4");
    }
    return "";
  }

  static String gscPlaceholder(CrawlSessionResults resultsManager) {
    if (!resultsManager.getSpiderConfig().getGSCConfig().isEnabled()) {
      return Messages.translate("visualisations.scale.placeholder.gsc");
    }
    return "";
  }

  static String gscStatusPlaceholder(CrawlSessionResults resultsManager) {
    if (!resultsManager.getSpiderConfig().getGSCConfig().isEnabled()) {
      return Messages.translate("visualisations.scale.placeholder.gsc");
    }
    return "";
  }

  static String ahrefsPlaceholder(CrawlSessionResults resultsManager) {
    SpiderAhrefsConfig ac = resultsManager.getSpiderConfig().getAhrefsConfig();
    // The hint clears only if Ahrefs is enabled and one configured metric has the same API name as
    // the rank metric. Matching is by API name string, not by object. When the config is disabled,
    // `&&` short-circuits and the metrics are never streamed.
    boolean enabledRankMetric =
        ac.isEnabled()
            && ac.getMetrics().stream()
                .anyMatch(
                    item ->
                        item.getApiName().equals(AhrefsMetricsItem.AHREFS_RANK_HTTP_AND_HTTPS.getApiName()));
    if (!enabledRankMetric) {
      // The metric's user-facing name and the URL mode's short name are passed as message
      // arguments, so the hint can name both settings to turn on.
      return Messages.translate(
          "visualisations.scale.placeholder.ahrefs",
          AhrefsMetricsItem.AHREFS_RANK_HTTP_AND_HTTPS.getUserFacingName(),
          AhrefsUrlMode.EXACT_HTTP_AND_HTTPS.getShortName());
    }
    return "";
  }

  static String mozPlaceholder(CrawlSessionResults resultsManager) {
    SpiderMozConfig mc = resultsManager.getSpiderConfig().getMozConfig();
    // Same rule as Ahrefs: Moz must be enabled and a configured metric must match page authority
    // by API name.
    boolean enabledAuthorityMetric =
        mc.isEnabled()
            && mc.getMetrics().stream()
                .anyMatch(
                    item -> item.getApiName().equals(MozMetricsItem.PAGE_AUTHORITY.getApiName()));
    if (!enabledAuthorityMetric) {
      return Messages.translate(
          "visualisations.scale.placeholder.moz",
          MozMetricsItem.PAGE_AUTHORITY.getUserFacingName(),
          RequestLevel.URL.getDisplayName());
    }
    return "";
  }

  static String linkScorePlaceholder(CrawlSessionResults resultsManager) {
    CrawlAnalysisConfig config = resultsManager.getSpiderConfig().getCrawlAnalysisConfig();
    // True when an overview element whose name equals the link score tab title has its task
    // enabled in the crawl analysis config; an empty overview list gives false.
    boolean requiresTask =
        resultsManager.getOverviewList().stream()
            .filter(seoElement -> seoElement.getName().equals(LinkScoreTab.title))
            .anyMatch(config::isTaskEnabled);
    // Both conditions are needed. For example, if the task is enabled but analysis has not
    // completed, the hint still shows.
    if (resultsManager.isAnalysisComplete() && requiresTask) {
      return "";
    }
    return Messages.translate("visualisations.scale.placeholder.link_score");
  }

  /**
   * Delegates to the shared structured data check, so this and the alternate method always return
   * the same text.
   */
  static String structuredPlaceholder(CrawlSessionResults resultsManager) {
    return structuredDataPlaceholder(resultsManager);
  }

  static String structuredPlaceholderAlt(CrawlSessionResults resultsManager) {
    return structuredDataPlaceholder(resultsManager);
  }

  static String pageSpeedPlaceholder(CrawlSessionResults resultsManager) {
    SpiderPageSpeedConfig psc = resultsManager.getSpiderConfig().getPageSpeedConfig();
    boolean enabledPageSpeedPerformanceScoreMetric =
        psc.isEnabled() && psc.getMetrics().contains(PageSpeedMetricsItem.PERFORMANCE_SCORE);
    if (!enabledPageSpeedPerformanceScoreMetric) {
      return Messages.translate(
          "visualisations.scale.placeholder.page_speed",
          PageSpeedMetricsItem.PERFORMANCE_SCORE.getTitle(),
          PageSpeedCategory.LIGHTHOUSE_METRICS.getLabel());
    }
    return "";
  }

  // No placeholder once any structured data format is extracted during the crawl.
  private static String structuredDataPlaceholder(CrawlSessionResults resultsManager) {
    SpiderStructuredDataConfig sdc = resultsManager.getSpiderConfig().getStructuredDataConfig();
    // Any one of the three extraction formats being on is enough to clear the hint.
    boolean isEnabledForCrawl =
        sdc.isExtractJsonLd() || sdc.isExtractMicrodata() || sdc.isExtractRdfa();
    if (!isEnabledForCrawl) {
      return Messages.translate("visualisations.scale.placeholder.structured_data");
    }
    return "";
  }
}
