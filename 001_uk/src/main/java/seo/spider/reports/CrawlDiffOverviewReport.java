/*
 * Writes a crawl comparison overview as rows into an export writer: a header block with the first
 * pending URL and the current date and time, a ten-column summary table of current against
 * previous counts, one block per SEO element with a row per filter key, then crawl depth and
 * response time sections written through a DataTableReport. The segment argument is ignored, so
 * each call writes the same whole-crawl content. Before each section a progress message is logged
 * and sent to the context's progress listener.
 */
package seo.spider.reports;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.TaskUpdate;
import seo.spider.ui.ChartItemSource;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.crawloverview.ExternalBlockedByRobotsOverview;
import uk.co.mivotor.ui.crawloverview.ExternalUrlsMetric;
import uk.co.mivotor.ui.crawloverview.InternalBlockedByRobotsRow;
import uk.co.mivotor.ui.crawloverview.OverviewTablePanel;
import uk.co.mivotor.ui.crawloverview.OverviewRow;
import uk.co.mivotor.ui.crawloverview.TotalInternalUrlsStat;
import uk.co.mivotor.ui.crawloverview.TotalUrlsEncounteredStat;
import uk.co.mivotor.ui.crawloverview.UrlsCrawledRow;
import uk.co.mivotor.ui.crawloverview.sitestructure.DepthTableModel;
import uk.co.mivotor.ui.crawloverview.responsetimes.CrawlDiffTable2;
import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * The Crawl Diff Overview report: crawl date and time, a summary, the SEO element overview and the
 * crawl depth and response time sections.
 */
public class CrawlDiffOverviewReport extends ReportWriter<SpiderReportContext> {

  private static final Logger logger = LogManager.getLogger(CrawlDiffOverviewReport.class);

  CrawlDiffOverviewReport(SpiderReportContext context) {
    // The report name is translated with the project version passed as its message argument.
    super(Messages.translate("report.crawldiffoverview.reportname",
        ProjectProperties.getInstance().getVersion()), context);
  }

  @Override
  protected final void writeSegment(SegmentInfo ignored, uk.co.mivotor.utils.export.ReportWriter writer) {
    logProgress(Messages.translate("report.crawldiffoverview.progress.writing_date_time"));
    // When no pending link is found, the site cell is written as an empty string.
    writer.appendRow(List.of(Messages.translate("report.crawldiffoverview.site_crawled"),
        context.getReportData().findFirstPending().map(AbstractLink::getUrl).orElse("")));
    // Date and time come from the local clock when the report is written.
    writer.appendRow(List.of(Messages.translate("report.crawldiffoverview.date"),
        LocalDate.now().format(DateTimeFormatter.ISO_DATE)));
    // Truncating to seconds makes ISO_TIME print a value such as 14:05:09 with no fractional part.
    writer.appendRow(List.of(Messages.translate("report.crawldiffoverview.time"),
        LocalTime.now().truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_TIME)));
    writer.writeBlankRow();

    // These ten headings must stay in the same order as the ten cells built in writeOverviewRow,
    // or values land under the wrong column.
    final List<String> headings = new LinkedList<>();
    headings.add(translate("overviewpanel.overview.summary"));
    headings.add(translate("crawldiff.tablecolumn.current_urls"));
    headings.add(translate("crawldiff.tablecolumn.previous_urls"));
    headings.add(translate("crawldiff.tablecolumn.change"));
    headings.add(translate("crawldiff.tablecolumn.change_percent"));
    headings.add(translate("crawldiff.crawldifftype.added"));
    headings.add(translate("crawldiff.crawldifftype.new"));
    headings.add(translate("crawldiff.crawldifftype.removed"));
    headings.add(translate("crawldiff.crawldifftype.missing"));
    headings.add(translate("overviewpanel.description.title"));
    writer.writeRow(headings);

    logProgress(Messages.translate("report.crawldiffoverview.progress.writing_summary"));
    writeOverviewRow(writer, new TotalUrlsEncounteredStat(context.getResults()));
    writeOverviewRow(writer, new InternalBlockedByRobotsRow(context.getResults()));
    writeOverviewRow(writer, new ExternalBlockedByRobotsOverview(context.getResults()));
    writeOverviewRow(writer, new UrlsCrawledRow(context.getResults()));
    writeOverviewRow(writer, new TotalInternalUrlsStat(context.getResults()));
    writeOverviewRow(writer, new ExternalUrlsMetric(context.getResults()));

    writer.writeBlankRow();

    logProgress(Messages.translate("report.crawldiffoverview.progress.writing_seo_elements"));
    // Each element is followed by a blank row, and cancellation is checked once per element.
    for (final AbstractSeoElement element : context.getResults().getUnmodifiableTabs()) {
      writeSeoElement(writer, element);
      writer.writeBlankRow();
      checkCancelled(writer);
    }

    writer.writeBlankRow();

    logProgress(Messages.translate("report.crawldiffoverview.progress.writing_depth_section"));
    // Both table models are built from the current results with the segment count.
    final DepthTableModel depths = new DepthTableModel(context.getResults(), segmentCount());
    writeSection(writer, translate("overviewpanel.site_structure.column.crawl_depth"), depths);

    writer.writeBlankRow();

    logProgress(Messages.translate("report.crawldiffoverview.progress.writing_response_times"));
    final CrawlDiffTable2 times = new CrawlDiffTable2(context.getResults(), segmentCount());
    writeSection(writer, translate("overviewpanel.responsetimes.column.time_secs"), times);
  }

  @Override
  protected final ValidationResult createFinalTask() {
    // Always valid, so this report has no configuration precondition.
    return ValidationResult.valid();
  }

  /**
   * Writes out a list of overview rows for a given SEO element to the given
   * {@code writer}
   *
   * @param writer  The writer to append saved rows to
   * @param element The data element to save rows for
   */
  private static void writeSeoElement(uk.co.mivotor.utils.export.ReportWriter writer, AbstractSeoElement element) {
    final List<String> heading = new LinkedList<>();
    heading.add(element.getLocalizedName());
    writer.appendRow(heading);

    for (SeoElementFilterKey item : element.getFilterKeys()) {
      try {
        // An AssertionError raised while building a row is rethrown with the element's dev name,
        // keeping the original as the cause so the failing element can be identified.
        final OverviewRow row = OverviewTablePanel.createRow(element, item);
        writeOverviewRow(writer, row);
      } catch (AssertionError cause) {
        throw new AssertionError(
            String.format("Failed to write results for SEO element '%s'", element.getDevName()),
            cause);
      }
    }
  }

  private void writeSection(uk.co.mivotor.utils.export.ReportWriter writer, String name, ChartItemSource source) {
    final List<String> heading = new LinkedList<>();
    heading.add(name);
    writer.appendRow(heading);

    // Wraps the chart source in a crawl diff view filter so DataTableReport can write its rows
    // beneath the section heading just appended.
    final NamedViewFilter filter = new NamedViewFilter("", context.getResults(), DiffType.CRAWL, source,
        context.getOutputStore(), context.getProgressListener(), "", false);
    new DataTableReport(filter).writeRows(writer);
  }

  /**
   * Writes out a row to the given {@code writer}
   *
   * @param writer The writer to append a row to
   * @param item   The overview row
   */
  private static void writeOverviewRow(uk.co.mivotor.utils.export.ReportWriter writer, OverviewRow item) {
    final List<Object> record = new LinkedList<>();
    record.add(item.getLocalizedName());
    record.add(item.getCurrent());
    record.add(item.getPrevious());
    record.add(item.getDiff());
    // The percent change is formatted to two decimal places; unlike the next four cells it is not
    // checked for null here.
    record.add(NumberFormat.TWO_DEC_PERCENTAGE.format(item.getPercentChange()));
    // Null added, new, removed or missing counts become empty cells so the row keeps all ten
    // columns aligned with the headings.
    record.add(item.getAdded() != null ? item.getAdded() : "");
    record.add(item.getNew() != null ? item.getNew() : "");
    record.add(item.getRemoved() != null ? item.getRemoved() : "");
    record.add(item.getMissing() != null ? item.getMissing() : "");
    // Rows without an element get an empty last cell; otherwise the unit suffix is written there.
    record.add(item.getElement() != null ? item.getUnitSuffix() : "");

    writer.appendRow(record);
  }

  /**
   * @return The segment count of the current crawl results
   */
  private int segmentCount() {
    // Read from the results on each call rather than cached.
    return context.getResults().getSegmentCount();
  }

  private void logProgress(String message) {
    logger.info(message);
    // The same text goes to the log and, wrapped in a TaskUpdate, to the progress listener.
    context.getProgressListener().visit(new TaskUpdate(message));
  }

  private static String translate(String key) {
    // Translated headings may contain line breaks; replacing each with a space keeps every heading
    // on one line, so "Current\nURLs" becomes "Current URLs".
    return Messages.translate(key).replace("\n", " ");
  }

}
