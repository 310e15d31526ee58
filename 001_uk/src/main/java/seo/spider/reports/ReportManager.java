/*
 * Front for starting reports. Each submit method builds one report or task object from its
 * arguments and passes it to the single ReportExecutor owned by this instance. Nothing is written
 * here; each report object does its own work when the executor runs it. stop logs and then drains
 * outstanding tasks, shutdown shuts the executor down, and execute queues any other Runnable on
 * the same executor.
 */
package seo.spider.reports;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.sitemap.SiteMapUrlCollector;
import seo.spider.ui.pagespeed.ReportColumn;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkPathType;

public class ReportManager {

    static final Logger LOGGER = LogManager.getLogger(ReportManager.class);

    /**
     * Created with the manager and shared by every method. execute, drainOutstandingTasks and
     * shutdown are the only calls made on it.
     */
    private final ReportExecutor executor = new ReportExecutor();

    /**
     * The filter is the only input; no report context is passed.
     */
    public final void submitReportA(NamedViewFilter filter) {
        executor.execute(new DataTableReport(filter));
    }

    public final void submitReportB(LabelledExporter exporter) {
        executor.execute(new ElementLinksReport(exporter));
    }

    /**
     * The label and numeric id are forwarded unchanged to CustomExtractionReport.
     */
    public final void submitReportC(SpiderReportContext context, PrefixedLabel label, int reportId) {
        executor.execute(new CustomExtractionReport(context, label, reportId));
    }

    /**
     * Collects sitemap URLs inside a queued task, with 1 as the first argument. The callback gets
     * true when at least one collected URL is non-null, and false for an empty list. The callback
     * is called from within the task, so this method returns nothing itself.
     */
    public final void submitSitemapCheck(SiteMapConfig config,
                                          CrawlSessionResults results,
                                          Consumer<Boolean> callback) {
        executor.execute(() -> callback.accept(SiteMapUrlCollector.getSitemapUrls(1, config, results).stream()
                .anyMatch(Objects::nonNull)));
    }

    public final void submitReportD(SiteMapReport request) {
        executor.execute(new SiteMapReportTask(request));
    }

    /**
     * Needs only the context; the same holds for most submit methods below.
     */
    public final void submitReportE(SpiderReportContext context) {
        executor.execute(new CrawlOverviewReport(context));
    }

    public final void submitReportF(ColumnSelectionReport request) {
        executor.execute(new CustomSummaryReport(request));
    }

    /**
     * Diff counterpart of the crawl overview submitted by submitReportE.
     */
    public final void submitReportG(SpiderReportContext context) {
        executor.execute(new CrawlDiffOverviewReport(context));
    }

    public final void submitReportH(ProcessedReport request) {
        executor.execute(new SerpSummaryReport(request));
    }

    /**
     * Same report class as submitReportK, but with 1 rather than 2 as its second argument.
     */
    public final void submitReportI(SpiderReportContext context) {
        executor.execute(new RedirectChainsReport(context, 1));
    }

    /**
     * RedirectErrorReport also gets 1 as its second argument.
     */
    public final void submitReportJ(SpiderReportContext context) {
        executor.execute(new RedirectErrorReport(context, 1));
    }

    public final void submitReportK(SpiderReportContext context) {
        executor.execute(new RedirectChainsReport(context, 2));
    }

    /**
     * Takes no numeric argument, unlike the redirect chain reports around it.
     */
    public final void submitReportL(SpiderReportContext context) {
        executor.execute(new CanonicalChainsReport2(context));
    }

    /**
     * The filter is built with the 2 passed here as its hop limit.
     */
    public final void submitReportM(SpiderReportContext context) {
        executor.execute(new RedirectAndCanonicalChainsReport(context, 2));
    }

    public final void submitReportN(SpiderReportContext context) {
        executor.execute(new StructuredDataErrorSummaryReport(context));
    }

    public final void submitReportO(SpiderReportContext context) {
        executor.execute(new StructuredDataErrorsReport2(context));
    }

    public final void submitReportP(SpiderReportContext context) {
        executor.execute(new StructuredDataErrorReport(context));
    }

    public final void submitReportQ(SpiderReportContext context) {
        executor.execute(new StructuredDataGoogleFeaturesSummaryReport(context));
    }

    public final void submitReportR(SpiderReportContext context) {
        executor.execute(new StructuredDataGoogleFeaturesReport(context));
    }

    /**
     * The filter keys are passed through as given; an empty list reaches the report unchanged.
     */
    public final void submitFilteredReport(SpiderReportContext context, List<SeoElementFilterKey> filters) {
        executor.execute(new StructuredDataDetailedReport(context, filters));
    }

    public final void submitReportS(SpiderReportContext context) {
        executor.execute(new JavascriptErrorSummaryReport(context));
    }

    /**
     * The name comes before the context here and in the next two methods.
     */
    public final void submitNamedReportA(String name, SpiderReportContext context) {
        executor.execute(new ExactDuplicateAddressReport(name, context));
    }

    public final void submitNamedReportB(String name, SpiderReportContext context) {
        executor.execute(new NearDuplicateAddressReport(name, context));
    }

    public final void submitNamedReportC(String name, SpiderReportContext context) {
        executor.execute(new CosineSimilarityReport(name, context));
    }

    /**
     * Arguments are reordered for PageSpeedReport, whose constructor takes columns before links.
     * The line writer decides how each response becomes a row.
     */
    public final void submitDetailedReport(String name,
                                            List<AbstractLink> links,
                                            SpiderReportContext context,
                                            List<ReportColumn<?>> columns,
                                            LineWriter lineWriter) {
        executor.execute(new PageSpeedReport(name, context, columns, links, lineWriter));
    }

    public final void submitPageSpeedSummary(SpiderReportContext context) {
        executor.execute(new PageSpeedOpportunitiesReport(context));
    }

    /**
     * AccessibilitySummaryReport's createFinalTask returns invalid when accessibility inspection
     * is off.
     */
    public final void submitAccessibilitySummary(SpiderReportContext context) {
        executor.execute(new AccessibilitySummaryReport(context));
    }

    /**
     * Submits the same report class as submitAccessibilitySummary, with the same context.
     */
    public final void submitReportT(SpiderReportContext context) {
        executor.execute(new AccessibilitySummaryReport(context));
    }

    public final void submitReportU(SpiderReportContext context) {
        executor.execute(new CssCoverageSummaryReport(context));
    }

    public final void submitReportV(SpiderReportContext context) {
        executor.execute(new JavascriptCoverageReport(context));
    }

    public final void submitReportW(SpiderReportContext context) {
        executor.execute(new AllHreflangReport(context));
    }

    public final void submitReportX(SpiderReportContext context) {
        executor.execute(new HreflangMissingReturnLinksReport(context));
    }

    public final void submitReportY(SpiderReportContext context) {
        executor.execute(new HreflangNonCanonicalReturnLinksReport(context));
    }

    public final void submitReportZ(SpiderReportContext context) {
        executor.execute(new HreflangNoIndexReturnLinksReport(context));
    }

    public final void submitReportAa(SpiderReportContext context) {
        executor.execute(new HreflangReturnLinksReport(context));
    }

    public final void submitReportAb(ReportTask request) {
        executor.execute(new CrawlPathReport(request));
    }

    public final void submitOrphanPages(SpiderReportContext context) {
        executor.execute(new OrphanPagesReport(context));
    }

    public final void submitReportAd(SpiderReportContext context) {
        executor.execute(new QueuedUrlsReport(context));
    }

    public final void submitReportAe(SpiderReportContext context) {
        executor.execute(new SpellingErrorsReport(context));
    }

    public final void submitReportAf(SpiderReportContext context) {
        executor.execute(new SpellingErrorSummaryReport(context));
    }

    /**
     * The link path type is forwarded, with the name, to PathTypeReport.
     */
    public final void submitLinkPathReport(String name, SpiderReportContext context, LinkPathType linkPathType) {
        executor.execute(new PathTypeReport(name, context, linkPathType));
    }

    public final void submitReportAg(SpiderReportContext context) {
        executor.execute(new HttpHeadersSummary(context));
    }

    public final void submitReportAh(SpiderReportContext context) {
        executor.execute(new RequestHeadersReport(context));
    }

    public final void submitReportAi(SpiderReportContext context) {
        executor.execute(new HttpHeadersResponseExport(context));
    }

    public final void submitReportAj(SpiderReportContext context) {
        executor.execute(new CookiesSummaryReport(context));
    }

    public final void submitReportAk(SpiderReportContext context) {
        executor.execute(new CookiesReport(context));
    }

    public final void submitReportAl(SpiderReportContext context) {
        executor.execute(new RichResultsReport(context));
    }

    public final void submitReportAm(SpiderReportContext context) {
        executor.execute(new ReferringPagesReport(context));
    }

    public final void submitReportAn(SpiderReportContext context) {
        executor.execute(new SitemapsReport(context));
    }

    /**
     * Unlike the accessibility summary, this report is given one violation category and one WCAG
     * rule set.
     */
    public final void submitReportAo(String name,
                                      SpiderReportContext context,
                                      ViolationCategory category,
                                      WcagCategory ruleSet) {
        executor.execute(new AccessibilityReport(name, context, category, ruleSet));
    }

    /**
     * Both this method and submitReportAq take an OverviewReport. This one builds the issues
     * overview and the next builds the issues diff summary.
     */
    public final void submitReportAp(OverviewReport report) {
        executor.execute(new IssuesOverviewReport(report));
    }

    public final void submitReportAq(OverviewReport report) {
        executor.execute(new IssuesDiffSummaryReport(report));
    }

    public final void submitReportAr(SpiderReportContext context) {
        executor.execute(new JavascriptIssuesReport(context));
    }

    public final void submitReportAs(SpiderReportContext context) {
        executor.execute(new SegmentsReport(context));
    }

    /**
     * Separate from shutdown: this method calls only drainOutstandingTasks on the executor.
     */
    public final void stop() {
        LOGGER.info("Stopping Report Manager and clearing pending tasks");
        executor.drainOutstandingTasks();
    }

    /**
     * Calls only the executor's shutdown; outstanding tasks are not drained here first.
     */
    public final void shutdown() {
        executor.shutdown();
    }

    /**
     * Lets callers queue any Runnable on the same executor that the reports use.
     */
    public final void execute(Runnable task) {
        executor.execute(task);
    }
}
