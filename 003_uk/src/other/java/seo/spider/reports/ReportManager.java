/*
 * Turns report requests into tasks on one shared executor. Each queue method builds the matching
 * report or export object from its arguments and hands it to executor.execute. queueSitemapCheck
 * instead submits a lambda and delivers its answer through a callback. stop logs a message and
 * then asks the executor to log the tasks still outstanding.
 */
package seo.spider.reports;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.sitemap.SiteMapFilter;
import seo.spider.ui.pagespeed.ReportColumn;

import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.data.CrawledUrl;
import uk.co.mivotor.seospider.data.LinkPathType;

public class ReportManager {
    /**
     * Package-private and static, so other classes in this package can log under ReportManager's
     * name.
     */
    static final Logger LOG = LogManager.getLogger(ReportManager.class);
    /**
     * Created with the manager and never replaced; every queue method below goes through it, so
     * its policy governs the ordering and concurrency of all reports.
     */
    private final ReportManagerExecutor executor = new ReportManagerExecutor();

    /**
     * Exporter-style requests are wrapped in a task class, while most other methods pass a
     * ReportContext straight to a report constructor.
     */
    public final void queueBulkReport(SegmentExport segmentExporter) { executor.execute(new SegmentExportTask(segmentExporter)); }

    public final void queueExport(SummaryReport report) { executor.execute(new InlinksExport(report)); }

    /**
     * The segment id is passed through unchanged, and this method does not check it against the
     * context.
     */
    public final void queueSegmentReport(ReportContext reportContext, CrawlConfig crawlConfig, int segmentId) {
        executor.execute(new ExportRowBuilder(reportContext, crawlConfig, segmentId));
    }

    /**
     * The callback runs inside the submitted task, on whatever thread the executor uses. It
     * receives true when the filtered page list holds at least one non-null entry, false for an
     * empty list, and is never called if filterPages throws.
     */
    public final void queueSitemapCheck(SiteMapConfig siteMapConfig, ResultsManager resultsManager, Consumer<Boolean> sitemapCheckComplete) {
        executor.execute(() -> {
            final boolean hasUrls = SiteMapFilter.filterPages(1, siteMapConfig, resultsManager)
                    .stream().anyMatch(Objects::nonNull);
            sitemapCheckComplete.accept(hasUrls);
        });
    }

    /**
     * Takes a SiteMapExportTask and queues a SiteMapWriter for it.
     */
    public final void queueCrawlReport(SiteMapExportTask request) { executor.execute(new SiteMapWriter(request)); }

    public final void queueDefaultReport(ReportContext reportContext) { executor.execute(new DefaultReport(reportContext)); }

    public final void queueFilterReport(ReportColumns columns) {
        executor.execute(new FilterReport(columns));
    }

    public final void queueCrawlDiffOverview(ReportContext reportContext) { executor.execute(new CrawlDiffOverviewReport(reportContext)); }

    public final void queueSummaryReport(ExportFilter exportFilter) {
        executor.execute(new SerpSummaryReport(exportFilter));
    }

    /**
     * RedirectChainsReport2 is built with 1 here and with 2 in queueRedirectChainsV2, and that
     * integer is the only difference between the two methods.
     */
    public final void queueRedirectChains(ReportContext reportContext) { executor.execute(new RedirectChainsReport2(reportContext, 1)); }

    /**
     * RedirectToErrorReport takes the same second argument of 1, and RedirectCanonicalChainsReport
     * below takes 2.
     */
    public final void queueRedirectToError(ReportContext reportContext) { executor.execute(new RedirectToErrorReport(reportContext, 1)); }

    public final void queueRedirectChainsV2(ReportContext reportContext) { executor.execute(new RedirectChainsReport2(reportContext, 2)); }

    public final void queueCanonicalChains(ReportContext reportContext) { executor.execute(new CanonicalChainsReport(reportContext)); }

    public final void queueRedirectCanonicalChains(ReportContext reportContext) { executor.execute(new RedirectCanonicalChainsReport(reportContext, 2)); }

    public final void queueStructuredDataErrorSummary(ReportContext reportContext) {
        executor.execute(new StructuredDataErrorSummaryReport(reportContext));
    }

    public final void queueStructuredDataErrors(ReportContext reportContext) {
        executor.execute(new StructuredDataErrorsReport(reportContext));
    }

    public final void queueOtherReport(ReportContext reportContext) { executor.execute(new OtherReport(reportContext)); }

    public final void queueStructuredDataFeatures(ReportContext reportContext) {
        executor.execute(new StructuredDataFeaturesReport(reportContext));
    }

    public final void queueSpecialReport(ReportContext reportContext) { executor.execute(new SpecialReport(reportContext)); }

    /**
     * The list of structured-data filter keys goes to the report as given.
     */
    public final void queueStructuredDataReport(ReportContext reportContext, List<SeoElementFilterKey> structuredDataKeys) {
        executor.execute(new StructuredDataReport(reportContext, structuredDataKeys));
    }

    public final void queueJavascriptErrorSummary(ReportContext reportContext) {
        executor.execute(new JavascriptErrorSummaryReport(reportContext));
    }

    /**
     * Queues an ExactDuplicateReport with reportName passed first; the near-duplicate and
     * cosine-similarity methods below have the same name-plus-context shape.
     */
    public final void queueNamedReport(String reportName, ReportContext reportContext) {
        executor.execute(new ExactDuplicateReport(reportName, reportContext));
    }

    public final void queueNearDuplicate(String reportName, ReportContext reportContext) {
        executor.execute(new NearDuplicateAddressReport(reportName, reportContext));
    }

    public final void queueCosineSimilarity(String reportName, ReportContext reportContext) {
        executor.execute(new CosineSimilarityReport(reportName, reportContext));
    }

    /**
     * The parameters arrive as requests then context, but the constructor takes context, columns,
     * requests and rowWriter, so keep that mapping when changing either side.
     */
    public final void queuePageSpeed(String reportName,
                               List<CrawledUrl> requests,
                               ReportContext context,
                               List<ReportColumn<?>> columns,
                               RowWriter rowWriter) {
        executor.execute(new PageSpeedReport(reportName, context, columns, requests, rowWriter));
    }

    /**
     * PageSpeedOpportunitiesReport is package-private, and callers outside this package can queue
     * it through this public method.
     */
    public final void queuePageSpeedOpportunities(ReportContext reportContext) {
        executor.execute(new PageSpeedOpportunitiesReport(reportContext));
    }

    public final void queueAccessibilitySummary(ReportContext reportContext) {
        executor.execute(new AccessibilitySummaryReport(reportContext));
    }

    public final void queueCssCoverage(ReportContext reportContext) {
        executor.execute(new CssCoverageReport(reportContext));
    }

    public final void queueJavascriptCoverage(ReportContext reportContext) {
        executor.execute(new JavascriptCoverageSummaryReport(reportContext));
    }

    /**
     * AllHreflangReport's constructor is package-private, so this public method lets other
     * packages queue it, and the report itself checks that hreflang was crawled and stored.
     */
    public final void queueAllHreflang(ReportContext reportContext) {
        executor.execute(new AllHreflangReport(reportContext));
    }

    public final void queueHreflangMissingReturnLinks(ReportContext reportContext) {
        executor.execute(new HreflangMissingReturnLinksReport(reportContext));
    }

    public final void queueHreflangNonCanonical(ReportContext reportContext) {
        executor.execute(new HreflangNonCanonicalReport(reportContext));
    }

    public final void queueImageReport(ReportContext reportContext) { executor.execute(new ImageReport(reportContext)); }

    public final void queueHeadingsReport(ReportContext reportContext) { executor.execute(new HeadingsReport(reportContext)); }

    public final void queueItemExport(ItemExport itemExport) {
        executor.execute(new ItemExportTask(itemExport));
    }

    public final void queueResponseTimeReport(ReportContext reportContext) {
        executor.execute(new ResponseTimeReport(reportContext));
    }

    public final void queueQueuedUrls(ReportContext reportContext) {
        executor.execute(new QueuedUrlsReport(reportContext));
    }

    public final void queueSpellingErrors(ReportContext reportContext) {
        executor.execute(new SpellingErrorsExport(reportContext));
    }

    public final void queueTagsReport(ReportContext reportContext) { executor.execute(new TagsReport(reportContext)); }

    /**
     * The path type is handed to PathTypeReport together with the name and context.
     */
    public final void queueLinkTypeReport(String reportName, ReportContext reportContext, LinkPathType pathType) {
        executor.execute(new PathTypeReport(reportName, reportContext, pathType));
    }

    public final void queueHttpHeadersSummary(ReportContext reportContext) {
        executor.execute(new HttpHeadersSummaryReport(reportContext));
    }

    public final void queueLevelReport(ReportContext reportContext) { executor.execute(new LevelReport(reportContext)); }

    public final void queueHttpHeadersExport(ReportContext reportContext) {
        executor.execute(new HttpHeadersExport(reportContext));
    }

    public final void queueCookieSummary(ReportContext reportContext) {
        executor.execute(new CookieSummaryReport(reportContext));
    }

    public final void queueCookieReport(ReportContext reportContext) {
        executor.execute(new CookieReport(reportContext));
    }

    public final void queueRichResults(ReportContext reportContext) {
        executor.execute(new RichResultsReport(reportContext));
    }

    public final void queueExtraReport(ReportContext reportContext) {
        executor.execute(new ExtraReport(reportContext));
    }

    public final void queueSitemapsInspection(ReportContext reportContext) {
        executor.execute(new SitemapsInspectionReport(reportContext));
    }

    /**
     * Report type and WCAG category are forwarded unchanged, with the name and context, to
     * AccessibilityIssuesReport.
     */
    public final void queueAccessibilityIssues(String reportName, ReportContext reportContext, AccessibilityReportType reportType, WcagCategory category) {
        executor.execute(new AccessibilityIssuesReport(reportName, reportContext, reportType, category));
    }

    /**
     * The config export and the issues diff summary below both take a ConfigExportTask but wrap it
     * in different task classes.
     */
    public final void queueConfigExport(ConfigExportTask configExportTask) {
        executor.execute(new ConfigExport(configExportTask));
    }

    public final void queueIssuesDiffSummary(ConfigExportTask configExportTask) {
        executor.execute(new IssuesDiffSummary(configExportTask));
    }

    public final void queueDescriptionReport(ReportContext reportContext) {
        executor.execute(new DescriptionReport(reportContext));
    }

    public final void queueMiscReport(ReportContext reportContext) {  executor.execute(new MiscReport(reportContext)); }

    /**
     * This method does nothing to the executor beyond asking it to log its outstanding tasks.
     */
    public final void stop() {
        LOG.info("Stopping Report Manager and clearing pending tasks");
        executor.logOutstandingTasks();
    }
}
