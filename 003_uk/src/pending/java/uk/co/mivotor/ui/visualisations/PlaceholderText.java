package uk.co.mivotor.ui.visualisations;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.columndata.MozMetricsItem;
import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.config.CrawlAnalysisConfig;
import seo.spider.config.SpiderAhrefsConfig;
import seo.spider.config.SpiderMozConfig;
import seo.spider.config.SpiderPageSpeedConfig;
import seo.spider.config.SpiderStructuredDataConfig;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode;
import uk.co.mivotor.seospider.api.moz2.MozScope;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.linkscore.LinkScoreTab;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Supplies the hint text shown in place of a visualisation scale when its data source is off; an
 * empty string means no hint is needed.
 */
final class PlaceholderText {

  static String blankText(ResultsManager resultsManager) {
    return "";
  }

  static String gaPlaceholder(ResultsManager resultsManager) {
    if (!resultsManager.getConfig().getGoogleAnalytics().isEnabled()) {
      return Messages.get("visualisations.scale.placeholder.ga");
    }
    return "";
  }

  static String ga4Placeholder(ResultsManager resultsManager) {
    if (!resultsManager.getConfig().getGa4().isEnabled()) {
      return Messages.get("visualisations.scale.placeholder.ga4");
    }
    return "";
  }

  static String gscPlaceholder(ResultsManager resultsManager) {
    if (!resultsManager.getConfig().getSearchConsole().isConnected()) {
      return Messages.get("visualisations.scale.placeholder.gsc");
    }
    return "";
  }

  static String gscStatusPlaceholder(ResultsManager resultsManager) {
    if (!resultsManager.getConfig().getSearchConsole().isConnected()) {
      return Messages.get("visualisations.scale.placeholder.gsc");
    }
    return "";
  }

  static String ahrefsPlaceholder(ResultsManager resultsManager) {
    SpiderAhrefsConfig ac = resultsManager.getConfig().getSpider().getAhrefs();
    // Matches by API name rather than enum identity, so the rank metric counts as enabled whenever
    // an item with that name is selected and Ahrefs is on.
    boolean enabledRankMetric =
        ac.isEnabled()
            && ac.getMetrics().stream()
                .anyMatch(
                    item ->
                        item.getApiName().equals(AhrefsMetricsItem.AHREFS_RANK_HTTP_AND_HTTPS.getApiName()));
    // The message names both the metric and the URL scope to select, so the hint tells the user
    // exactly which option to turn on.
    if (!enabledRankMetric) {
      return Messages.format(
          "visualisations.scale.placeholder.ahrefs",
          AhrefsMetricsItem.AHREFS_RANK_HTTP_AND_HTTPS.getUserFacingName(),
          AhrefsUrlMode.EXACT_HTTP_AND_HTTPS.getShortName());
    }
    return "";
  }

  static String mozPlaceholder(ResultsManager resultsManager) {
    SpiderMozConfig mc = resultsManager.getConfig().getSpider().getMoz();
    // Page authority must be among the selected Moz metrics and Moz must be enabled; either one
    // alone still shows the hint.
    boolean enabledAuthorityMetric =
        mc.isEnabled()
            && mc.getMetrics().stream()
                .anyMatch(
                    item -> item.getApiName().equals(MozMetricsItem.PAGE_AUTHORITY.getApiName()));
    if (!enabledAuthorityMetric) {
      return Messages.format(
          "visualisations.scale.placeholder.moz",
          MozMetricsItem.PAGE_AUTHORITY.getUserFacingName(),
          MozScope.URL.getDisplayName());
    }
    return "";
  }

  static String linkScorePlaceholder(ResultsManager resultsManager) {
    CrawlAnalysisConfig config = resultsManager.getConfig().getCrawlAnalysis();
    // True only if some link score element has an analysis task enabled in crawl analysis config.
    boolean requiresTask =
        resultsManager.getSeoElements().stream()
            .filter(seoElement -> seoElement.getTargetKind().equals(LinkScoreTab.LABEL))
            .anyMatch(config::isAnalysisTaskEnabled);
    // The hint is hidden only while post-crawl analysis is pending and will produce link score; in
    // every other case, including after analysis has run, the link score hint is returned.
    if (resultsManager.isPostCrawlPending() && requiresTask) {
      return "";
    }
    return Messages.get("visualisations.scale.placeholder.link_score");
  }

  static String structuredPlaceholder(ResultsManager resultsManager) {
    return structuredDataPlaceholder(resultsManager);
  }

  static String structuredPlaceholderAlt(ResultsManager resultsManager) {
    return structuredDataPlaceholder(resultsManager);
  }

  static String pageSpeedPlaceholder(ResultsManager resultsManager) {
    SpiderPageSpeedConfig psc = resultsManager.getConfig().getSpider().getPageSpeed();
    // Unlike Ahrefs and Moz, this compares enum values directly with contains.
    boolean enabledPageSpeedPerformanceScoreMetric =
        psc.isEnabled() && psc.getMetrics().contains(PageSpeedMetricsItem.PERFORMANCE_SCORE);
    if (!enabledPageSpeedPerformanceScoreMetric) {
      return Messages.format(
          "visualisations.scale.placeholder.page_speed",
          PageSpeedMetricsItem.PERFORMANCE_SCORE.getDisplayName(),
          PageSpeedCategory.LIGHTHOUSE_METRICS.getName());
    }
    return "";
  }

  // No placeholder once any structured data format is extracted during the crawl.
  private static String structuredDataPlaceholder(ResultsManager resultsManager) {
    // Any one of JSON-LD, Microdata or RDFa extraction is enough to suppress the hint.
    SpiderStructuredDataConfig sdc = resultsManager.getConfig().getSpider().getStructuredData();
    boolean isEnabledForCrawl =
        sdc.getExtractJsonLd() || sdc.getExtractMicrodata() || sdc.getExtractRdfa();
    if (!isEnabledForCrawl) {
      return Messages.get("visualisations.scale.placeholder.structured_data");
    }
    return "";
  }
}
