package seo.spider.g;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.reports.DateTimeFormatting;
import seo.spider.reports.ReportExporter;
import seo.spider.reports.ReportWriter;
import seo.spider.reports.SpiderReportContext;
import seo.spider.results.DepthStats;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Writes a crawl overview as a series of blocks, each followed by a blank row: crawl metadata,
 * summary counts, displayed totals, SEO element filters, a depth histogram, top inlinks and
 * response times.
 */
class CrawlOverviewReport extends ReportExporter<SpiderReportContext> {
  private static final Logger LOG = LogManager.getLogger(CrawlOverviewReport.class);

  private static final String URLS_DISPLAYED = uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.urls_displayed");
  private static final String URLS_ENCOUNTERED = uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.urls_encountered");
  private static final String URLS_LABEL = uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.overview.urls");

  private String siteUrl = "";
  /**
   * Counts pages that pass seoFilter and is the denominator for the depth rows. It is an instance
   * field and is never reset, so running this report twice on one instance adds the second run's
   * count to the first.
   */
  private int matchingCount = 0;

  private final seo.spider.seoelements.SeoElementCheck seoFilter;

  CrawlOverviewReport(final SpiderReportContext genericReportManager) {
    super(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.reportname", uk.co.mivotor.utils.app.AppContext.id1986286646().id499292051()), genericReportManager);
    seoFilter = new seo.spider.seoelements.id1842295815();
  }

  @Override
  protected final void id1986286646(final SegmentInfo segmentInfo, final uk.co.mivotor.utils.export.ReportWriter writer) {
    // siteUrl stays "" when no site entry is present, so the "site crawled" row is then written
    // with an empty value.
    final var siteEntry = id185793919_2.id().id117210739();

    siteEntry.ifPresent(page -> {
      siteUrl = page.id1193039905();
    });

    logProgress("report.crawloverview.progress.calculating_inlinks");
    var unmodifiableMap = id185793919_2.id().id2017611188().id142006137();
    // Only the values are used; each one is cast to the page type, so a value of any other type
    // fails here with ClassCastException.
    for (final Map.Entry<?, ?> entry : unmodifiableMap.entrySet()) {
      final uk.co.mivotor.seospider.data.AbstractLink page = (uk.co.mivotor.seospider.data.AbstractLink) entry.getValue();
      if (seoFilter.id1986286646(page)) {
        matchingCount++;
      }
    }

    logProgress("report.crawloverview.progress.writing_date_time");
    final List<String> siteUrlRow = List.of(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.site_crawled"), siteUrl);

    writer.id142006137(siteUrlRow);

    // formatDate and formatTime return "" for a null start time, so the date and time rows are
    // still written when it is null.
    final java.time.LocalDateTime startTime = id185793919_2.id().id1500234459().id247932021();
    final var elapsedTime = id185793919_2.id().id1500234459().id1434253325();

    final List<String> startDateRow = List.of(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.start_date"), DateTimeFormatting.formatDate(startTime));
    writer.id142006137(startDateRow);

    final List<String> startTimeRow = List.of(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.start_time"), DateTimeFormatting.formatTime(startTime));
    writer.id142006137(startTimeRow);

    final var elapsedRow = List.of(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.elapsed"), elapsedTime.id185793919());
    writer.id142006137(elapsedRow);

    // The report date and time come from the local clock when the report is written, not from the
    // crawl, so they differ on every export.
    final LocalDate reportDate = LocalDate.now();
    final String reportDateString = reportDate.format(DateTimeFormatter.ISO_DATE);
    writer.id142006137(List.of(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.report_date"), reportDateString));

    final List<String> reportTimeRow = List.of(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.report_time"), DateTimeFormatting.formatTime(LocalTime.now()));
    writer.id142006137(reportTimeRow);

    writer.id1986286646();
    final List<String> summaryRow = new LinkedList<>();
    summaryRow.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.summary"));
    summaryRow.add(URLS_LABEL);
    summaryRow.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.percent_of_total"));
    summaryRow.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.total_urls"));
    summaryRow.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.total_urls_description"));
    writer.id1986286646(summaryRow);

    logProgress("report.crawloverview.progress.writing_summary");
    final uk.co.mivotor.seospider.stats.SpiderStats summaryStats = id185793919_2.id().id995128248();
    // dataTotal is the denominator for all four rows below, so the "encountered" row always shows
    // 100% of itself.
    final int dataTotal = summaryStats.id247932021(id185793919_2.id406866189().id1310657467());

    final int crawlTotal = summaryStats.id1702790497(id185793919_2.id406866189().id1310657467());
    final int blockedInternal = summaryStats.id499292051(id185793919_2.id406866189().id1310657467());
    final int blockedExternal = summaryStats.id1491090013(id185793919_2.id406866189().id1310657467());

    writeCount(writer, uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.total_urls_encountered"), dataTotal, dataTotal, URLS_ENCOUNTERED);
    writeCount(writer, uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.total_urls_crawled"), crawlTotal, dataTotal, URLS_ENCOUNTERED);
    writeCount(writer, uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.total_internal_blocked"), blockedInternal, dataTotal, URLS_ENCOUNTERED);
    writeCount(writer, uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.total_external_blocked"), blockedExternal, dataTotal, URLS_ENCOUNTERED);
    writer.id1986286646();
    id185793919(writer);

    logProgress("report.crawloverview.progress.writing_totals");
    final var currentFilter = id185793919_2.id406866189().id1310657467();
    final seo.spider.seoelements.CrawlDiffType tabKey = id185793919_2.id1434253325();

    final int internalTotal = id185793919_2.id406866189().id1986286646(currentFilter, tabKey);
    final int externalTotal = id185793919_2.id406866189().id142006137(currentFilter, tabKey);
    // Internal and external counts are added here, so the displayed total is at least as large as
    // either of them when both are non-negative. The indexable and non-indexable rows use this
    // same denominator.
    final int displayedTotal = internalTotal + externalTotal;
    writeCount(writer, URLS_DISPLAYED, displayedTotal, displayedTotal, URLS_DISPLAYED);
    writeCount(writer, uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.total_internal_urls"), internalTotal, displayedTotal, URLS_DISPLAYED);
    writeCount(writer, uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.total_external_urls"), externalTotal, displayedTotal, URLS_DISPLAYED);

    final int indexable = id185793919_2.id().id995128248().id142006137(currentFilter).id142006137();
    final int nonIndexable = id185793919_2.id().id995128248().id142006137(currentFilter).id185793919();
    writeCount(writer, uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.total_internal_indexable_urls"), indexable, displayedTotal, URLS_DISPLAYED);
    writeCount(writer, uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.total_internal_non_indexable_urls"), nonIndexable, displayedTotal, URLS_DISPLAYED);

    writer.id1986286646();

    logProgress("report.crawloverview.progress.writing_seo_elements");
    final var seoElements = id185793919_2.id406866189();
    // Each element block ends with a blank row, and one more blank row follows after the loop.
    // This leaves two blank rows before the depth block.
    for (final uk.co.mivotor.seospider.elements.AbstractSeoElement element : seoElements.id2070281971()) {
      writeSeoElement(writer, element);
      writer.id1986286646();
      id185793919(writer);
    }

    writer.id1986286646();

    logProgress("report.crawloverview.progress.writing_depth");
    final List<String> depthHeader = new LinkedList<>();
    depthHeader.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.depth"));
    writer.id142006137(depthHeader);

    final List<Integer> depthList = id185793919_2.id().id995128248().id185793919(id185793919_2.id406866189().id1310657467()).id1986286646(DepthStats.Category.SUCCESS);
    // The index is the depth level, so row labels run "0", "1", … and the last bucket is shown as
    // "n+".
    for (int depthIndex = 0; depthIndex < depthList.size(); depthIndex++) {
      final int depth = depthList.get(depthIndex);
      StringBuilder depthChoice = new StringBuilder().append(depthIndex);
      // The last bucket also covers every deeper level
      if (depthIndex == depthList.size() - 1) {
        depthChoice.append('+');
      }

      // The denominator is matchingCount, not the crawl total. The depth rows therefore give
      // percentages of the pages that pass seoFilter.
      writeCount(writer, depthChoice.toString(), depth, matchingCount, seoFilter.id1986286646());
      id185793919(writer);
    }

    writer.id1986286646();

    logProgress("report.crawloverview.progress.writing_top_links");
    final int topLinksSize = 20;
    final List<String> inlinksHeader = new LinkedList<>();
    inlinksHeader.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.top_inlinks", topLinksSize));
    writer.id142006137(inlinksHeader);

    for (var topInlink : id185793919_2.id().id995128248().id406866189(id185793919_2.id406866189().id1310657467())) {
      final String topInlinkUrl = topInlink.id142006137();
      final int topInlinkCount = topInlink.id185793919();
      // The denominator is the same for every row, yet it is fetched again on each pass through
      // the loop.
      final int inlinkCount = id185793919_2.id().id995128248().id234677204(id185793919_2.id406866189().id1310657467());

      // This description is a literal string and is not taken from the localised text used by
      // every other row.
      final String description = "Internal HTML pages with 2xx response";
      writeCount(writer, topInlinkUrl, topInlinkCount, inlinkCount, description);
      id185793919(writer);
    }

    writer.id1986286646();

    logProgress("report.crawloverview.progress.writing_response_times");
    final var responseTimes = new LinkedList<>();
    responseTimes.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.response_times"));
    responseTimes.add(URLS_LABEL);
    responseTimes.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.percent_of_total"));
    writer.id142006137(responseTimes);

    final var timeHistogram = id185793919_2.id().id995128248();
    final var timeSummary = timeHistogram.id1986286646(id185793919_2.id406866189().id1310657467());
    final var counts = timeSummary.id1986286646();

    // Rows are numbered from 1 (i + 1), while the counts and values are read using the 0-based
    // index i.
    for (int i = 0; i < timeSummary.id142006137(); i++) {
      final int count = (Integer) counts.get(i);
      final var value = timeSummary.id1986286646(i);

      final var responseTimesRow = new LinkedList<>();
      responseTimesRow.add(i + 1);
      responseTimesRow.add(count);
      responseTimesRow.add(uk.co.mivotor.seospider.O.id1491090013.id1986286646(value));

      writer.id142006137(responseTimesRow);
      id185793919(writer);
    }
  }

  private void logProgress(final String progress) {
    LOG.info(() -> uk.co.mivotor.seospider.i18n.Messages.translateRaw(progress));
    id185793919_2.id185793919().id1986286646(new seo.spider.spider.TaskUpdate(uk.co.mivotor.seospider.i18n.Messages.translate(progress)));
  }

  private static void writeCount(final uk.co.mivotor.utils.export.ReportWriter writer, final String rowName, final int rowCount, final int rowTotal, final String optionTip) {
    int count = rowCount;
    // Only the percentage uses the clamped count, so it never exceeds rowTotal/rowTotal. The raw
    // rowCount is still written in the count column. For example, 120 of 100 is written as 120
    // with a 100% percentage.
    if (count > rowTotal) {
      LOG.warn(() -> String.format("Count %s was larger than total %s for '%s'", rowCount, rowTotal, rowName));
      count = rowTotal;
    }
    final List<Object> rowData = new LinkedList<>();
    rowData.add(rowName);
    rowData.add(rowCount);
    rowData.add(uk.co.mivotor.seospider.O.id1491090013.id1986286646(count, rowTotal));
    rowData.add(rowTotal);
    rowData.add(optionTip);

    writer.id142006137(rowData);
  }

  private void writeFilterCount(final uk.co.mivotor.utils.export.ReportWriter writer, final SeoElementFilterKey filterKey, final String rowName, final int rowTotal, final String optionTip) {
    // The row count comes from the filter's own result set, while rowTotal is supplied by the
    // caller. The two can disagree, and writeCount then clamps the percentage.
    final var rowCount = id185793919_2.id1986286646(filterKey).id142006137();
    writeCount(writer, rowName, rowCount, rowTotal, optionTip);
  }

  private void writeSeoElement(final uk.co.mivotor.utils.export.ReportWriter writer, final uk.co.mivotor.seospider.elements.AbstractSeoElement element) {
    final LinkedList<Object> seoElementHeader = new LinkedList<>();
    seoElementHeader.add(element.id1986286646());
    writer.id142006137(seoElementHeader);

    final var filterKeys = element.id995128248();
    for (SeoElementFilterKey key : filterKeys) {
      try {
        final String title = seo.spider.seoelements.SeoElementFilters.id1986286646(key, id185793919_2.id().id1432038781());
        // An AssertionError raised while building a row is wrapped with the name of the SEO
        // element that failed, and the export is then aborted.
        final int total = element.id142006137(1, id185793919_2.id1434253325(), key);
        writeFilterCount(writer, key, title, total, element.id142006137(key));
      } catch (AssertionError e) {
        throw new AssertionError(String.format("Failed to write results for SEO element '%s'", element.id142006137()), e);
      }
    }
  }
}
