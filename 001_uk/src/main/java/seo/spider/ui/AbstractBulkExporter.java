/*
 * Turns export requests for a crawl into queued report jobs. Most exports go through runExport. A
 * supplier asks the subclass for a save location. If one is chosen, a listener builds a report
 * context from the crawl results, that location, the subclass's report visitor and its overwrite
 * flag, and submits it to the shared ReportManager; an empty location only logs a cancellation.
 * Exports that depend on stored data first check the crawl configuration; when that data was not
 * kept, they finish the visitor and log a translated failure message instead. close stops the
 * queue and queues the release of the shared writers, and shutdown then shuts the queue down.
 */
package seo.spider.ui;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.stage.FileChooser;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.StorageMode;
import seo.spider.config.WebSiteArchiveMode;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiProviderConfig;
import seo.spider.config.ai.OutputType;
import seo.spider.links.ConfigLinks;
import seo.spider.reports.ElementFilterInfo;
import seo.spider.reports.LabelledExporter;
import seo.spider.reports.NamedViewFilter;
import seo.spider.reports.OverviewReport;
import seo.spider.reports.PageMarkdownExporter;
import seo.spider.reports.PageSourceExporter;
import seo.spider.reports.PageTextExporter;
import seo.spider.reports.PdfContentExporter;
import seo.spider.reports.PrefixedLabel;
import seo.spider.reports.ProcessedReport;
import seo.spider.reports.ReportExporter;
import seo.spider.reports.ReportManager;
import seo.spider.reports.ReportTask;
import seo.spider.reports.ReportVisitor;
import seo.spider.reports.SegmentsReport;
import seo.spider.reports.SiteMapReport;
import seo.spider.reports.SpiderReportContext;
import seo.spider.reports.StructuredDataDetailedReport;
import seo.spider.reports.StructuredDataGoogleFeaturesSummaryReport;
import seo.spider.reports.StructuredDataErrorReport;
import seo.spider.reports.ViolationCategory;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.results.MediaStore;
import seo.spider.results.PathStore;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.spider.ResponseChecks;

import seo.spider.ui.filters.FileFilters;
import seo.spider.ui.menu.ExportTask;
import seo.spider.ui.menu.FileExportTask;
import seo.spider.ui.menu.CrawlLauncher;
import seo.spider.ui.pagespeed.PagespeedAudit;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.exports.ExportInfo;
import uk.co.mivotor.seospider.exports.HostFolderNames;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.archive.DbStorageCheck;
import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.utils.files.FileNames;
import uk.co.mivotor.utils.export.ConsolidationWriters;
import uk.co.mivotor.utils.savelocation.SaveLocation;

public abstract class AbstractBulkExporter implements MenuListener {

    /**
     * Logs the start, save and cancellation of every export that passes through runExport;
     * exportAi and checkSitemap bypass it and log nothing here.
     */
    private static final Logger logger = LogManager.getLogger(AbstractBulkExporter.class);

    /**
     * The single queue for all report work from this exporter. Besides the report submissions, it
     * runs the release task that close queues, and shutdown stops it.
     */
    protected final ReportManager exportQueue;
    /**
     * The results being exported. Every export reads its sessions, configuration and segment count
     * from here when its listener runs, not when the exporter is built. The field is not final, so
     * a subclass can reassign it.
     */
    protected CrawlSessionResults crawlSession;
    /**
     * Shared writers held by this exporter once setExportResource is called; releaseExportResource
     * releases them and sets the field back to null.
     */
    protected ConsolidationWriters exportResource;

    /**
     * Each exporter creates its own ReportManager, so the queue lives exactly as long as this
     * object until shutdown is called.
     */
    protected AbstractBulkExporter(CrawlSessionResults crawlSession) {

        this.crawlSession = crawlSession;
        exportQueue = new ReportManager();
    }

    /**
     * Turns view names, labels and translated titles into file names before they reach
     * resolveLocation.
     */
    public static String sanitizeName(String name) {

        return FileNames.sanitize(name);
    }

    /**
     * createExport falls back to this system-zone clock only when there is no crawl session or the
     * crawl has no recorded start time.
     */
    protected LocalDateTime now() {

        return LocalDateTime.now(ZoneId.systemDefault());
    }

    /**
     * Builds the naming details for an export destination: a prefix, folder and project names, and
     * a timestamp. For any mode other than SPIDER that has a dev name, the prefix is that dev name
     * in lower case. Otherwise it comes from the URL of the crawl's first pending record. For
     * example, a mode whose dev name is "ABC" gives "abc", while in SPIDER mode the first pending
     * URL is turned into a folder name. If there is no session or no pending record, the prefix is
     * an empty string.
     */
    protected final ExportInfo createExport(String exportName, String defaultFolderName, String defaultProjectName) {

        // getOutputLocation can be overridden. An empty result makes both names below fall back to
        // the defaults passed in.
        Optional<ProjectKey> key = getOutputLocation();

        SpiderMode mode = crawlSession.getSpiderConfig().getMode();

        // Locale.ROOT makes the lower-casing the same under every default locale, so the prefix
        // does not vary with the machine's language settings.
        String modePrefix = mode != null && mode != SpiderMode.SPIDER && mode.getDevName() != null
                ? mode.getDevName().toLowerCase(Locale.ROOT)
                : "";

        // Without a non-spider mode, the prefix comes from the crawl's first URL
        String resolvedPrefix;

        // A mode prefix, when there is one, takes precedence and the crawl session is not
        // consulted for the prefix at all.
        if (!modePrefix.isEmpty()) {
            resolvedPrefix = modePrefix;
        } else {
            // The crawl session can be null, for example before any crawl exists. The prefix then
            // falls back to an empty string rather than being read from a null session.
            CrawlSession session = crawlSession.getSession(DiffType.CRAWL);

            resolvedPrefix = session == null
                    ? ""
                    : session.findFirstPending()
                            .map(PageRecord::getUrl)
                            .map(HostFolderNames::toFolderName)
                            .orElse("");
        }

        // Each name uses the project key's value when the key is present and its value is
        // non-empty; otherwise the corresponding default argument is used, as firstNonEmpty
        // decides.
        String folderName = firstNonEmpty(key.map(ProjectKey::getName).orElse(""), defaultFolderName);
        String projectName = firstNonEmpty(key.map(ProjectKey::getFolderName).orElse(""), defaultProjectName);

        // The crawl session is looked up again for the start time. If the session or its recorded
        // start time is null, the timestamp becomes now().
        CrawlSession crawl = crawlSession.getSession(DiffType.CRAWL);
        LocalDateTime startTime = crawl == null ? null : crawl.getPerformanceMonitor().getCrawlStartTime();

        return new ExportInfo(
                exportName,
                resolvedPrefix,
                folderName,
                projectName,
                startTime != null ? startTime : now());
    }

    /**
     * Treats null and empty alike: ("", "x") and (null, "x") both give "x", while ("a", "x") gives
     * "a".
     */
    private static String firstNonEmpty(String primary, String fallback) {

        return primary == null || primary.isEmpty() ? fallback : primary;
    }

    /**
     * The project key used to name export destinations; defaults to {@link #getCrawlOutputLocation()}.
     */
    protected Optional<ProjectKey> getOutputLocation() {
        return getCrawlOutputLocation();
    }

    /**
     * Loads the project key of the crawl session.
     *
     * @return the project key, or empty if there is no crawl session or the key is not enabled
     */
    protected final Optional<ProjectKey> getCrawlOutputLocation() {

        // Without a crawl session there is no project path or crawl id to load a key from.
        CrawlSession session = crawlSession.getSession(DiffType.CRAWL);

        if (session == null) {
            return Optional.empty();
        }

        // The key is loaded from the session's project path and crawl id on every call; nothing is
        // cached between calls.
        ProjectKey key = ProjectKey.load(session.getProjectPath(), session.getCrawlId());

        // A key with no crawled URL is treated the same as no crawl session, so callers fall back
        // to their default names.
        return key.hasUrl()
                ? Optional.of(key)
                : Optional.empty();
    }

    /**
     * The log description is the title, but the file name comes from the sanitized view name. The
     * filter also receives the suffix, the chart source and the overwrite flag before being
     * queued.
     */
    @Override
    public final void exportNamedView(DiffType diffType, String view, String title, String suffix, ChartItemSource chart) {

        // resolveLocation runs first. If it yields nothing, the NamedViewFilter is never created
        // and nothing reaches the queue.
        runExport(title, () -> resolveLocation(sanitizeName(view)), (location, visitor) -> {
            NamedViewFilter filter = new NamedViewFilter(
                    title,
                    crawlSession,
                    diffType,
                    chart,
                    location,
                    visitor,
                    suffix,
                    isOverwriteEnabled());
            exportQueue.submitReportA(filter);
        });
    }

    /**
     * Logs under the label's localized name but names the file from the label's sanitized full
     * name. The exporter gets the label, the chosen side of the crawl and the overwrite flag.
     */
    @Override
    public final void exportLabelled(DiffType diffType, PrefixedLabel label) {

        runExport(label.getLocalizedName(), () -> resolveLocation(sanitizeName(label.getFullName())),
                (location, visitor) -> {
                    LabelledExporter exporter = new LabelledExporter(label, crawlSession, diffType,
                            location, visitor, isOverwriteEnabled());
                    exportQueue.submitReportB(exporter);
                });
    }

    /**
     * Uses the same naming as exportLabelled. Here, though, a plain report context is built, and
     * the label and the copies count are passed alongside it to the queue.
     */
    @Override
    public final void exportPrefixedLabel(DiffType diffType, PrefixedLabel label, int copies) {

        runExport(label.getLocalizedName(), () -> resolveLocation(sanitizeName(label.getFullName())),
                (location, visitor) -> {
                    SpiderReportContext ctx = new SpiderReportContext(crawlSession, diffType, location, visitor,
                            isOverwriteEnabled());
                    exportQueue.submitReportC(ctx, label, copies);
                });
    }

    /**
     * The file name is read from a message key, while the log uses the fixed description, so the
     * two can differ.
     */
    @Override
    public final void exportQueuedUrls(DiffType diffType) {

        runExport("Queued URLs report", () -> resolveLocation(Messages.translate("report.queued_urls.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportAd(context);
                });
    }

    /**
     * Does not go through runExport: no save location is asked for and nothing is logged. The
     * queue is handed the config, the crawl results and the callback that takes a Boolean.
     */
    public final void checkSitemap(SiteMapConfig config, Consumer<Boolean> callback) {

        exportQueue.submitSitemapCheck(config, crawlSession, callback);
    }

    /**
     * Unlike the other reports, the location comes from resolveCrawlLocation and the session is
     * always DiffType.CRAWL. The report takes the sitemap configuration but no overwrite flag. The
     * config's string form appears in the log description.
     */
    @Override
    public final void exportSitemap(SiteMapConfig config, String fileName) {

        runExport("sitemap, config: " + config, () -> resolveCrawlLocation(sanitizeName(fileName)),
                (location, visitor) -> {
                    SiteMapReport siteMapReport = new SiteMapReport(crawlSession,
                            DiffType.CRAWL, location, visitor,
                            config);

                    exportQueue.submitReportD(siteMapReport);
                });
    }

    /**
     * diffType selects which session of the crawl results the report reads. The context records
     * the overwrite flag at the moment the location is chosen, so a later change to that setting
     * does not affect an export that is already queued.
     */
    @Override
    public final void exportRedirects(DiffType diffType) {

        runExport("redirects report", () -> resolveLocation(Messages.translate("report.redirects.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportI(context);
                });
    }

    /**
     * Follows the same pattern as the redirects report, with its own file name key and queue
     * method.
     */
    @Override
    public final void exportRedirectsError(DiffType diffType) {

        runExport("redirects error report", () -> resolveLocation(Messages.translate("report.redirects_error.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportJ(context);
                });
    }

    /**
     * The redirect chain, canonical chain and combined chain exports that follow share this shape.
     * Each differs only in its file name key and the queue method that receives the context.
     */
    @Override
    public final void exportRedirectChains(DiffType diffType) {

        runExport("redirect chain report", () -> resolveLocation(Messages.translate("report.redirect_chains.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportK(context);
                });
    }

    @Override
    public final void exportCanonicalChains(DiffType diffType) {

        runExport("canonical chain report",
                () -> resolveLocation(Messages.translate("report.canonical_chains.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportL(context);
                });
    }

    @Override
    public final void exportRedirectAndCanonicalChains(DiffType diffType) {

        runExport("redirect and canonical chain report",
                () -> resolveLocation(Messages.translate("report.redirect_and_canonical_chains.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportM(context);
                });
    }

    /**
     * The five hreflang exports in this group are identical in structure. Each differs only in its
     * file name key and in the queue method the context is submitted to.
     */
    @Override
    public final void exportAllHreflang(DiffType diffType) {

        runExport("All hreflang URL report", () -> resolveLocation(Messages.translate("report.all_hreflang.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportW(context);
                });
    }

    @Override
    public final void exportHreflangMissingReturn(DiffType diffType) {

        runExport("hreflang missing return links report",
                () -> resolveLocation(Messages.translate("report.hreflang_missing_links.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportX(context);
                });
    }

    @Override
    public final void exportHreflangNonCanonical(DiffType diffType) {

        runExport("hreflang non canonical return links report",
                () -> resolveLocation(Messages.translate("report.hreflang_non_canonical_links.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportY(context);
                });
    }

    @Override
    public final void exportHreflangNoIndex(DiffType diffType) {

        runExport("hreflang no index return links report",
                () -> resolveLocation(Messages.translate("report.hreflang_no_index_return_links.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportZ(context);
                });
    }

    @Override
    public final void exportHreflangIncorrectLang(DiffType diffType) {

        runExport("hreflang incorrect language return links report",
                () -> resolveLocation(Messages.translate("report.hreflang_inconsistent_links.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportAa(context);
                });
    }

    /**
     * Reads whichever session diffType selects; exportComparisonOverview below is the variant that
     * is fixed to DiffType.CRAWL.
     */
    @Override
    public final void exportOverview(DiffType diffType) {

        runExport("overview report", () -> resolveLocation(Messages.translate("report.crawloverview.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportE(context);
                });
    }

    /**
     * Not final, unlike most exports here, so a subclass can replace it. The file name is a fixed
     * literal rather than a translated key, and the context always uses DiffType.CRAWL.
     */
    @Override
    public void exportComparisonOverview() {

        runExport("comparison overview report", () -> resolveLocation(
                "comparison_crawl_overview"),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, DiffType.CRAWL, location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitReportG(context);
                });
    }

    /**
     * Works from a single link rather than a DiffType. The link's owner supplies the mode, and the
     * link itself goes into the ReportTask together with the chosen location and visitor.
     */
    public final void exportCrawlPath(AbstractLink link) {

        runExport("crawl path report", () -> resolveLocation(Messages.translate("report.crawl_path.filename")),
                (location, visitor) -> {
                    ReportTask context = new ReportTask(link, crawlSession, link.getOwner().getMode(), location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitReportAb(context);
                });
    }

    @Override
    public final void exportOrphanPages(DiffType diffType) {

        runExport("Google Service Report", () -> resolveLocation(Messages.translate("report.orphan_pages.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location, visitor,
                            isOverwriteEnabled());

                    exportQueue.submitOrphanPages(context);
                });
    }

    /**
     * Page source can be exported only when the crawl stored original or rendered HTML; otherwise
     * no location is requested at all. The export writes into a directory from
     * resolveCliDirectory. DiffResolver maps diffType to the element side that the exporter reads.
     */
    @Override
    public final void exportPageSource(DiffType diffType) {

        // The session config is read before anything else because its storage flags decide whether
        // a location is requested at all.
        SpiderConfigPersistableState state = crawlSession.getSession(diffType).getConfig();

        if (state.getCrawlConfig().getStoreOriginalHtml() || state.getCrawlConfig().getStoreRenderedHtml()) {
            runExport("Page Source",
                    () -> resolveCliDirectory(Messages.translate("export.page_source.cli_directory")),
                    (location, visitor) -> PageSourceExporter.export(visitor, location.getFile(), crawlSession,
                            DiffResolver.toSeoElementSide(diffType)));
        } else {
            // The visitor is finished even though nothing ran. Then a failure message that
            // includes the HTML configuration link is logged.
            getReportVisitor().finish();
            logFailure(Messages.translate("export.info.pagesource", ConfigLinks.html));
        }
    }

    /**
     * Uses the same stored-HTML check and directory flow as exportPageSource, with
     * PageTextExporter doing the writing.
     */
    @Override
    public final void exportPageText(DiffType diffType) {

        SpiderConfigPersistableState state = crawlSession.getSession(diffType).getConfig();

        if (state.getCrawlConfig().getStoreOriginalHtml() || state.getCrawlConfig().getStoreRenderedHtml()) {
            runExport("Page Text",
                    () -> resolveCliDirectory(Messages.translate("export.page_text.cli_directory")),
                    (location, visitor) -> PageTextExporter.export(visitor, location.getFile(), crawlSession,
                            DiffResolver.toSeoElementSide(diffType)));
        } else {
            getReportVisitor().finish();
            logFailure(Messages.translate("export.info.page_text", ConfigLinks.html));
        }
    }

    /**
     * Also needs stored original or rendered HTML. Only the exporter, the directory key and the
     * failure message differ from the two exports above.
     */
    @Override
    public final void exportPageMarkdown(DiffType diffType) {

        SpiderConfigPersistableState state = crawlSession.getSession(diffType).getConfig();

        if (state.getCrawlConfig().getStoreOriginalHtml() || state.getCrawlConfig().getStoreRenderedHtml()) {
            runExport("Page Markdown",
                    () -> resolveCliDirectory(Messages.translate("export.page_markdown.cli_directory")),
                    (location, visitor) -> PageMarkdownExporter.export(visitor, location.getFile(), crawlSession,
                            DiffResolver.toSeoElementSide(diffType)));
        } else {
            getReportVisitor().finish();
            logFailure(Messages.translate("export.info.page_markdown", ConfigLinks.html));
        }
    }

    /**
     * Requires PDF storage in the session's crawl config. CrawlLauncher is given the cache store's
     * directory and a name function that uses the cached file for each key. It also gets a filter
     * that keeps only URLs that ResponseChecks treats as PDFs, all known URLs, and the results'
     * segment count.
     */
    @Override
    public final void exportAllPdfDocuments(DiffType diffType) {

        CrawlSession session = crawlSession.getSession(diffType);

        // The lambda captures the session fetched above, so the launch reads from the same session
        // whose config was checked.
        if (crawlSession.getSession(diffType).getConfig().getCrawlConfig().getStorePdf()) {
            runExport(Messages.translate("export.all_pdf_documents.report_name"),
                    () -> resolveCliDirectory(Messages.translate("export.all_pdf_documents.directory")),
                    (location, visitor) -> CrawlLauncher.launch("PDFs",
                            session.getCacheStore().getDirectory(),
                            key -> session.getCacheStore().getScreenshotFile(key).getName(),
                            ResponseChecks::isPdf,
                            visitor,
                            session.getUrlStore().getKnownUrls(),
                            crawlSession.getSegmentCount(),
                            location));
        } else {
            getReportVisitor().finish();
            logFailure(Messages.translate("export.all_pdf_documents.not_configured"));
        }
    }

    /**
     * Also gated on PDF storage, but PdfContentExporter writes the extracted content into the
     * chosen directory instead of launching per-file output.
     */
    @Override
    public final void exportAllPdfContent(DiffType diffType) {

        if (crawlSession.getSession(diffType).getConfig().getCrawlConfig().getStorePdf()) {
            runExport(Messages.translate("export.all_pdf_content.report_name"),
                    () -> resolveCliDirectory(Messages.translate("export.all_pdf_content.directory")),
                    (location, visitor) -> PdfContentExporter.export(visitor, location.getFile(), crawlSession,
                            DiffResolver.toSeoElementSide(diffType)));
        } else {
            getReportVisitor().finish();
            logFailure(Messages.translate("export.all_pdf_content.not_configured"));
        }
    }

    @Override
    public final void exportSpellingGrammar(DiffType diffType) {

        runExport("spelling & grammar error report",
                () -> resolveLocation(Messages.translate("report.language_error.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportAe(context);
                });
    }

    /**
     * Unlike the detailed spelling report above, both the log description and the file name come
     * from translated keys.
     */
    @Override
    public final void exportSpellingGrammarSummary(DiffType diffType) {

        runExport(Messages.translate("spelling_and_grammar_errors_report_summary.title"),
                () -> resolveLocation(Messages.translate("spelling_and_grammar_errors_report_summary.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportAf(context);
                });
    }

    /**
     * Screenshots are exported only when the crawler ran in RENDER mode; any other mode finishes
     * the visitor and logs the screenshot message. Files come from the path store's screenshot
     * directory, are named by its getFileName and are filtered with PathStore::isRenderable.
     */
    @Override
    public final void exportScreenshots(DiffType diffType) {

        CrawlSession session = crawlSession.getSession(diffType);

        SpiderConfigPersistableState state = session.getConfig();

        if (state.getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER) {
            runExport("Screenshots",
                    () -> resolveCliDirectory(Messages.translate("export.screenshots.cli_directory")),
                    (location, visitor) -> CrawlLauncher.launch("screenshots",
                            session.getPathStore().getScreenshotDir(),
                            session.getPathStore()::getFileName,
                            PathStore::isRenderable,
                            visitor,
                            session.getUrlStore().getKnownUrls(),
                            crawlSession.getSegmentCount(),
                            location));
        } else {
            getReportVisitor().finish();
            logFailure(Messages.translate("export.info.screenshots"));
        }
    }

    /**
     * Has three outcomes. Without database storage, nothing is exported and one of two messages is
     * logged. With database storage and any archive mode but WARC, stored pages go into a chosen
     * directory. In WARC mode, the single WARC file is saved to a chosen file.
     */
    @Override
    public final void exportArchivedWebSite(DiffType diffType) {

        CrawlSession session = crawlSession.getSession(diffType);

        if (!DbStorageCheck.isDatabaseStorage(session)) {

            getReportVisitor().finish();

            // The message depends on the saved storage setting, not on the session. If DB is the
            // saved storage mode, the archived-website message is logged; otherwise the db_mode
            // message is logged.
            boolean isDbMode = crawlSession.getSpiderConfig().getExcludeConfig().getSavedStorageConfig().getStorageMode() == StorageMode.DB;

            if (isDbMode) {
                logFailure(Messages.translate("export.info.archived_website"));
            } else {
                logFailure(Messages.translate("export.info.archived_website_db_mode"));
            }
        } else {

            // The archive mode is read only after the database storage check has passed.
            WebSiteArchiveMode archiveMode = session.getConfig().getCrawlConfig().getWebSiteArchiveMode();

            // ExportTask reads from the export store's root and writes under the chosen directory.
            // It names files with PageRecord::getFileName and keeps only records that DataChecks
            // counts as 2xx responses.
            if (archiveMode != WebSiteArchiveMode.WARC) {
                runExport("Archived Web Site",
                        () -> resolveCliDirectory(Messages.translate("export.archived_website.cli_directory")),
                        (location, visitor) -> new ExportTask(
                                "archived website",
                                session.getExportStore().getRootPath(),
                                location.getFile().toPath(),
                                PageRecord::getFileName,
                                DataChecks::isStatus2xx,
                                visitor,
                                session.getUrlStore().getKnownUrls(),
                                crawlSession.getSegmentCount()).export());
            } else {
                // The location is chosen with the name "archive", the "warc" extension and the
                // WARC file filter. FileExportTask then starts from the session's WARC path and
                // uses that path's file name as the export's name.
                runExport("Archived Web Site",
                        () -> resolveArchiveLocation(
                                "archive",
                                "warc",
                                FileFilters.warcFilter()),
                        (location, visitor) -> FileExportTask.start(
                                session.getArchive().getWarcPath().getFileName().toString(),
                                session.getArchive().getWarcPath(),
                                visitor, location));
            }
        }
    }

    /**
     * Runs only when the subclass supplies an element filter; if it returns null, runExport is
     * never called. The filter is passed into the ProcessedReport together with the usual context
     * values.
     */
    @Override
    public final void exportSerpSummary(DiffType diffType) {

        ElementFilterInfo filter = getElementFilter();

        if (filter != null) {
            runExport("SERP summary", () -> resolveLocation(Messages.translate("report.serp_summary.filename")),
                    (location, visitor) -> {
                        ProcessedReport context = new ProcessedReport(
                                crawlSession,
                                diffType,
                                location,
                                visitor,
                                filter,
                                isOverwriteEnabled());

                        exportQueue.submitReportH(context);
                    });
        }
    }

    /**
     * The structured data exports in this group share one shape. Their titles serve only as log
     * descriptions, and each file name comes from its own message key.
     */
    @Override
    public final void exportStructuredDataErrorSummary(DiffType diffType) {

        runExport("Structured Data Validation Errors & Warnings Summary Report",
                () -> resolveLocation(Messages.translate("report.structured_data_error_summary.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportN(context);
                });
    }

    @Override
    public final void exportStructuredDataErrors(DiffType diffType) {

        runExport("Structured Data Validation Errors & Warnings Report",
                () -> resolveLocation(Messages.translate("report.structured_data_error.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportO(context);
                });
    }

    /**
     * StructuredDataErrorReport's title is used only for logging; the file name comes from the
     * parse error key.
     */
    @Override
    public final void exportStructuredDataParseErrors(DiffType diffType) {

        runExport(StructuredDataErrorReport.TITLE,
                () -> resolveLocation(Messages.translate("report.structured_data_error.parse_error.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location, visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportP(context);
                });
    }

    @Override
    public final void exportStructuredDataFeaturesSummary(DiffType diffType) {

        runExport(StructuredDataGoogleFeaturesSummaryReport.TITLE,
                () -> resolveLocation(Messages.translate("report.structured_data_google_features_summary.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportQ(context);
                });
    }

    /**
     * Uses the features summary title for logging as well. The file name key and submitReportR are
     * what set the full features report apart.
     */
    @Override
    public final void exportStructuredDataFeatures(DiffType diffType) {

        runExport(StructuredDataGoogleFeaturesSummaryReport.TITLE,
                () -> resolveLocation(Messages.translate("report.structured_data_google_features.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportR(context);
                });
    }

    /**
     * The title comes from the localized name of the first filter key and also becomes the
     * sanitized file name; the whole list is passed to submitFilteredReport. An empty list makes
     * List.getFirst throw NoSuchElementException before any location is requested.
     */
    @Override
    public final void exportDetailedStructuredData(DiffType diffType, List<SeoElementFilterKey> filter) {

        String title = StructuredDataDetailedReport.localizedTitle(filter.getFirst().getLocalizedName());

        runExport(title, () -> resolveLocation(sanitizeName(title)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location, visitor,
                            isOverwriteEnabled());

                    exportQueue.submitFilteredReport(context, filter);
                });
    }

    @Override
    public final void exportJavascriptErrors(DiffType diffType) {

        runExport("Javascript Errors, Warnings and Issues Summary Report",
                () -> resolveLocation(Messages.translate("report.javascript_error_summary.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location, visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportS(context);
                });
    }

    /**
     * The translated content-report pattern is filled with the tab's localized name. That title
     * serves as the log description, the sanitized file name and the name passed to the queue. The
     * near-duplicate and cosine similarity exports below differ only in the tab and the queue
     * method.
     */
    @Override
    public final void exportContentDuplicates(DiffType diffType) {

        String title = Messages.translate("menu.bulkexport.content.report",
                ContentTab.contentDuplicates.getLocalizedName());

        runExport(title, () -> resolveLocation(sanitizeName(title)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitNamedReportA(title, context);
                });
    }

    @Override
    public final void exportContentNearDuplicates(DiffType diffType) {

        String title = Messages.translate("menu.bulkexport.content.report",
                ContentTab.contentNearDuplicates.getLocalizedName());

        runExport(title, () -> resolveLocation(sanitizeName(title)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitNamedReportB(title, context);
                });
    }

    @Override
    public final void exportContentCosineSimilarity(DiffType diffType) {

        String title = Messages.translate("menu.bulkexport.content.report",
                ContentTab.contentCosineSimilarity.getLocalizedName());

        runExport(title, () -> resolveLocation(sanitizeName(title)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitNamedReportC(title, context);
                });
    }

    /**
     * The audit's report definition supplies the file name, title, headings, row filler and rows.
     * Rows are built inside the listener from the context's SEO elements, so they are built only
     * after a location has been chosen and not at all when the export is cancelled.
     */
    @Override
    public final void exportPagespeedAudit(DiffType diffType, PagespeedAudit audit) {

        seo.spider.ui.pagespeed.ReportDefinition definition = audit.getAuditor();

        runExport(audit.getAuditor().menuTitle(),
                () -> resolveLocation(definition.reportFileName()),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location, visitor,
                            isOverwriteEnabled());

                    exportQueue.submitDetailedReport(
                            definition.menuTitle(),
                            definition.buildRows(crawlSession, context.getSeoElements()),
                            context,
                            definition.headings(),
                            definition.rowFiller());
                });
    }

    @Override
    public final void exportPageSpeedSummary(DiffType diffType) {

        runExport("PageSpeed Opportunity Summary",
                () -> resolveLocation(Messages.translate("report.pagespeed_opportunities.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location, visitor,
                            isOverwriteEnabled());

                    exportQueue.submitPageSpeedSummary(context);
                });
    }

    /**
     * The translated menu title is used both as the log description and, sanitized, as the file
     * name.
     */
    @Override
    public final void exportAccessibilitySummary(DiffType diffType) {

        String title = Messages.translate("menu.reports.accessibility.summary");

        runExport(title, () -> resolveLocation(sanitizeName(title)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location, visitor,
                            isOverwriteEnabled());

                    exportQueue.submitAccessibilitySummary(context);
                });
    }

    /**
     * The CSS and JavaScript coverage exports differ only in their log description, file name key
     * and queue method.
     */
    @Override
    public final void exportCssCoverage(DiffType diffType) {

        runExport("CSS Coverage Summary",
                () -> resolveLocation(Messages.translate("report.coverage.css.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportU(context);
                });
    }

    @Override
    public final void exportJsCoverage(DiffType diffType) {

        runExport("JavaScript Coverage Summary",
                () -> resolveLocation(Messages.translate("report.coverage.javascript.filename")),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(
                            crawlSession,
                            diffType,
                            location,
                            visitor,
                            isOverwriteEnabled());

                    exportQueue.submitReportV(context);
                });
    }

    /**
     * The four link path exports share exportLinkPaths and differ only in the LinkPathType they
     * pass.
     */
    @Override
    public final void exportLinkPathsAbsolute(DiffType diffType) {

        exportLinkPaths(diffType, LinkPathType.ABSOLUTE);
    }

    @Override
    public final void exportLinkPathsProtocolRelative(DiffType diffType) {

        exportLinkPaths(diffType, LinkPathType.PROTOCOL_RELATIVE);
    }

    @Override
    public final void exportLinkPathsRootRelative(DiffType diffType) {

        exportLinkPaths(diffType, LinkPathType.ROOT_RELATIVE);
    }

    @Override
    public final void exportLinkPathsPathRelative(DiffType diffType) {

        exportLinkPaths(diffType, LinkPathType.PATH_RELATIVE);
    }

    /**
     * The outlinks title embeds the path type's label, so each type gets its own file name. The
     * same title and the type are passed to the queue.
     */
    private void exportLinkPaths(DiffType diffType, LinkPathType linkPathType) {

        String title = Messages.translate("menu.bulkexport.pathtype.outlinks", linkPathType.getLabel());

        runExport(title, () -> resolveLocation(sanitizeName(title)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitLinkPathReport(title, context, linkPathType);
                });
    }

    /**
     * The HTTP header, cookie and URL inspection exports that follow all use this pattern. Each
     * has a translated title that is also sanitized into the file name, a standard context and its
     * own queue method.
     */
    @Override
    public final void exportHttpHeadersSummary(DiffType diffType) {

        String title = Messages.translate("menu.report.http_headers.summary");

        runExport(title, () -> resolveLocation(sanitizeName(title)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitReportAg(context);
                });
    }

    @Override
    public final void exportHttpHeadersRequest(DiffType diffType) {

        String title = Messages.translate("menu.bulkexport.http_headers.request");

        runExport(title, () -> resolveLocation(sanitizeName(title)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitReportAh(context);
                });
    }

    @Override
    public final void exportHttpHeadersResponse(DiffType diffType) {

        String title = Messages.translate("menu.bulkexport.http_headers.response");

        runExport(title, () -> resolveLocation(sanitizeName(title)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitReportAi(context);
                });
    }

    @Override
    public final void exportCookiesSummary(DiffType diffType) {

        String title = Messages.translate("menu.report.cookies.summary");

        runExport(title, () -> resolveLocation(sanitizeName(title)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitReportAj(context);
                });
    }

    @Override
    public final void exportCookies(DiffType diffType) {

        String title = Messages.translate("menu.bulkexport.cookies");

        runExport(title, () -> resolveLocation(sanitizeName(title)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitReportAk(context);
                });
    }

    @Override
    public final void exportRichResults(DiffType diffType) {

        String title = Messages.translate("report.url_inspection.rich_results.report_name");

        runExport(title, () -> resolveLocation(sanitizeName(title)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitReportAl(context);
                });
    }

    @Override
    public final void exportReferringPages(DiffType diffType) {

        String title = Messages.translate("report.url_inspection.referring_pages.report_name");

        runExport(title, () -> resolveLocation(sanitizeName(title)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitReportAm(context);
                });
    }

    @Override
    public final void exportSitemaps(DiffType diffType) {

        String title = Messages.translate("report.url_inspection.sitemaps.report_name");

        runExport(title, () -> resolveLocation(sanitizeName(title)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitReportAn(context);
                });
    }

    /**
     * The title joins an optional rule name and the category text. With a rule whose localized
     * name is "R" and category VIOLATIONS, it is "R " followed by the all-violations text; with no
     * rule, it is just the category text. Any other category uses the incomplete text. The same
     * title names the file and goes to the queue along with the category and the rule, which may
     * be null.
     */
    @Override
    public final void exportAccessibilityViolations(DiffType diffType, ViolationCategory category,
                                                    @Nullable uk.co.mivotor.seospider.accessibility.WcagCategory ruleType) {

        String type = category == ViolationCategory.VIOLATIONS
                ? Messages.translate("menu.bulkexport.accessibility.all_violations")
                : Messages.translate("menu.bulkexport.accessibility.all_incomplete");

        String rule = ruleType != null ? ruleType.getLocalizedName() + " " : "";

        String title = rule + type;

        runExport(title, () -> resolveLocation(sanitizeName(title)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitReportAo(title, context, category, ruleType);
                });
    }

    @Override
    public final void exportIssuesOverview(DiffType diffType, IssueType filterCategory, boolean isBulkExport,
            boolean disableTemplate) {
        exportIssues(diffType, null, isBulkExport, false, "");
    }

    /**
     * Exports the issues overview report; a bulk export uses the "all issues" file name.
     */
    public final void exportIssues(DiffType diffType, IssueType issueType, boolean isBulkExport,
                                   boolean splitCsvByHost, String projectHostName) {

        // A bulk export uses the "all" file name key, so it writes to a different file than a
        // single issues overview.
        String reportNameKey = isBulkExport ? "report.issues_overview.file_name_all" : "report.issues_overview.file_name";

        runExport("Issues Summary",
                () -> resolveLocation(sanitizeName(Messages.translate(reportNameKey))),
                (location, visitor) -> {
                    // issueType may be null. The report receives the host split flag and the
                    // project host name exactly as passed in.
                    OverviewReport report = new OverviewReport(crawlSession, diffType, location, visitor,
                            issueType, isBulkExport, splitCsvByHost, projectHostName, isOverwriteEnabled());
                    exportQueue.submitReportAp(report);
                });
    }

    @Override
    public final void exportIssueDiff(IssueType issueType) {
        exportIssuesDiff(null, false, false, "");
    }

    /**
     * Exports the issues diff report for the crawl.
     */
    public final void exportIssuesDiff(IssueType issueType, boolean isBulkExport, boolean splitCsvByHost,
                                       String projectHostName) {

        // The diff report always reads DiffType.CRAWL, and unlike exportIssues its file name does
        // not change for bulk exports.
        runExport("Issues Diff Report",
                () -> resolveLocation(Messages.translate("report.issues_diff_summary.file_name")),
                (location, visitor) -> {
                    OverviewReport report = new OverviewReport(crawlSession, DiffType.CRAWL, location,
                            visitor, issueType, isBulkExport, splitCsvByHost, projectHostName, isOverwriteEnabled());
                    exportQueue.submitReportAq(report);
                });
    }

    @Override
    public final void exportIssuesBulk(DiffType diffType, IssueType... types) {

        // Writes many files, so the subclass resolves a directory with resolveBulkDirectory. A
        // progress observer wraps the visitor, and ReportExporter receives the location, the
        // observer, the results, the queue, the overwrite flag and the requested issue types.
        runExport("Issues Bulk Export",
                () -> resolveBulkDirectory(Messages.translate("report.issues_bulk_export.directory")),
                (location, visitor) -> {
                    uk.co.mivotor.seospider.exports.ProgressObserver progress = new uk.co.mivotor.seospider.exports.ProgressObserver(visitor, "Issues Bulk Export");
                    // The observer calls close when it starts. close drops pending exports and
                    // queues the release of the shared writers behind the running work. The cast
                    // gives this::close the Runnable type that setOnStart is called with.
                    progress.setOnStart((Runnable) this::close);

                    ReportExporter.export(location, progress, crawlSession, diffType, exportQueue, isOverwriteEnabled(), types);
                });
    }

    @Override
    public final void exportPagesWithJsIssues(DiffType diffType) {

        String title = Messages.translate("menu.bulkexport.javascript.pages_with_js_issues");

        runExport(title, () -> resolveLocation(sanitizeName(title)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitReportAr(context);
                });
    }

    /**
     * SegmentsReport.NAME serves as both the log description and, once sanitized, the file name.
     */
    @Override
    public final void exportSegments(DiffType diffType) {

        runExport(SegmentsReport.NAME, () -> resolveLocation(sanitizeName(SegmentsReport.NAME)),
                (location, visitor) -> {
                    SpiderReportContext context = new SpiderReportContext(crawlSession, diffType, location,
                            visitor, isOverwriteEnabled());

                    exportQueue.submitReportAs(context);
                });
    }

    /**
     * Images and audio share exportAi; only the output type, folder name, directory key and
     * empty-message key differ.
     */
    @Override
    public final void exportAiImages(DiffType diffType) {

        exportAi(diffType, OutputType.IMAGE, "images",
                "export.ai.images.cli_directory", "export.info.ai.no_images");
    }

    @Override
    public final void exportAiAudio(DiffType diffType) {

        exportAi(diffType, OutputType.AUDIO, "audio",
                "export.ai.audio.cli_directory", "export.info.ai.no_audio");
    }

    /**
     * Exports the stored AI media of the given {@code type} for every configured AI info into its own
     * sub-directory, named {@code <provider>_<folderName>_<index>}.
     */
    private void exportAi(DiffType diffType, OutputType type, String folderName, String directoryKey, String emptyKey) {

        CrawlSession session = crawlSession.getSession(diffType);

        // The session's persisted config decides which prompts exist. indexOf uses the same state
        // to find each prompt's position.
        SpiderConfigPersistableState state = session.getConfig();

        // AI infos of all providers that produce the requested output type
        List<AiInfo<?>> selected = AiProviders.getProviders().stream()
                .map(provider -> (AiProviderConfig<?>) provider.getAiConfig(state))
                .<AiInfo<?>>flatMap(AiProviderConfig::promptStream)
                .filter(info -> info.getOptions().getOutputType() == type)
                .toList();

        // The directory is requested only when at least one prompt produces this output type. One
        // directory is shared, and each prompt gets its own sub-folder under it.
        if (!selected.isEmpty()) {

            // Unlike runExport, nothing is logged here. An empty result simply means the loop
            // below does not run.
            Optional<SaveLocation> directory = resolveCliDirectory(directoryKey);

            if (directory.isPresent()) {

                for (AiInfo<?> info : selected) {

                    AiProvider<?> provider = info.getProvider();
                    // The index is the prompt's position in its own provider's config, found by
                    // equals. It names the sub-folder and, through promptDir, selects the media
                    // directory. For a provider named "P" whose prompt at position 2 produces
                    // images, the folder is "P_images_2".
                    int index = indexOf(info, state);
                    SaveLocation location = aiMediaLocation(info.getProvider(), folderName, index, directory.get());
                    // Media for this session are looked up through the prompt's source;
                    // formatMetrics may return null, which the check below handles.
                    MediaStore extracted = info.getSource().formatMetrics(session);

                    // Skip infos without stored media in this session
                    if (extracted != null) {
                        // Each launch is given the current report visitor directly and keeps only
                        // the known URLs whose type the prompt's content type matches for this
                        // provider.
                        CrawlLauncher.launch("AIMediaExport",
                                extracted.promptDir(index),
                                extracted::fileName,
                                item -> info.getContentType().matchesSpiderUrl(provider, item),
                                getReportVisitor(),
                                session.getUrlStore().getKnownUrls(),
                                crawlSession.getSegmentCount(),
                                location);
                    }
                }
            }
        }

        // This is checked after the block above, so it applies only when no prompt of any provider
        // has this output type. The visitor is then finished and the empty message logged.
        if (selected.isEmpty()) {
            getReportVisitor().finish();
            logFailure(Messages.translate(emptyKey));
        }
    }

    /** The save location of one provider's media of one index under the shared media folder. */
    private static SaveLocation aiMediaLocation(AiProvider<?> provider, String type, int index, SaveLocation directory) {

        // For example, provider "P", type "audio" and index 0 give the folder "P_audio_0", which
        // is resolved under the directory's file.
        String folder = provider.getName() + "_" + type + "_" + index;
        File file = directory.getFile().toPath().resolve(folder).toFile();

        // The builder starts from the shared directory's save location and replaces only the file.
        return SaveLocation.toBuilder(directory).setFile(file).build();
    }

    /** The index of an AI info within its provider configuration, or -1 if absent. */
    private static int indexOf(AiInfo<?> info, SpiderConfigPersistableState state) {

        // The provider's config is fetched from the same state that exportAi streamed, so the
        // positions line up with the prompts selected there.
        AiProviderConfig<?> providerConfig = info.getProvider().getAiConfig(state);

        int index = -1;

        // Scans the prompts in order; the first one equal to info wins, so equal duplicate prompts
        // all map to the lowest index.
        for (int i = 0; i < providerConfig.getPromptCount(); i++) {

            if (info.equals(providerConfig.getPrompt(i))) {
                index = i;
                break;
            }
        }

        return index;
    }

    @Override
    public void close() {

        // Pending exports are dropped first, and the shared writers are released by a task queued
        // behind the running export, on the queue's single worker. Releasing them earlier could
        // close a writer that the running task is still using.
        exportQueue.stop();
        exportQueue.execute(this::releaseExportResource);
    }

    /**
     * close runs first so the release task is already on the queue before the queue itself is shut
     * down.
     */
    public final void shutdown() {

        close();
        exportQueue.shutdown();
    }

    @Override
    public void releaseExportResource() {

        // The field is nulled after releasing, so a second call, such as from close followed by
        // shutdown, is a no-op rather than a double release.
        if (exportResource != null) {
            exportResource.release();
            exportResource = null;
        }
    }

    /**
     * After releaseExportResource, the field stays null until this setter is called again.
     */
    public void setExportResource(ConsolidationWriters exportResource) {

        this.exportResource = exportResource;
    }

    /**
     * Called by every runExport that gets a location and by the not-configured paths, which finish
     * it straight away.
     */
    protected abstract ReportVisitor getReportVisitor();

    /**
     * An empty Optional stands for a cancelled choice; runExport then only logs the cancellation
     * and submits nothing.
     */
    protected abstract Optional<SaveLocation> resolveLocation(String filename);

    /**
     * Read each time a report context is built, so a change takes effect from the next export
     * onward.
     */
    protected abstract boolean isOverwriteEnabled();

    /**
     * Used only by the sitemap export.
     */
    protected abstract Optional<SaveLocation> resolveCrawlLocation(String filename);

    /**
     * Used only for the WARC archive export, which passes the name "archive", the "warc" extension
     * and the WARC file filter.
     */
    protected abstract Optional<SaveLocation> resolveArchiveLocation(String filename, String extension,
                                                                     FileChooser.ExtensionFilter filter);

    /**
     * Used by the exports that write into a directory: page source, text and markdown, PDFs,
     * screenshots, the archived site and AI media.
     */
    protected abstract Optional<SaveLocation> resolveCliDirectory(String displayName);

    /**
     * Used only by the issues bulk export.
     */
    protected abstract Optional<SaveLocation> resolveBulkDirectory(String displayName);

    /**
     * May return null, in which case exportSerpSummary skips its export.
     */
    protected abstract ElementFilterInfo getElementFilter();

    /**
     * Receives messages that are already translated, some of which carry a configuration link.
     */
    protected abstract void logFailure(String message);

    /**
     * Resolves the save location and, unless that was cancelled, hands it to the listener together
     * with the report visitor.
     */
    protected final void runExport(String desc, Supplier<Optional<SaveLocation>> resolve, LocationSelectionListener listener) {

        // Logged before the location is requested, so the log records the request even when the
        // choice is then cancelled.
        logger.info("Exporting {}", desc);

        // The supplier runs here, synchronously, before anything is built or submitted to the
        // queue.
        Optional<SaveLocation> location = resolve.get();

        if (location.isPresent()) {
            logger.info("Saving {}", desc);
            // The visitor is fetched once per export and passed to the listener, which builds the
            // report and queues it or starts the directory export.
            listener.handleLocationSelected(location.get(), getReportVisitor());
        } else {
            logger.info("Export of {} cancelled", desc);
        }
    }
}
