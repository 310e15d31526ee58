/*
 * Builds a crawl overview spreadsheet for one segment by writing blocks in a fixed sequence: crawl
 * metadata, a summary of encountered URLs, displayed totals, one block per SEO element with a row
 * per filter, a depth histogram, the top inlinked pages and response-time buckets. Every count row
 * goes through addRow, which pairs a count with a denominator and a formatted percentage. Each
 * block announces itself through logProgress, and checkCancelled runs between blocks and inside
 * the longer loops. matchedCount is filled by the first pass over the URL store and only read
 * later as the depth rows' denominator, so that pass must come before the depth block.
 */
package seo.spider.reports;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.DepthStats;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.InternalHtml2xxFilter;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilters;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.seospider.stats.ResponseTimes;
import uk.co.mivotor.seospider.stats.SpiderStats;
import uk.co.mivotor.seospider.stats.SegmentItem;
import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * A report that gives an overview of a crawl.
 */
class CrawlOverviewReport extends seo.spider.reports.ReportWriter<ReportContext> {
    /**
     * Receives the raw progress keys at INFO level, and a warning whenever addRow sees a count
     * larger than its total.
     */
    private static final Logger LOG = LogManager.getLogger(CrawlOverviewReport.class);

    /**
     * Description for every row of the totals block, and also the name of that block's first row.
     */
    private static final String URLS_DISPLAYED = Messages.translate("report.crawloverview.urls_displayed");
    /**
     * Description for every summary row, all of which divide by the encountered count.
     */
    private static final String URLS_ENCOUNTERED = Messages.translate("report.crawloverview.urls_encountered");

    /**
     * Decides which known URLs are counted into matchedCount; its name also labels each depth row.
     */
    private final InternalHtml2xxFilter filter;

    /**
     * Localized column heading shared by the summary header and the response-times header.
     */
    private static final String URLS = Messages.translate("overviewpanel.overview.urls");
    /**
     * Number of known URLs accepted by filter, accumulated in writeSegment and used as the
     * denominator of the depth rows.
     */
    private int matchedCount;
    /**
     * Starts empty and stays empty when no pending link is found, so the site crawled row then
     * shows a blank value.
     */
    private String siteUrl;

    /**
     * The report title is the translated report name with the project version passed in as its
     * argument.
     */
    CrawlOverviewReport(ReportContext context) {
        super(Messages.translate("report.crawloverview.reportname", ProjectProperties.getInstance().getVersion()),
                context);

        siteUrl    = "";
        matchedCount = 0;
        filter       = new InternalHtml2xxFilter();
    }

    /**
     * The parameter named filter shadows the field, which is why the counting pass refers to
     * this.filter. The segment count from context.getResults() is the key passed to every
     * per-segment statistic below, so all blocks describe the same segment.
     */
    @Override
    protected final void writeSegment(final SegmentInfo filter, final ReportWriter writer) {

        // site url
        context.getReportData().findFirstPending().ifPresent(this::recordSiteUrl);
        logProgress("report.crawloverview.progress.calculating_inlinks");
        // url count
        {
            // Walks every known URL once; this pass has to finish before the depth block, which
            // divides by the resulting count.
            Iterator<Map.Entry<String, AbstractLink>> entries =
                context.getReportData().getUrlStore().getKnownUrls().entrySet().iterator();
            while (entries.hasNext()) {
                AbstractLink resultData;
                Map.Entry<String, AbstractLink> entry;
                entry      = entries.next();
                resultData = entry.getValue();
                if (this.filter.matches(resultData)) {
                    ++matchedCount;
                }
            }
        }
        logProgress("report.crawloverview.progress.writing_date_time");
        List<Object> contentPage = List.of(
            Messages.translate("report.crawloverview.site_crawled"), siteUrl);
        writer.appendRow(contentPage);
        // Start date and start time both come from getCrawlStartTime, split into separate date and
        // time cells by DateTimeFormatting.
        contentPage = List.of(
            Messages.translate("report.crawloverview.start_date"),
            DateTimeFormatting.formatDate(context.getReportData().getPerformanceMonitor().getCrawlStartTime()));
        writer.appendRow(contentPage);
        contentPage = List.of(
            Messages.translate("report.crawloverview.start_time"),
            DateTimeFormatting.formatTime(context.getReportData().getPerformanceMonitor().getCrawlStartTime()));
        writer.appendRow(contentPage);
        contentPage = List.of(
            Messages.translate("report.crawloverview.last_modified_date"),
            DateTimeFormatting.formatDate(context.getReportData().getPerformanceMonitor()
                .getCrawlModifiedTime()));
        writer.appendRow(contentPage);
        contentPage = List.of(
            Messages.translate("report.crawloverview.last_modified_time"),
            DateTimeFormatting.formatTime(context.getReportData().getPerformanceMonitor()
                .getCrawlModifiedTime()));
        writer.appendRow(contentPage);
        // The elapsed cell shows the value of getAverageResult, rendered as hours, minutes and
        // seconds.
        contentPage = List.of(
            Messages.translate("report.crawloverview.elapsed"),
            context.getReportData().getPerformanceMonitor().getAverageResult().toHoursMinutesSeconds());
        writer.appendRow(contentPage);
        // Report date and time come from the local clock at this point, read in two separate
        // calls; the date uses ISO_DATE formatting rather than DateTimeFormatting.
        LocalDate now = LocalDate.now();
        contentPage = List.of(
            Messages.translate("report.crawloverview.report_date"),
            now.format(DateTimeFormatter.ISO_DATE));
        writer.appendRow(contentPage);
        LocalDateTime time = LocalDateTime.now();
        contentPage = List.of(
            Messages.translate("report.crawloverview.report_time"),
            DateTimeFormatting.formatTime(time));
        writer.appendRow(contentPage);
        writer.writeBlankRow();
        // headers
        List<String> headerRow = new LinkedList<>();
        headerRow.add(Messages.translate("report.crawloverview.summary"));
        headerRow.add(URLS);
        headerRow.add(Messages.translate("report.crawloverview.percent_of_total"));
        headerRow.add(Messages.translate("report.crawloverview.total_urls"));
        headerRow.add(Messages.translate("report.crawloverview.total_urls_description"));
        writer.writeRow(headerRow);
        logProgress("report.crawloverview.progress.writing_summary");
        // summary
        {
            final SpiderStats spiderStats = context.getReportData().getStats();
            // urlsEncountered is the denominator of all four summary rows, so the first row
            // compares the count with itself; with 250 encountered it shows 250 of 250.
            final int urlsEncountered = spiderStats.getSegmentInternalCount(
                context.getResults().getSegmentCount());
            addRow(writer, Messages.translate("report.crawloverview.total_urls_encountered"),
                urlsEncountered, urlsEncountered, URLS_ENCOUNTERED);
            // crawled
            addRow(writer, Messages.translate("report.crawloverview.total_urls_crawled"),
                spiderStats.getSegmentRedirects(context.getResults().getSegmentCount()),
                urlsEncountered, URLS_ENCOUNTERED);
            // intler blocked
            addRow(writer, Messages.translate("report.crawloverview.total_internal_blocked"),
                spiderStats.getSegmentUrlCount(context.getResults().getSegmentCount()),
                urlsEncountered, URLS_ENCOUNTERED);
            // external blocked
            addRow(writer, Messages.translate("report.crawloverview.total_external_blocked"),
                spiderStats.getSegmentErrors(context.getResults().getSegmentCount()),
                urlsEncountered, URLS_ENCOUNTERED);
        }
        // end the summary
        writer.writeBlankRow();
        checkCancelled(writer);
        // totals
        logProgress("report.crawloverview.progress.writing_totals");
        {
            // The segment count doubles as the version id handed to the row-count queries together
            // with the context's SEO elements.
            final int versionId = context.getResults().getSegmentCount();
            final CrawlDiffType rowSink = context.getSeoElements();
            final int totalInternal = context.getResults().getInternalRowCount(versionId, rowSink);
            final int totalExternal = context.getResults().getExternalRowCount(versionId, rowSink);
            // all displayed URLs
            final int urlsDisplayed = totalInternal + totalExternal;
            // Internal and external counts add up to the displayed total; with 80 internal and 20
            // external, the displayed row shows 100 of 100, the internal row 80 of 100 and the
            // external row 20 of 100. The indexable and non-indexable rows below also divide by
            // this displayed total.
            addRow(writer, URLS_DISPLAYED, urlsDisplayed, urlsDisplayed, URLS_DISPLAYED);
            // intertal urls
            addRow(writer, Messages.translate("report.crawloverview.total_internal_urls"),
                totalInternal, urlsDisplayed, URLS_DISPLAYED);
            // external urls
            addRow(writer, Messages.translate("report.crawloverview.total_external_urls"),
                totalExternal, urlsDisplayed, URLS_DISPLAYED);
            // indexable
            addRow(writer, Messages.translate("report.crawloverview.total_internal_indexable_urls"),
                context.getReportData().getStats().getSegmentOverview(
                    versionId).getIndexable(),
                urlsDisplayed, URLS_DISPLAYED);
            // non-indexable
            addRow(writer, Messages.translate("report.crawloverview.total_internal_non_indexable_urls"),
                context.getReportData().getStats().getSegmentOverview(
                    versionId).getNonIndexable(),
                urlsDisplayed, URLS_DISPLAYED);
        }
        writer.writeBlankRow();
        logProgress("report.crawloverview.progress.writing_seo_elements");
        // seo elements
        {
            final CrawlSessionResults results = context.getResults();
            // Each tab yields a heading row, one row per filter key and a trailing blank row, with
            // a cancellation check after each element.
            Iterator<AbstractSeoElement> elements = results.getUnmodifiableTabs().iterator();
            while (elements.hasNext()) {
                AbstractSeoElement element = elements.next();
                writeSeoElement(writer, element);
                writer.writeBlankRow();
                checkCancelled(writer);
            }
        }
        writer.writeBlankRow();
        logProgress("report.crawloverview.progress.writing_depth");
        // depth
        {
            List<String> headerDepth = new LinkedList<>();
            headerDepth.add(Messages.translate("report.crawloverview.depth"));
            writer.appendRow(headerDepth);
            // Only the success category of the depth stats is read; the list index becomes the row
            // label.
            final List<Integer> depthCounts =
                context.getReportData().getStats().getDepthStats(
                    context.getResults().getSegmentCount()).getCounts(DepthStats.Category.SUCCESS);
            // Local copy of the field, holding the count fixed by the earlier pass over the URL
            // store.
            final int matchedCount = this.matchedCount;
            for (int i = 0; i < depthCounts.size(); ++i) {
                String value = Integer.toString(i);
                // The last entry is labelled with a trailing plus, so four counts give labels 0,
                // 1, 2 and 3+. An empty list writes no depth rows.
                if (i == depthCounts.size() - 1) {
                    value += "+";
                }
                final int count = depthCounts.get(i);
                addRow(writer, value, count, matchedCount, this.filter.getName());
                checkCancelled(writer);
            }
        }
        writer.writeBlankRow();
        logProgress("report.crawloverview.progress.writing_top_links");
        // top internal links
        {
            List<String> headerTitle = new LinkedList<>();
            // The heading is translated with 20 passed as its argument.
            headerTitle.add(Messages.translate("report.crawloverview.top_inlinks", 20));
            writer.appendRow(headerTitle);
            for (final SegmentItem inlinkData : context.getReportData().getStats().getSegmentItems(
                context.getResults().getSegmentCount())) {
                final String title = inlinkData.getUrl();
                int count = inlinkData.getCount();
                // Each row divides the URL's count by the segment total from stats and carries a
                // fixed English description instead of a translated one.
                addRow(writer, title, count,
                    context.getReportData().getStats().getSegmentTotal(
                        context.getResults().getSegmentCount()),
                    "Internal HTML pages with 2xx response");
                checkCancelled(writer);
            }
        }
        writer.writeBlankRow();
        logProgress("report.crawloverview.progress.writing_response_times");
        // times
        {
            List<String> timesHeader = new LinkedList<>();
            timesHeader.add(Messages.translate("report.crawloverview.response_times"));
            timesHeader.add(URLS);
            timesHeader.add(Messages.translate("report.crawloverview.percent_of_total"));
            writer.appendRow(timesHeader);
            // data time bucket
            final SpiderStats spiderStats = context.getReportData().getStats();
            final ResponseTimes times =
                spiderStats.getResponseTimes(context.getResults().getSegmentCount());
            List<Integer> buckets = times.getBuckets();
            // Loops to getHighestNonZeroBucket() and reads buckets by index, so the bucket list
            // must hold at least that many entries.
            for (int i = 0; i < times.getHighestNonZeroBucket(); ++i) {
                final int bucket = buckets.get(i);
                // The percentage is taken from ResponseTimes itself rather than from addRow, so no
                // clamping or warning applies to these rows.
                double percent = times.getBucketPercentage(i);
                // The label is i + 1, so bucket index 0 is printed as 1 and index 2 as 3.
                int startSec = i + 1;
                List<Object> content = new LinkedList<>();
                content.add(startSec);
                content.add(bucket);
                content.add(PercentageUtils.formatPercent(percent));
                writer.appendRow(content);
                checkCancelled(writer);
            }
        }
    }

    @Override
    protected final ValidationResult createFinalTask() {
        return ValidationResult.valid();
    }

    /**
     * Callback for findFirstPending; replaces siteUrl with the link's URL.
     */
    private void recordSiteUrl(final AbstractLink urlData) {
        siteUrl = urlData.getUrl();
    }

    /**
     * Log a progress message.
     *
     * @param key key
     */
    private void logProgress(String key) {
        // The supplier form defers translateRaw until INFO logging is enabled, while the progress
        // listener receives the translated text on every call.
        LOG.info(() -> Messages.translateRaw(key));
        context.getProgressListener().visit(new TaskUpdate(Messages.translate(key)));
    }

    /**
     * The percentage numerator is capped at total: count 12 with total 10 logs a warning and
     * formats the percentage from 10 of 10, while the count cell still shows 12.
     */
    private static void addRow(ReportWriter writer, String name, int count,
                               int total, String description) {
        int totalValue = count > total ? total : count;
        if (count > total) {
            LOG.warn(() -> String.format("Count %s was larger than total %s for '%s'", count,
                total, name));
        }
        List<Object> row = new LinkedList<>();
        row.add(name);
        row.add(count);
        row.add(PercentageUtils.formatPercent(totalValue, total));
        row.add(total);
        row.add(description);
        writer.appendRow(row);
    }

    /**
     * Counts the context's filtered items for key and writes them against the given total.
     */
    private void addFilterRow(ReportWriter writer, SeoElementFilterKey key, String title, int total,
                              String description) {
        addRow(writer, title, context.getFilteredItems(key).size(), total, description);
    }

    /**
     * Writes a heading row with the element's localized name, then one row per filter key, titled
     * by SeoElementFilters.describeFilter with the spider configuration's persistable state and
     * divided by the element's row count for that key.
     */
    private void writeSeoElement(ReportWriter writer, AbstractSeoElement element) {
        List<String> row = new LinkedList<>();
        row.add(element.getLocalizedName());
        writer.appendRow(row);
        for (SeoElementFilterKey key : element.getFilterKeys()) {
            try {
                addFilterRow(writer, key, SeoElementFilters.describeFilter(key,
                    context.getResults().getSpiderConfig().getPersistableState()),
                    element.getRowCount(context.getResults().getSegmentCount(), context.getSeoElements(), key),
                    element.getKeyTitle(key));
            } catch (final AssertionError failure) {
                // rethrow this to get the element name in the backtrace
                throw new AssertionError(String.format(
                    "Failed to write results for SEO element '%s'", element.getDevName()), failure);
            }
        }
    }
}
