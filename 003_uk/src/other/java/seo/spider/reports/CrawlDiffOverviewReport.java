/*
 * Writes the crawl comparison overview as a single sheet. It starts with the site, date and time,
 * then writes a ten-column heading row and six summary statistic rows. Next comes one block per
 * displayed SEO element, with a row for each of its filters, followed by crawl depth and response
 * time sections that SegmentExportWriter renders into the same writer. Before each phase,
 * logProgress logs a message and queues it as a task update. writeRecord turns every OverviewItem
 * into a row of ten cells, the same count as the headings.
 */
package seo.spider.reports;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlStorageType;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.SpiderTaskUpdate;
import seo.spider.ui.ColumnSettingsAccess;
import seo.spider.ui.VisibleColumnsChooser;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.crawloverview.ExternalUrlsRow;
import uk.co.mivotor.ui.crawloverview.ExternalBlockedByRobotsStat;
import uk.co.mivotor.ui.crawloverview.InternalBlockedSummary;
import uk.co.mivotor.ui.crawloverview.InternalUrlsRow;
import uk.co.mivotor.ui.crawloverview.OverviewItem;
import uk.co.mivotor.ui.crawloverview.OverviewPanel;
import uk.co.mivotor.ui.crawloverview.TotalUrlsSummary;
import uk.co.mivotor.ui.crawloverview.UrlsCrawledStat;
import uk.co.mivotor.ui.crawloverview.sitestructure.CrawlDiffDepthView;
import uk.co.mivotor.ui.crawloverview.summary.DiffTable;
import uk.co.mivotor.utils.productinfo.BuildInfoProvider;
import uk.co.mivotor.utils.report.ReportWriter;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Crawl Diff Overview Report
 */
class CrawlDiffOverviewReport extends ExportTask<ReportContext> {

	private static final Logger LOG = LogManager.getLogger(CrawlDiffOverviewReport.class);


	CrawlDiffOverviewReport(final ReportContext context) {
		// The report name is a translated message filled with the running build's version.
		super(Messages.get("report.crawldiffoverview.reportname", BuildInfoProvider.getInstance().getVersion()), context);
	}


	@Override
	protected void writeBody(final SegmentInfo segmentInfo, final ReportWriter appendableWriter) {
		// date/time information
		logProgress(Messages.get("report.crawldiffoverview.progress.writing_date_time"));
		final String siteCrawledLabel = Messages.get("report.crawldiffoverview.site_crawled");
		final Optional<AbstractCacheableData> rootRecord = context.getSession().getRootRecord();
		// When the session has no root record, the URL stays an empty string, so the "site
		// crawled" row still has two cells.
		String rootUrl = "";
		if (rootRecord.isPresent()) {
			rootUrl = rootRecord.get().getUrl();
		}
		appendableWriter.writeRow(List.of(siteCrawledLabel, rootUrl));
		// Date and time come from the system clock when the export runs, not from the crawl.
		appendableWriter.writeRow(List.of(Messages.get("report.crawldiffoverview.date"), LocalDate.now().format(DateTimeFormatter.ISO_DATE)));
		// Truncating to seconds drops the fraction, so ISO_TIME prints only hours, minutes and
		// seconds.
		appendableWriter.writeRow(List.of(
			Messages.get("report.crawldiffoverview.time"),
			LocalTime.now().truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_TIME)
		));
		appendableWriter.writeBlankRow();

		// write headings
		final List<String> headings = new LinkedList<>();
		// localize replaces newlines with spaces, so multi-line UI labels fit in one header cell.
		headings.add(localize("overviewpanel.overview.summary"));

		// row columns
		headings.add(localize("crawldiff.tablecolumn.current_urls"));
		headings.add(localize("crawldiff.tablecolumn.previous_urls"));
		headings.add(localize("crawldiff.tablecolumn.change"));
		headings.add(localize("crawldiff.tablecolumn.change_percent"));

		// diff table
		headings.add(localize("crawldiff.crawldifftype.added"));
		headings.add(localize("crawldiff.crawldifftype.new"));
		headings.add(localize("crawldiff.crawldifftype.removed"));
		headings.add(localize("crawldiff.crawldifftype.missing"));

		// description
		headings.add(localize("overviewpanel.description.title"));
		appendableWriter.writeHeader(headings);

		// write summary
		logProgress(Messages.get("report.crawldiffoverview.progress.writing_summary"));
		// Each statistic object is built from the current results and written as one row through
		// writeRecord.
		writeRecord(appendableWriter, new TotalUrlsSummary(context.getResults()));
		writeRecord(appendableWriter, new InternalBlockedSummary(context.getResults()));
		writeRecord(appendableWriter, new ExternalBlockedByRobotsStat(context.getResults()));
		writeRecord(appendableWriter, new UrlsCrawledStat(context.getResults()));
		writeRecord(appendableWriter, new InternalUrlsRow(context.getResults()));
		writeRecord(appendableWriter, new ExternalUrlsRow(context.getResults()));
		appendableWriter.writeBlankRow();

		// write seo elements
		logProgress(Messages.get("report.crawldiffoverview.progress.writing_seo_elements"));
		// Each element gets a title row, then its filter rows and a blank separator, and progress
		// is reported once per element.
		for (final SeoElement element : context.getResults().getDisplayElements()) {
			writeElementSection(appendableWriter, element);
			appendableWriter.writeBlankRow();
			reportProgress(appendableWriter);
		}
		appendableWriter.writeBlankRow();

		// write crawl depth
		logProgress(Messages.get("report.crawldiffoverview.progress.writing_depth_section"));
		final CrawlDiffDepthView depthTab = new CrawlDiffDepthView(context.getResults());
		// Both the depth view and the response time table take their depth from getUrlCount, which
		// reads the results' config version.
		depthTab.setDepth(getUrlCount());
		final VisibleColumnsChooser crawlSummaryType = depthTab.getSummaryType();
		writeCrawlSection(appendableWriter, localize("overviewpanel.site_structure.column.crawl_depth"), crawlSummaryType);
		appendableWriter.writeBlankRow();

		// write response times
		logProgress(Messages.get("report.crawldiffoverview.progress.writing_response_times"));
		final DiffTable responseTimes = new DiffTable(context.getResults());
		responseTimes.setDepth(getUrlCount());
		final VisibleColumnsChooser responseTimesType = responseTimes.getSummaryType();
		writeCrawlSection(appendableWriter, localize("overviewpanel.responsetimes.column.time_secs"), responseTimesType);
	}

	/**
	 * Writes the element name alone as a title row, then one OverviewItem row for each of the
	 * element's filter keys.
	 */
	private static void writeElementSection(final ReportWriter out, final SeoElement element) {
		final LinkedList<String> title = new LinkedList<>();
		title.add(element.getName());
		out.writeRow(title);

		for (final SeoElementFilterKey filter : element.getFilterKeys()) {
			try {
				final OverviewItem row = OverviewPanel.createElementNode(element, filter);
				writeRecord(out, row);
			} catch (final AssertionError e) {
				// The AssertionError is rethrown with the element's description, so the failing
				// element can be identified, and the original error is kept as the cause.
				throw new AssertionError(String.format("Failed to write results for SEO element '%s'", element.getDescription()), e);
			}
		}
	}

	/**
	 * Writes a one-cell title row and then the section itself. A SegmentExport over CRAWL storage,
	 * using the given column settings and empty strings for both text arguments, is rendered by
	 * SegmentExportWriter directly into the same writer, so the section appears inline.
	 */
	private void writeCrawlSection(final ReportWriter out, final String title, final ColumnSettingsAccess summaryType) {
		final LinkedList<String> titleRow = new LinkedList<>();
		titleRow.add(title);
		out.writeRow(titleRow);

		final SegmentExport segmentExport = new SegmentExport(
			"",
			context.getResults(),
			CrawlStorageType.CRAWL,
			summaryType,
			context.getDetails(),
			context.getTaskQueue(),
			""
		);

		final SegmentExportWriter segmentExportWriter = new SegmentExportWriter(segmentExport);
		segmentExportWriter.write(out);
	}

	/**
	 * The first five cells are always set, and the diff percent is formatted with
	 * NumberFormats.PERCENT. Each of the last five cells becomes an empty string when its source
	 * is null, so every row has exactly ten cells.
	 */
	private static void writeRecord(final ReportWriter out, final OverviewItem record) {
		final List<Object> row = new LinkedList<>();

		row.add(record.getLabel());
		row.add(record.getCurrent());
		row.add(record.getPrevious());
		row.add(record.getDiff());
		row.add(NumberFormats.PERCENT.format(record.getDiffPercent()));
		row.add(record.getSecondary() != null ? record.getSecondary() : "");
		row.add(record.getCount() != null ? record.getCount() : "");
		row.add(record.getBlockedCount() != null ? record.getBlockedCount() : "");
		row.add(record.getDisplayCount() != null ? record.getDisplayCount() : "");
		// The key is written only when the source type is non-null. Otherwise the cell is empty.
		row.add(record.getSourceType() != null ? record.getKey() : "");

		out.writeRow(row);
	}

	private int getUrlCount() {
		return context.getResults().getConfigVersion();
	}

	private void logProgress(final String message) {
		LOG.info(message);
		// The message also goes onto the task queue as a SpiderTaskUpdate, so it reaches the same
		// place as the numeric progress updates.
		context.getTaskQueue().add(new SpiderTaskUpdate(message));
	}

	private static String localize(final String key) {
		return Messages.get(key).replace("\n", " ");
	}

}
