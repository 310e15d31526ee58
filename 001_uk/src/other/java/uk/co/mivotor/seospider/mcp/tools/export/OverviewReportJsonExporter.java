/*
 * Assembles a crawl overview report from the CRAWL-scope snapshot, statistics and SEO elements of
 * a CrawlResults and writes it as pretty-printed JSON. The static export method creates a private
 * instance only to hold two fields it fills first: the first page's URL and the number of
 * URL-table pages a new UrlFilter matches. The metadata section and the depth stats read these
 * fields later. The method then builds each section record in turn and hands the finished
 * CrawlOverviewReport to Jackson, which omits null properties.
 */
package uk.co.mivotor.seospider.mcp.tools.export;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.g.TimestampFormats;
import seo.spider.results.CrawlResults;
import seo.spider.results.CrawlSnapshot;
import seo.spider.results.DepthStats$Category;
import seo.spider.results.ResultsScope;
import seo.spider.seoelements.FilterNames;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.Snapshot;
import seo.spider.seoelements.UrlFilter;
import uk.co.mivotor.seospider.P.LinkCount;
import uk.co.mivotor.seospider.P.ResponseTimeHistogram;
import uk.co.mivotor.seospider.P.UrlStatistics;
import uk.co.mivotor.seospider.data.CrawlPage;
import uk.co.mivotor.seospider.i18n.Messages;

/** Builds a {@code CrawlOverviewReport} directly from {@code CrawlResults} and writes it as JSON. */
final class OverviewReportJsonExporter {

  /**
   * Source of every snapshot, statistic, SEO element and setting the report reads.
   */
  private final CrawlResults results;

  /**
   * Becomes siteCrawled in the metadata section.
   */
  private String siteUrl;
  /**
   * Passed as the third argument of every DepthStat, in place of the summary's encountered count.
   */
  private int totalUrls;

  /**
   * Private, so instances exist only inside export, which sets siteUrl and totalUrls before
   * anything reads them.
   */
  private OverviewReportJsonExporter(CrawlResults results) {
    this.results = results;
  }

  /**
   * Builds the crawl overview report from {@code results} and writes it as JSON to {@code file}.
   */
  @SneakyThrows
  static void export(CrawlResults results, Path file) {
    OverviewReportJsonExporter exporter = new OverviewReportJsonExporter(results);
    // ifPresent leaves siteUrl null when the crawl has no first page, and the NON_NULL mapper then
    // drops siteCrawled from the JSON.
    exporter.results.get(ResultsScope.CRAWL).getFirstPage().ifPresent(
        page -> exporter.siteUrl = page.getUrl());

    // countTotalUrls
    UrlFilter filter = new UrlFilter();
    // Map keys are ignored and only the CrawlPage values are tested; an empty table leaves
    // totalUrls at 0.
    Map<?, CrawlPage> pageMap = exporter.results.get(ResultsScope.CRAWL).urlTable().map();
    for (Map.Entry<?, CrawlPage> entry : pageMap.entrySet()) {
      if (filter.matches(entry.getValue())) {
        exporter.totalUrls++;
      }
    }

    CrawlSnapshot crawl = exporter.results.get(ResultsScope.CRAWL);
    String startDate = TimestampFormats.formatDate(crawl.metadata().startTime());
    String startTime = TimestampFormats.formatTime(crawl.metadata().startTime());
    // The report's lastModifiedDate is the crawl's end time, formatted as a date only.
    String lastModifiedDate = TimestampFormats.formatDate(crawl.metadata().endTime());
    String elapsedTime = crawl.metadata().duration().formatted();

    CrawlMetadata crawlMetadata =
        new CrawlMetadata(exporter.siteUrl, startDate, startTime, lastModifiedDate, elapsedTime);

    UrlStatistics statistics = exporter.results.get(ResultsScope.CRAWL).statistics();
    // The encountered total is reused as the second figure of five summary nodes below.
    int totalUrlsEncountered = statistics.encountered(1);
    // Internal and external counts come from CrawlResults with the CURRENT snapshot rather than
    // from statistics; their sum becomes urlsDisplayed, e.g. 120 internal plus 30 external gives
    // 150.
    int totalInternalUrls = exporter.results.internalCount(1, Snapshot.CURRENT);
    int totalExternalUrls = exporter.results.externalCount(1, Snapshot.CURRENT);

    UrlCounts totalUrlsEncounteredNode =
        new UrlCounts(Messages.get("report.crawloverview.total_urls_encountered"),
            totalUrlsEncountered);
    UrlCounts totalUrlsCrawledNode =
        new UrlCounts(Messages.get("report.crawloverview.total_urls_crawled"),
            statistics.crawled(1), totalUrlsEncountered);
    UrlCounts totalInternalUrlsBlockedByRobotsTxtNode =
        new UrlCounts(Messages.get("report.crawloverview.total_internal_blocked"),
            statistics.internalBlocked(1), totalUrlsEncountered);
    UrlCounts totalExternalUrlsBlockedByRobotsTxtNode =
        new UrlCounts(Messages.get("report.crawloverview.total_external_blocked"),
            statistics.externalBlocked(1), totalUrlsEncountered);
    UrlCounts urlsDisplayedNode =
        new UrlCounts(Messages.get("report.crawloverview.urls_displayed"),
            totalInternalUrls + totalExternalUrls);
    UrlCounts totalInternalUrlsNode =
        new UrlCounts(Messages.get("report.crawloverview.total_internal_urls"),
            totalInternalUrls);
    UrlCounts totalExternalUrlsNode =
        new UrlCounts(Messages.get("report.crawloverview.total_external_urls"),
            totalExternalUrls);
    UrlCounts totalInternalIndexableUrlsNode =
        new UrlCounts(Messages.get("report.crawloverview.total_internal_indexable_urls"),
            statistics.internal(1).indexableCount(), totalUrlsEncountered);
    UrlCounts totalInternalNonIndexableUrlsNode =
        new UrlCounts(Messages.get("report.crawloverview.total_internal_non_indexable_urls"),
            statistics.internal(1).nonIndexableCount(), totalUrlsEncountered);

    // The argument order must match Summary's component order; all nine are UrlCounts, so a swap
    // would still compile.
    Summary summary = new Summary(totalUrlsEncounteredNode, totalUrlsCrawledNode,
        totalInternalUrlsBlockedByRobotsTxtNode, totalExternalUrlsBlockedByRobotsTxtNode,
        urlsDisplayedNode, totalInternalUrlsNode, totalExternalUrlsNode,
        totalInternalIndexableUrlsNode, totalInternalNonIndexableUrlsNode);

    // Receives one group per element value that ends up with at least one filter whose urlCount is
    // above zero.
    List<SeoElementFilterCounts> seoElementFilterCountsList = new ArrayList<>();

    for (SeoElement seoElement : exporter.results.seoElements()) {
      // An element that is not applicable for a null argument is left out entirely.
      if (seoElement.isApplicable(null)) {
        // The settings are needed to turn each filter key into its display name.
        SpiderConfigPersistableState config = exporter.results.settings().state();
        List<SeoElementFilterCounts> seoElementFilterCountsTmpList = new ArrayList<>();

        // Each value of an element forms its own group, labelled as the element name followed by
        // the value in parentheses.
        for (String elementValue : ElementValues.of(seoElement)) {

          List<FilterCount> filterCountList = new ArrayList<>();

          // Keeps the element's filter keys whose value equals this one and that are not excluded;
          // equals is called on the valueFor result, so that result must be non-null.
          List<SeoElementFilterKey> filterKeysForElementValue =
              seoElement.filterKeys().stream()
                  .filter(seoElementFilterKey ->
                      seoElement.valueFor(seoElementFilterKey).equals(elementValue))
                  .filter(seoElementFilterKey -> !seoElement.isExcluded(seoElementFilterKey))
                  .toList();

          for (SeoElementFilterKey seoElementFilterKey : filterKeysForElementValue) {
            int filterUrls = seoElement.count(1, Snapshot.CURRENT, seoElementFilterKey);
            int actualFilterUrls = exporter.results
                .count(1, Snapshot.CURRENT, seoElementFilterKey).total();

            // The reported urlCount is the smaller of the element's own count and the CrawlResults
            // total, while filterUrls is passed unchanged; e.g. element 40 and results 35 give
            // urlCount 35 alongside 40.
            FilterCount filterCount = new FilterCount(
                FilterNames.name(seoElementFilterKey, config),
                Math.min(actualFilterUrls, filterUrls), filterUrls);

            // Filters with a urlCount of zero or below are dropped, so a value whose filters are
            // all empty gets an empty list.
            if (filterCount.urlCount > 0) {
              filterCountList.add(filterCount);
            }
          }

          // Each group is added unconditionally here; the loop below filters out groups with empty
          // lists.
          seoElementFilterCountsTmpList.add(new SeoElementFilterCounts(
              seoElement.name() + " (" + elementValue + ")", filterCountList));
        }
        // Only groups with filters reach the report, in ElementValues order within an element and
        // seoElements() order across elements.
        for (SeoElementFilterCounts seoElementFilterCounts : seoElementFilterCountsTmpList) {
          if (!seoElementFilterCounts.filterCounts.isEmpty()) {
            seoElementFilterCountsList.add(seoElementFilterCounts);
          }
        }
      }
    }

    SeoElements seoElements =
        new SeoElements(seoElementFilterCountsList);

    List<DepthStat> urlCountsList = new ArrayList<>();
    // SUCCESS-category counts indexed by depth from 0; the last index is the open-ended bucket.
    List<Integer> mostDetailedInternalDepthCountsList = exporter.results.get(ResultsScope.CRAWL)
        .statistics().depthCounts(1).forCategory(DepthStats$Category.SUCCESS);
    for (int i = 0; i < mostDetailedInternalDepthCountsList.size(); i++) {
      String depthLabel = Integer.toString(i);
      if (i == mostDetailedInternalDepthCountsList.size() - 1) {
        // The deepest bucket is open-ended
        depthLabel = depthLabel + "+";
      }
      // Stop at the first empty depth
      int count = mostDetailedInternalDepthCountsList.get(i);
      // Example: counts [1, 12, 0, 5] report depths 0 and 1 only, and the 5 is never reached; the
      // "+" label appears only when no earlier depth is empty, e.g. [1, 12, 5] ends with "2+".
      if (count == 0) {
        break;
      }
      urlCountsList.add(new DepthStat(depthLabel, count, exporter.totalUrls));
    }
    DepthStats depthStats = new DepthStats(urlCountsList);

    List<TopLink> topLinksList = new ArrayList<>();
    // Each entry carries totalProcessed as its third figure; the list has as many entries as
    // topLinks returns.
    for (LinkCount link : statistics.topLinks(1)) {
      topLinksList.add(new TopLink(link.url(), link.count(), statistics.totalProcessed(1)));
    }
    // The sampleSize is the constant 20, whatever the actual length of topLinksList.
    TopLinksMetaData metaData = new TopLinksMetaData(statistics.totalProcessed(1), 20);
    TopLinks topLinks = new TopLinks(metaData, topLinksList);

    List<Bucket> bucketList = new ArrayList<>();
    ResponseTimeHistogram hist = statistics.responseTimes(1);
    List<Integer> mostDetailedInternalResponseTimesList = hist.counts();
    // The loop bound is hist.size() but values come from counts(), which therefore needs at least
    // that many entries for get(i) to succeed.
    for (int i = 0; i < hist.size(); i++) {
      // Index 0 becomes maxSeconds 1 and index 4 becomes 5.
      int maxSeconds = i + 1;
      int urlCount = mostDetailedInternalResponseTimesList.get(i);
      // The percentage comes from the histogram itself rather than being computed here from
      // urlCount.
      double percentage = hist.percentage(i);
      bucketList.add(new Bucket(maxSeconds, urlCount, percentage));
    }
    ResponseTimes responseTimes =
        new ResponseTimes(bucketList);

    CrawlOverviewReport report = new CrawlOverviewReport(
        crawlMetadata, summary, seoElements, depthStats, topLinks, responseTimes);

    // NON_NULL makes Jackson omit null components instead of writing them as null.
    ObjectMapper mapper =
        new ObjectMapper().setDefaultPropertyInclusion(JsonInclude.Include.NON_NULL);
    // The report is rendered to one String first and then written in one call; Files.writeString
    // encodes it as UTF-8 and creates or truncates the file. Any IOException escapes unchecked
    // through @SneakyThrows.
    Files.writeString(
        file,
        mapper.writerWithDefaultPrettyPrinter().writeValueAsString(report)
    );
  }
}
