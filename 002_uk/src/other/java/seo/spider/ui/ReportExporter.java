/*
 * Starts report and bulk exports from the user interface and sends each one to a writer or to a
 * static export routine. Each public export builds a log label and a supplier that asks for a file
 * or directory. It then passes both, with a lambda, to runExport. runExport logs, calls the
 * supplier on the caller's thread and, when a location comes back, runs the lambda with that
 * location and destination(). Most lambdas wrap resultsStore, the caller's filter and the location
 * in a task and hand it to the one reportWriter made in the constructor. Some exports first check
 * the crawl config and show an alert instead, and currentTask holds the task the stop methods
 * cancel.
 */
package seo.spider.ui;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.WebSiteArchiveMode;
import seo.spider.config.ai.AiInfo;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.sitemap.SiteMapConfig;

import uk.co.mivotor.seospider.data.LinkPathType;
import java.util.Arrays;
import javafx.application.Platform;

/**
 * Base for reports and exports started from the user interface. Each export asks for a location and then hands
 * it to a task that writes the report.
 *
 * <p>Subclasses provide the progress destination, the file and directory choosers and the information alerts.
 *
 * @see id1102471842
 */
public abstract class ReportExporter implements ReportSink
    {
    /**
     * Shared by every exporter instance. runExport writes up to two of its three messages per
     * export: "Exporting" first, then either "Saving" or "cancelled".
     */
    private static final Logger LOG = LogManager.getLogger(ReportExporter.class);

    /**
     * Assigned once in the constructor. Every file-based report lambda calls one of its methods,
     * the bulk issues export passes it on, and the stop method id142006137 calls its no-argument
     * id1986286646 first.
     */
    protected final seo.spider.g.id1412530142 reportWriter;

    /**
     * Not final and not checked for null. Each export reads it when its lambda runs, and several
     * exports also look up a crawl session in it by filter before the chooser opens.
     */
    protected seo.spider.results.CrawlSessionResults resultsStore;
    /**
     * Null means there is nothing to cancel. setCurrentTask fills it, and the cancel method
     * id185793919 clears it after cancelling.
     */
    protected uk.co.mivotor.utils.t.id1491090013 currentTask;

    /**
     * Each exporter owns its own report writer, created here and never replaced. The results store
     * is kept as given.
     */
    protected ReportExporter(final seo.spider.results.CrawlSessionResults resultsStore)
        {
        // Stored without a null check. A null store shows up only when an export later reads it.
        this.resultsStore = resultsStore;
        // A new writer per exporter, so two exporter instances never share writer state.
        reportWriter = new seo.spider.g.id1412530142();
        }

    /**
     * Turns a title into a file-name stem. The input is lowercased, and the listed punctuation,
     * slashes, dots and any Unicode whitespace become "_". The characters "-", "<", ">" and "!"
     * are dropped. Finally, runs of "_" collapse to one. For example, "Crawl Overview - Links"
     * becomes "crawl_overview_links". A null argument throws NullPointerException, and an empty
     * string stays empty.
     */
    public static String toFileName(final String filename)
        {
        // Order matters here. Hyphens are removed only after whitespace has become "_", so " - "
        // leaves "__", and the final collapse then reduces it to a single "_". Moving the collapse
        // earlier would leave doubled underscores.
        return filename.toLowerCase()
                .replace("#", "_")
                .replace("%", "_")
                .replace("&", "_")
                .replace("{", "_")
                .replace("}", "_")
                .replace("\\", "_")
                .replace("*", "_")
                .replace("?", "_")
                .replace("$", "_")
                .replace("'", "_")
                .replace("\"", "_")
                .replace(":", "_")
                .replace("@", "_")
                .replace("+", "_")
                .replace("`", "_")
                .replace("|", "_")
                .replace("=", "_")
                .replaceAll("(?U)\\p{IsWhitespace}", "_")
                .replace("-", "")
                .replace("/", "_")
                .replace(".", "_")
                .replace("<", "")
                .replace(">", "")
                .replace("!", "")
                .replaceAll("_+", "_");
        }

    /**
     * Tab export. Unlike most reports, the context receives the tab key, the tab title and the
     * ChartItemSource as well as the filter. The chooser is offered toFileName(reportTitle), for
     * example "Crawl Overview - Links" becomes "crawl_overview_links".
     */
    @Override
    public final void id1986286646(final seo.spider.results.DiffType filter,
                                           final String reportTitle,
                                           final String subjectTabKey,
                                           final String tabTitle,
                                           final ChartItemSource csvExporter)
        {
        // The suggested file name comes from the report title, and the tab key labels the log
        // lines.
        runExport(subjectTabKey, () -> chooseFile(toFileName(reportTitle)), (location, dest) ->
            {
            // This is the seven-argument form of the context. Most other exports use the
            // four-argument form (store, filter, location, destination).
            final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(subjectTabKey,
                                                                                                    resultsStore,
                                                                                                    filter,
                                                                                                    csvExporter,
                                                                                                    location,
                                                                                                    dest,
                                                                                                    tabTitle);
            // Reached only when the chooser returned a location. A cancelled chooser never builds
            // the context.
            reportWriter.id1986286646(task);
            });
        }

    /**
     * Report described by a PrefixedLabel. The log shows the localized name, while the suggested
     * file name is built from id(), so the two strings can differ.
     */
    @Override
    public final void id1986286646(final seo.spider.results.DiffType filter,
                                           final seo.spider.reports.PrefixedLabel reportInfo)
        {
        // getLocalizedName() is evaluated immediately for the log. id() is evaluated inside the
        // supplier, when runExport calls it.
        runExport(reportInfo.getLocalizedName(),
                  () -> chooseFile(toFileName(reportInfo.id())),
                  (location, dest) ->
                  {
                  // Here the label travels with the task instead of going to the writer as a
                  // separate argument.
                  final seo.spider.reports.LabelledExporter task = new seo.spider.reports.LabelledExporter(reportInfo,
                                                                                                        resultsStore,
                                                                                                        filter,
                                                                                                        location,
                                                                                                        dest);
                  // The same writer method name as the tab export, but with a different task type,
                  // so the overload is chosen by the argument type.
                  reportWriter.id1986286646(task);
                  });
        }

    /**
     * Like the labelled export above, but numLinks goes to the writer beside the task rather than
     * into the context.
     */
    @Override
    public final void exportAccessibility(final seo.spider.results.DiffType filter,
                                   final seo.spider.reports.PrefixedLabel reportInfo,
                                   final int numLinks)
        {
        // Log label and file stem come from the label exactly as in the plain labelled export.
        runExport(reportInfo.getLocalizedName(),
                  () -> chooseFile(toFileName(reportInfo.id())),
                  (location, dest) ->
                  {
                  // A four-argument context. The report-specific data (label and link count) is
                  // passed at the writer call below.
                  final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                          filter,
                          location,
                          dest);
                  // The three-argument writer overload. Changing the parameter order here would
                  // select a different overload or fail to compile.
                  reportWriter.id1986286646(task, reportInfo, numLinks);
                  });
        }

    /**
     * Queued URLs report. The suggested name is the translated text of a message key and is not
     * passed through toFileName, so it reaches the chooser as translated.
     */
    @Override
    public final void id1986286646(final seo.spider.results.DiffType filter)
        {
        // This log label is fixed English text, while the file name follows the translation.
        runExport("Queued URLs report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.queued_urls.filename")),
                  (location, dest) ->
                  {
                  // The filter given by the caller goes into the context unchanged.
                  final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                          filter,
                          location,
                          dest);
                  // The writer method names do not pair up with the override names (this override
                  // is id1986286646, the writer call is id1248119542). Check each pairing when
                  // editing.
                  reportWriter.id1248119542(task);
                  });
        }

    /**
     * Unlike the other exports, this one has no chooser step. The config and callback go straight
     * to the report writer.
     */
    public final void exportSiteMapConfig(final SiteMapConfig config, final Consumer<Boolean> callback)
        {
        // Skips runExport entirely. No log lines are written, no chooser opens and destination()
        // is not called. The writer receives the store as a whole, and the Boolean result reaches
        // the caller through the callback.
        reportWriter.id1986286646(config, resultsStore, callback);
        }

    /**
     * Sitemap export. This is the only export in this class that uses chooseSitemap.
     */
    @Override
    public final void id1986286646(final SiteMapConfig config,
                                           final String filePrefix)
        {
        // The config's string form goes into the log label only. The file prefix is passed through
        // toFileName to form the suggested name.
        runExport("sitemap, config: " + config,
                  () -> chooseSitemap(toFileName(filePrefix)),
                  (location, dest) ->
                  {
                  // Sitemaps are always generated from CRAWL results.
                  final seo.spider.reports.SiteMapReport task = new seo.spider.reports.SiteMapReport(resultsStore,
                                                                                                          seo.spider.results.DiffType.CRAWL,
                                                                                                          location,
                                                                                                          dest,
                                                                                                          config);
                  // The SiteMapReport carries the config object, so the config reaches the writer
                  // through the task.
                  reportWriter.id1986286646(task);
                  });
        }

    /**
     * Redirects report. The suggested name comes from the translated "report.redirects.filename"
     * key and is not sanitised by toFileName.
     */
    @Override
    public final void id142006137(final seo.spider.results.DiffType filter)
        {
        // A fixed English log label. Cancelling the chooser logs "Export of redirects report
        // cancelled".
        runExport("redirects report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.redirects.filename")),
                  (location, dest) ->
                  {
                  // The context reads results for the caller's filter, not a fixed CRAWL filter.
                  final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                          filter,
                          location,
                          dest);
                  // Writer method id185793919, which shares its name with the redirect chain
                  // override below but is a different method on a different class.
                  reportWriter.id185793919(task);
                  });
        }

    /**
     * Redirect chain report.
     */
    @Override
    public final void id185793919(final seo.spider.results.DiffType filter)
        {
        // The translated "report.redirect_chains.filename" text is the suggested name.
        runExport("redirect chain report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.redirect_chains.filename")),
                  (location, dest) ->
                  {
                  // Built only after a location is chosen, so nothing is allocated for a cancelled
                  // export.
                  final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                          filter,
                          location,
                          dest);
                  // Handed to writer method id406866189.
                  reportWriter.id406866189(task);
                  });
        }

    /**
     * Canonical chain report.
     */
    @Override
    public final void id406866189(final seo.spider.results.DiffType filter)
        {
        // The suggested name comes from the translated canonical chains key.
        runExport("canonical chain report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.canonical_chains.filename")),
                  (location, dest) ->
                  {
                  // A plain four-argument context.
                  final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                          filter,
                          location,
                          dest);
                  // The writer method named id takes this task.
                  reportWriter.id(task);
                  });
        }

    /**
     * Combined redirect and canonical chain report, a separate export from the two single-chain
     * reports above.
     */
    @Override
    public final void id(final seo.spider.results.DiffType filter)
        {
        // The log label names both chain kinds, matching the message key used for the file.
        runExport("redirect and canonical chain report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.redirect_and_canonical_chains.filename")),
                  (location, dest) ->
                  {
                  // The same four-argument context shape as the single-chain reports.
                  final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                          filter,
                          location,
                          dest);
                  // Writer method id234677204 produces the combined report.
                  reportWriter.id234677204(task);
                  });
        }

    /**
     * Hreflang report listing all hreflang URLs.
     */
    @Override
    public final void id234677204(final seo.spider.results.DiffType filter)
        {
        // The log label starts with "All", which separates it in the log from the return-link
        // reports that follow.
        runExport("All hreflang URL report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.all_hreflang.filename")),
                  (location, dest) ->
                  {
                  // The filter decides which results the hreflang writer sees.
                  final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                          filter,
                          location,
                          dest);
                  // Written by writer method id1088717679.
                  reportWriter.id1088717679(task);
                  });
        }

    /**
     * Hreflang missing return links report.
     */
    @Override
    public final void id1434253325(final seo.spider.results.DiffType filter)
        {
        // The translated missing-links key names the file.
        runExport("hreflang missing return links report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.hreflang_missing_links.filename")),
                  (location, dest) ->
                  {
                  // A four-argument context.
                  final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                          filter,
                          location,
                          dest);
                  // Writer method id762949364.
                  reportWriter.id762949364(task);
                  });
        }

    /**
     * Hreflang non-canonical return links report.
     */
    @Override
    public final void id247932021(final seo.spider.results.DiffType filter)
        {
        // The translated non-canonical links key names the file.
        runExport("hreflang non canonical return links report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.hreflang_non_canonical_links.filename")),
                  (location, dest) ->
                  {
                  // A four-argument context.
                  final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                          filter,
                          location,
                          dest);
                  // Writer method id1042291041.
                  reportWriter.id1042291041(task);
                  });
        }

    /**
     * Hreflang noindex return links report.
     */
    @Override
    public final void id499292051(final seo.spider.results.DiffType filter)
        {
        // The translated no-index return links key names the file.
        runExport("hreflang no index return links report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.hreflang_no_index_return_links.filename")),
                  (location, dest) ->
                  {
                  // A four-argument context.
                  final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                          filter,
                          location,
                          dest);
                  // Writer method id2070281971.
                  reportWriter.id2070281971(task);
                  });
        }

    /**
     * Hreflang incorrect language return links report. The file key says "inconsistent" while the
     * log label says "incorrect language", so search for both when tracing this export.
     */
    @Override
    public final void id1491090013(final seo.spider.results.DiffType filter)
        {
        // The log label and the message key use different wording for the same export.
        runExport("hreflang incorrect language return links report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.hreflang_inconsistent_links.filename")),
                  (location, dest) ->
                  {
                  // A four-argument context.
                  final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                          filter,
                          location,
                          dest);
                  // Writer method id1575318163.
                  reportWriter.id1575318163(task);
                  });
        }

    /**
     * Crawl overview report for the caller's filter. The comparison variant below is the
     * CRAWL-only counterpart.
     */
    @Override
    public final void id1702790497(final seo.spider.results.DiffType filter)
        {
        // The translated crawl overview key names the file.
        runExport("overview report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawloverview.filename")),
                  (location, dest) ->
                  {
                  // A four-argument context.
                  final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                          filter,
                          location,
                          dest);
                  // Another single-argument id1986286646 overload on the writer, chosen by the
                  // SpiderReportContext type.
                  reportWriter.id1986286646(task);
                  });
        }

    /**
     * Not an interface override. It takes no filter and uses a literal file stem that is already
     * in file-name form, so it is neither translated nor sanitised.
     */
    public final void exportComparisonOverview()
        {
        // Always exports from the CRAWL results, whatever results the caller is viewing.
        runExport("comparison overview report",
                  () -> chooseFile("comparison_crawl_overview"),
                  (location, dest) ->
                  {
                  // The CRAWL constant replaces the filter that other exports take as a parameter.
                  final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                          seo.spider.results.DiffType.CRAWL,
                          location,
                          dest);
                  // Writer method id142006137 receives the comparison context.
                  reportWriter.id142006137(task);
                  });
        }

    /**
     * Crawl path export for one link. crawlPath must be non-null and have an owner, but neither is
     * touched until a location has been chosen.
     */
    public final void exportCrawlPath(final uk.co.mivotor.seospider.data.AbstractLink crawlPath)
        {
        // A fixed log label, with the translated crawl path key as the file name.
        runExport("crawl path report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.crawl_path.filename")),
                  (location, dest) ->
                  {
                  // The crawl path supplies both the data and the value passed as the third
                  // constructor argument.
                  final seo.spider.g.id124064123 task = new seo.spider.g.id124064123(crawlPath,
                                                                                                            resultsStore,
                                                                                                            crawlPath.getOwner().id406866189(),
                                                                                                            location,
                                                                                                            dest);
                  // The crawl-path task goes to a writer overload chosen by its type.
                  reportWriter.id1986286646(task);
                  });
        }

    /**
     * The log label reads "Google Service Report" while the suggested file name comes from the
     * orphan pages key. The label affects logging only.
     */
    @Override
    public final void id896187477(final seo.spider.results.DiffType filter)
        {
        // The file name comes from the orphan pages message key.
        runExport("Google Service Report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.orphan_pages.filename")),
                  (location, dest) ->
                  {
                  // A four-argument context with the caller's filter.
                  final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                          filter,
                          location,
                          dest);
                  // Writer method id1310657467.
                  reportWriter.id1310657467(task);
                  });
        }

    /**
     * Page source bulk export into a directory. It is gated on two crawl config flags.
     */
    @Override
    public final void id945878610(final seo.spider.results.DiffType filter)
        {
        // The config comes from the crawl session that the filter selects, so the check follows
        // the results being exported rather than the current settings.
        final SpiderConfigPersistableState config = resultsStore.id1986286646(filter).id1432038781();
        // The export is refused unless at least one of the two config flags is set. The same
        // destination call made before every alert in this class precedes the message.
        if (!config.getCrawlConfig().id1847847967() &&
                !config.getCrawlConfig().id558649308())
            {
            // Runs before showInfo in this and every other alert path.
            destination().id1986286646();
            // The alert text is translated with a ConfigLinks value as its argument.
            showInfo(uk.co.mivotor.seospider.i18n.Messages.translate("export.info.pagesource",
                                          seo.spider.links.ConfigLinks.id1434253325));
            // Returning here skips runExport, so a refused export leaves no "Exporting" log line.
            return;
            }
        // The directory lambda names its second parameter format, but runExport passes
        // destination() into it. It is forwarded to the static exporter together with the chosen
        // directory and a side derived from the filter.
        runExport("Page Source",
                  () -> chooseDirectory(uk.co.mivotor.seospider.i18n.Messages.translate("export.page_source.cli_directory")),
                  (parentLocation, format) -> seo.spider.g.id765659699.id1986286646(format,
                          parentLocation.id1986286646(),
                          resultsStore,
                          uk.co.mivotor.seospider.parity.DiffResolver.toSeoElementSide(filter)));
        }

    /**
     * Page text bulk export, gated by the same two flags as the page source export.
     */
    @Override
    public final void id2017611188(final seo.spider.results.DiffType filter)
        {
        // The same session and config lookup as the page source export.
        final SpiderConfigPersistableState config = resultsStore.id1986286646(filter).id1432038781();
        // Both flags false means refusal. Either one set lets the export continue.
        if (!config.getCrawlConfig().id1847847967() &&
                !config.getCrawlConfig().id558649308())
            {
            // The same destination call that precedes each alert.
            destination().id1986286646();
            // Uses the page text message key with the same ConfigLinks argument as the page source
            // alert.
            showInfo(uk.co.mivotor.seospider.i18n.Messages.translate("export.info.page_text",
                                          seo.spider.links.ConfigLinks.id1434253325));
            // Skips the chooser and the log lines.
            return;
            }
        // The static exporter receives the format value, the chosen directory, the store and the
        // side for this filter.
        runExport("Page Text",
                  () -> chooseDirectory(uk.co.mivotor.seospider.i18n.Messages.translate("export.page_text.cli_directory")),
                  (parentLocation, format) ->
                          seo.spider.g.id728497366.id1986286646(format,
                          parentLocation.id1986286646(),
                          resultsStore,
                          uk.co.mivotor.seospider.parity.DiffResolver.toSeoElementSide(filter)));
        }

    /**
     * Exports all crawled PDF documents as files into a chosen directory.
     */
    @Override
    public final void id995128248(final seo.spider.results.DiffType filter)
        {
        // The results state is looked up before the chooser opens. The export then works from that
        // state, not from any state present when the location is chosen.
        final seo.spider.results.CrawlSession state = resultsStore.id1986286646(filter);
        // A second lookup by the same filter. It feeds only the config check, while the state
        // captured above feeds the lambda.
        final SpiderConfigPersistableState cfg = resultsStore.id1986286646(filter).id1432038781();
        // When this config flag is off, the export stops with an alert and no directory is asked
        // for.
        if (!cfg.getCrawlConfig().id716821529())
            {
            destination().id1986286646();
            showInfo(uk.co.mivotor.seospider.i18n.Messages.translate("export.all_pdf_documents.not_configured"));
            return;
            }
        // The log label is translated here, unlike the many fixed English labels elsewhere.
        runExport(uk.co.mivotor.seospider.i18n.Messages.translate("export.all_pdf_documents.report_name"),
                () -> chooseDirectory(uk.co.mivotor.seospider.i18n.Messages.translate("export.all_pdf_documents.directory")),
                (parentLocation, format) ->
                    seo.spider.ui.f.id.id1986286646("PDFs",
                                                    state.id1575318163().id1986286646(),
                                                    uri -> state.id1575318163().id1986286646(uri).getName(),
                                                    seo.spider.spider.ResponseChecks::id142006137,
                                                    format,
                                                    state.getUrlStore().id142006137(),
                                                    parentLocation));
        }

    /**
     * Exports PDF text content. It is gated by the same config flag as the PDF documents export,
     * so both are refused together.
     */
    @Override
    public final void id284993349(final seo.spider.results.DiffType filter)
        {
        // The config comes from the session for this filter.
        final SpiderConfigPersistableState cfg = resultsStore.id1986286646(filter).id1432038781();
        // The flag is read from the same getter as in the PDF documents export.
        if (!cfg.getCrawlConfig().id716821529())
            {
            // The same destination call that precedes each alert.
            destination().id1986286646();
            // Uses the content-specific "not configured" message key.
            showInfo(uk.co.mivotor.seospider.i18n.Messages.translate("export.all_pdf_content.not_configured"));
            return;
            }
        // Another static exporter that takes the format value, the directory, the store and the
        // filter side.
        runExport(uk.co.mivotor.seospider.i18n.Messages.translate("export.all_pdf_content.report_name"),
                () -> chooseDirectory(uk.co.mivotor.seospider.i18n.Messages.translate("export.all_pdf_content.directory")),
                (parentLocation, format) -> seo.spider.g.id806687735.id1986286646(format,
                        parentLocation.id1986286646(),
                        resultsStore,
                        uk.co.mivotor.seospider.parity.DiffResolver.toSeoElementSide(filter)));
        }

    /**
     * Spelling and grammar error report.
     */
    @Override
    public final void id1088717679(final seo.spider.results.DiffType filter)
        {
        // The log label contains "&", which is harmless in the log. The file name comes from a
        // message key rather than from this label.
        runExport("spelling & grammar error report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.language_error.filename")),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  filter,
                                  location,
                                  dest);
                          // Writer method id1801461608.
                          reportWriter.id1801461608(task);
                          });
        }

    /**
     * Spelling and grammar summary report. Both its log label and its file name are translated.
     */
    @Override
    public final void id762949364(final seo.spider.results.DiffType filter)
        {
        // The log label is the translated title key rather than fixed English text.
        runExport(uk.co.mivotor.seospider.i18n.Messages.translate("spelling_and_grammar_errors_report_summary.title"),
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("spelling_and_grammar_errors_report_summary.filename")),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  filter,
                                  location,
                                  dest);
                          // Writer method id1500234459.
                          reportWriter.id1500234459(task);
                          });
        }

    /**
     * Screenshot export into a directory. It is only possible for RENDER-mode crawls.
     */
    @Override
    public final void id1042291041(final seo.spider.results.DiffType filter)
        {
        // The session for this filter. It is also used later inside the lambda, so the screenshots
        // come from this snapshot.
        final seo.spider.results.CrawlSession state = resultsStore.id1986286646(filter);
        // Read through getConfig() here, whereas several exports above use id1432038781(). Both
        // give a SpiderConfigPersistableState.
        final SpiderConfigPersistableState cfg = state.getConfig();
        // Screenshots exist only for crawls run in RENDER mode. Any other mode gets an alert and
        // no chooser.
        if (cfg.getCrawlConfig().getCrawlerMode() != CrawlerMode.RENDER)
            {
            destination().id1986286646();
            showInfo(uk.co.mivotor.seospider.i18n.Messages.translate("export.info.screenshots"));
            return;
            }
        // Reached only in RENDER mode. The chooser opens at this point.
        runExport("Screenshots",
                  () -> chooseDirectory(uk.co.mivotor.seospider.i18n.Messages.translate("export.screenshots.cli_directory")),
                  (parentLocation, format) -> seo.spider.ui.f.id.id1986286646("screenshots",
                          state.id284993349().id1986286646(),
                          state.id284993349()::id185793919,
                          seo.spider.results.id2070281971::id1986286646,
                          format,
                          state.getUrlStore().id142006137(),
                          parentLocation));
        }

    /**
     * Archived website export. A failed check gives an alert, WARC mode asks for one file, and
     * every other mode asks for a directory.
     */
    @Override
    public final void id2070281971(final seo.spider.results.DiffType filter)
        {
        // The state is looked up once and shared by the check and both export branches.
        final seo.spider.results.CrawlSession state = resultsStore.id1986286646(filter);
        // When this check fails, the export stops with an alert. Which alert appears depends on
        // the storage mode read from the results store.
        if (!uk.co.mivotor.seospider.K.id1702790497.id1986286646(state))
            {
            destination().id1986286646();
            // The storage mode is read from the store's spider config rather than from the crawl
            // session looked up above.
            final boolean dbMode = resultsStore.getSpiderConfig().getExcludeConfig().id().id1986286646()
                    == seo.spider.config.StorageMode.DB;
            if (dbMode)
                showInfo(uk.co.mivotor.seospider.i18n.Messages.translate("export.info.archived_website"));
            else
                showInfo(uk.co.mivotor.seospider.i18n.Messages.translate("export.info.archived_website_db_mode"));
            // Ends the export after the alert, so neither chooser opens.
            return;
            }
        // The archive mode decides the output form. WARC writes one gzip file, and every other
        // mode writes into a chosen directory.
        final WebSiteArchiveMode archiveMode =
                state.getConfig().getCrawlConfig().id733702327();

        // WARC mode: a single .warc.gz file, not a directory
        if (archiveMode == WebSiteArchiveMode.WARC)
            {
            // A file chooser with an extension filter is used here instead of a directory chooser,
            // because the output is a single file.
            runExport("Archived Web Site",
                      () -> chooseFileWithFilter("archive.warc", "gz", seo.spider.ui.e.id1986286646.id247932021()),
                      (warcFile, format) ->
                              seo.spider.ui.f.id762949364.id1986286646(
                                      state.id1248119542().id1986286646().getFileName().toString(),
                                      state.id1248119542().id1986286646(),
                                      format,
                                      warcFile));
            // Without this return, a WARC export would also fall through to the directory chooser
            // below.
            return;
            }

        // Other modes: choose a directory to export into
        runExport("Archived Web Site",
                  () -> chooseDirectory(uk.co.mivotor.seospider.i18n.Messages.translate("export.archived_website.cli_directory")),
                  (parentLocation, format) -> new seo.spider.ui.f.id2070281971("archived website",
                          state.id1310657467().id1986286646(),
                          parentLocation.id1986286646().toPath(),
                          uk.co.mivotor.seospider.data.PageRecord::id1053286618,
                          uk.co.mivotor.seospider.data.DataChecks::id142006137,
                          format,
                          state.getUrlStore().id142006137()).id1986286646());
        }

    /**
     * SERP summary report. It relies on currentSummary() from the subclass.
     */
    @Override
    public final void id1575318163(final seo.spider.results.DiffType filter)
        {
        // Without a current summary the export is skipped silently, with no chooser, log or alert.
        // The summary is captured before the chooser runs, so the task uses that snapshot.
        final seo.spider.g.id418167042 crawlSummary = currentSummary();
        // A null summary skips everything, including runExport, so nothing is logged.
        if (crawlSummary != null)
            {
            runExport("SERP summary",
                      () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.serp_summary.filename")),
                      (location, dest) ->
                              {
                              // The captured summary is the fifth constructor argument.
                              final seo.spider.g.id937057629 task = new seo.spider.g.id937057629(resultsStore,
                                      filter,
                                      location,
                                      dest,
                                      crawlSummary);
                              // Written through the writer overload chosen by this task type.
                              reportWriter.id1986286646(task);
                              });
            }
        }

    /**
     * Structured data errors and warnings summary.
     */
    @Override
    public final void id1310657467(final seo.spider.results.DiffType filter)
        {
        // A fixed English label, with a translated file key.
        runExport("Structured Data Validation Errors & Warnings Summary Report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error_summary.filename")),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  filter,
                                  location,
                                  dest);
                          // Writer method id1434253325 writes the summary.
                          reportWriter.id1434253325(task);
                          });
        }

    /**
     * Structured data errors and warnings, the detailed counterpart of the summary above.
     */
    @Override
    public final void id1248119542(final seo.spider.results.DiffType filter)
        {
        // This label is the summary's label without the word "Summary".
        runExport("Structured Data Validation Errors & Warnings Report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error.filename")),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  filter,
                                  location,
                                  dest);
                          // Writer method id247932021 writes the detailed report.
                          reportWriter.id247932021(task);
                          });
        }

    /**
     * Structured data parse error report. Its log label is a static field of another class rather
     * than a literal.
     */
    @Override
    public final void id1801461608(final seo.spider.results.DiffType filter)
        {
        // The label value comes from the static field seo.spider.g.id654905566.id406866189.
        runExport(seo.spider.g.id654905566.id406866189,
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error.parse_error.filename")),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  filter,
                                  location,
                                  dest);
                          // Writer method id499292051.
                          reportWriter.id499292051(task);
                          });
        }

    /**
     * Google features summary. It shares its log label field with the export below, so the log
     * does not tell the two apart. Only the file key and the writer method differ.
     */
    @Override
    public final void id1500234459(final seo.spider.results.DiffType filter)
        {
        // The same static log label as id575491747.
        runExport(seo.spider.g.id351763167.id406866189,
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_google_features_summary.filename")),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  filter,
                                  location,
                                  dest);
                          // Writer method id1491090013 writes the summary form.
                          reportWriter.id1491090013(task);
                          });
        }

    /**
     * Google features detail export. It has the same log label as the summary above.
     */
    @Override
    public final void id575491747(final seo.spider.results.DiffType filter)
        {
        // The file name comes from the non-summary features key.
        runExport(seo.spider.g.id351763167.id406866189,
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_google_features.filename")),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  filter,
                                  location,
                                  dest);
                          // Writer method id1702790497 writes the detailed form.
                          reportWriter.id1702790497(task);
                          });
        }

    /**
     * Export for a list of filter keys. The whole list reaches the writer, but only the first key
     * shapes the title.
     */
    @Override
    public final void id1986286646(final seo.spider.results.DiffType filter, final List<SeoElementFilterKey> keys)
        {
        // Only the first key supplies the report title. An empty list throws from getFirst before
        // any chooser opens.
        final String title = seo.spider.g.id146758421.id1986286646(keys.getFirst().getLocalizedName());

        // The title is used for the log, and the file stem is toFileName of the same title.
        runExport(title,
                  () -> chooseFile(toFileName(title)),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  filter,
                                  location,
                                  dest);
                          // The keys list is passed beside the task, so every key is available to
                          // the writer.
                          reportWriter.id1986286646(task, keys);
                          });
        }

    /**
     * JavaScript errors, warnings and issues summary.
     */
    @Override
    public final void id1432038781(final seo.spider.results.DiffType filter)
        {
        // A fixed English label, with a translated file key.
        runExport("Javascript Errors, Warnings and Issues Summary Report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.javascript_error_summary.filename")),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  filter,
                                  location,
                                  dest);
                          // Writer method id896187477.
                          reportWriter.id896187477(task);
                          });
        }

    /**
     * Content report for one content tab filter. The translated title embeds that filter's text.
     */
    @Override
    public final void id1193039905(final seo.spider.results.DiffType filter)
        {
        // The title is built once and reused for the log, the file stem and the writer call.
        final String reportTitle = uk.co.mivotor.seospider.i18n.Messages.translate("menu.bulkexport.content.report",
                uk.co.mivotor.seospider.filters.ContentTab.id185793919_3.id1986286646());

        // The file stem is toFileName(reportTitle), so spaces and punctuation in the translation
        // become "_".
        runExport(reportTitle,
                  () -> chooseFile(toFileName(reportTitle)),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  filter,
                                  location,
                                  dest);
                          // The title is passed first, then the task.
                          reportWriter.id1986286646(reportTitle, task);
                          });
        }

    /**
     * The same pattern as the previous content report, with a different content tab filter and
     * writer method.
     */
    @Override
    public final void id117210739(final seo.spider.results.DiffType filter)
        {
        // The title embeds the text of ContentTab.id406866189.
        final String reportTitle = uk.co.mivotor.seospider.i18n.Messages.translate("menu.bulkexport.content.report",
                uk.co.mivotor.seospider.filters.ContentTab.id406866189.id1986286646());

        // Both the log label and the file stem come from the same title.
        runExport(reportTitle,
                  () -> chooseFile(toFileName(reportTitle)),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  filter,
                                  location,
                                  dest);
                          // Writer method id142006137, called with the title and the task.
                          reportWriter.id142006137(reportTitle, task);
                          });
        }

    /**
     * The third content report. Only the tab filter and the writer method change.
     */
    @Override
    public final void id1575041401(final seo.spider.results.DiffType filter)
    {
        // The title embeds the text of ContentTab.id_3.
        final String reportTitle = uk.co.mivotor.seospider.i18n.Messages.translate("menu.bulkexport.content.report",
                uk.co.mivotor.seospider.filters.ContentTab.id_3.id1986286646());

        // The title names the file through toFileName.
        runExport(reportTitle,
                () -> chooseFile(toFileName(reportTitle)),
                (location, dest) ->
                {
                    // A four-argument context.
                    final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                            filter,
                            location,
                            dest);
                    // Writer method id185793919, called with the title and the task.
                    reportWriter.id185793919(reportTitle, task);
                });
    }

    /**
     * PageSpeed audit export. The audit request provides a helper object that drives the export.
     */
    @Override
    public final void id1986286646(final seo.spider.results.DiffType filterKey, final seo.spider.ui.insights.PageSpeedAudit request)
        {
        // Taken before runExport, so the same helper object is used by the supplier and by the
        // lambda.
        final seo.spider.ui.h.id945878610 exportHelper = request.id1986286646();
        // The same helper supplies the log label, the suggested file name and the writer
        // arguments.
        runExport(request.id1986286646().id185793919(),
                  () -> chooseFile(exportHelper.id1986286646()),
                  (location, dest) ->
                          {
                          // The parameter here is named filterKey, but it is the same DiffType as
                          // in the other exports.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  filterKey,
                                  location,
                                  dest);
                          // Five writer arguments. The second is computed only now, from the store
                          // and task.id1434253325(), after the location is known.
                          reportWriter.id1986286646(exportHelper.id185793919(),
                                                  exportHelper.id1986286646(resultsStore, task.id1434253325()),
                                                  task,
                                                  exportHelper.id142006137(),
                                                  exportHelper.id());
                          });
        }

    /**
     * PageSpeed opportunity summary. The DiffType parameter is named crawl, but it is used as the
     * filter like elsewhere.
     */
    @Override
    public final void id990626564(final seo.spider.results.DiffType crawl)
        {
        // A fixed English label, with a translated file key.
        runExport("PageSpeed Opportunity Summary",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.pagespeed_opportunities.filename")),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  crawl,
                                  location,
                                  dest);
                          // Writer method id945878610.
                          reportWriter.id945878610(task);
                          });
        }

    /**
     * Accessibility summary. The translated menu text serves as both the log label and the file
     * stem.
     */
    @Override
    public final void id1879221382(final seo.spider.results.DiffType crawl)
        {
        // Translated once and captured by both lambdas.
        final String reportTitle = uk.co.mivotor.seospider.i18n.Messages.translate("menu.reports.accessibility.summary");
        // Passes the title as the log label.
        runExport(reportTitle,
                  () -> chooseFile(toFileName(reportTitle)),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  crawl,
                                  location,
                                  dest);
                          // Writer method id2017611188.
                          reportWriter.id2017611188(task);
                          });
        }

    /**
     * CSS coverage summary.
     */
    @Override
    public final void id414690076(final seo.spider.results.DiffType crawl)
        {
        // A fixed English label, with a translated CSS coverage file key.
        runExport("CSS Coverage Summary",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.coverage.css.filename")),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  crawl,
                                  location,
                                  dest);
                          // Writer method id995128248.
                          reportWriter.id995128248(task);
                          });
        }

    /**
     * JavaScript coverage summary, the counterpart of the CSS export above.
     */
    @Override
    public final void id617849390(final seo.spider.results.DiffType crawl)
        {
        // A fixed English label, with a translated JavaScript coverage file key.
        runExport("JavaScript Coverage Summary",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.coverage.javascript.filename")),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  crawl,
                                  location,
                                  dest);
                          // Writer method id284993349.
                          reportWriter.id284993349(task);
                          });
        }

    @Override
    public final void id572566409(final seo.spider.results.DiffType crawl)
        {
        // All four link exports share one helper and differ only in the path type, which also
        // becomes part of the title.
        exportLinks(crawl, LinkPathType.ABSOLUTE);
        }

    /**
     * The path type is PROTOCOL_RELATIVE.
     */
    @Override
    public final void exportProtocolRelativeLinks(final seo.spider.results.DiffType crawl)
        {
        // Delegates with PROTOCOL_RELATIVE. Only the type differs from its three siblings.
        exportLinks(crawl, LinkPathType.PROTOCOL_RELATIVE);
        }

    /**
     * The path type is ROOT_RELATIVE.
     */
    @Override
    public final void id695894389(final seo.spider.results.DiffType crawl)
        {
        // Delegates with ROOT_RELATIVE.
        exportLinks(crawl, LinkPathType.ROOT_RELATIVE);
        }

    /**
     * The path type is PATH_RELATIVE.
     */
    @Override
    public final void id1152718549(final seo.spider.results.DiffType crawl)
        {
        // Delegates with PATH_RELATIVE.
        exportLinks(crawl, LinkPathType.PATH_RELATIVE);
        }

    /**
     * HTTP header summary. The translated menu text gives the title and the file stem.
     */
    @Override
    public final void id2019801722(final seo.spider.results.DiffType crawl)
        {
        // The translated HTTP headers summary text.
        final String reportTitle = uk.co.mivotor.seospider.i18n.Messages.translate("menu.report.http_headers.summary");
        // The title serves as the log label.
        runExport(reportTitle,
                  () -> chooseFile(toFileName(reportTitle)),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  crawl,
                                  location,
                                  dest);
                          // Writer method id575491747.
                          reportWriter.id575491747(task);
                          });
        }

    /**
     * Bulk export of request headers.
     */
    @Override
    public final void id1102471842(final seo.spider.results.DiffType crawl)
        {
        // The translated request headers menu text.
        final String reportTitle = uk.co.mivotor.seospider.i18n.Messages.translate("menu.bulkexport.http_headers.request");
        // The title serves as the log label.
        runExport(reportTitle,
                  () -> chooseFile(toFileName(reportTitle)),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  crawl,
                                  location,
                                  dest);
                          // Writer method id1432038781.
                          reportWriter.id1432038781(task);
                          });
        }

    /**
     * Bulk export of response headers, the counterpart of the request export.
     */
    @Override
    public final void id124064123(final seo.spider.results.DiffType crawl)
        {
        // The translated response headers menu text.
        final String reportTitle = uk.co.mivotor.seospider.i18n.Messages.translate("menu.bulkexport.http_headers.response");
        // The title serves as the log label.
        runExport(reportTitle,
                  () -> chooseFile(toFileName(reportTitle)),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  crawl,
                                  location,
                                  dest);
                          // Writer method id1193039905.
                          reportWriter.id1193039905(task);
                          });
        }

    /**
     * Cookie summary report.
     */
    @Override
    public final void id42875753(final seo.spider.results.DiffType crawl)
        {
        // The translated cookie summary menu text.
        final String reportTitle = uk.co.mivotor.seospider.i18n.Messages.translate("menu.report.cookies.summary");
        // The title serves as the log label.
        runExport(reportTitle,
                  () -> chooseFile(toFileName(reportTitle)),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  crawl,
                                  location,
                                  dest);
                          // Writer method id117210739.
                          reportWriter.id117210739(task);
                          });
        }

    /**
     * Bulk export of all cookies, as opposed to the summary above.
     */
    @Override
    public final void id408850257(final seo.spider.results.DiffType crawl)
        {
        // The translated cookie bulk export menu text.
        final String reportTitle = uk.co.mivotor.seospider.i18n.Messages.translate("menu.bulkexport.cookies");
        // The title serves as the log label.
        runExport(reportTitle,
                  () -> chooseFile(toFileName(reportTitle)),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  crawl,
                                  location,
                                  dest);
                          // Writer method id1575041401.
                          reportWriter.id1575041401(task);
                          });
        }

    /**
     * URL inspection rich results report.
     */
    @Override
    public final void id1970062486(final seo.spider.results.DiffType crawl)
        {
        // The translated report name, which also gives the file stem.
        final String reportTitle = uk.co.mivotor.seospider.i18n.Messages.translate("report.url_inspection.rich_results.report_name");
        // The title serves as the log label.
        runExport(reportTitle,
                  () -> chooseFile(toFileName(reportTitle)),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  crawl,
                                  location,
                                  dest);
                          // Writer method id990626564.
                          reportWriter.id990626564(task);
                          });
        }

    /**
     * URL inspection referring pages report.
     */
    @Override
    public final void id376108964(final seo.spider.results.DiffType crawl)
        {
        // The translated report name, which also gives the file stem.
        final String reportTitle = uk.co.mivotor.seospider.i18n.Messages.translate("report.url_inspection.referring_pages.report_name");
        // The title serves as the log label.
        runExport(reportTitle,
                  () -> chooseFile(toFileName(reportTitle)),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  crawl,
                                  location,
                                  dest);
                          // Writer method id1879221382.
                          reportWriter.id1879221382(task);
                          });
        }

    /**
     * URL inspection sitemaps report.
     */
    @Override
    public final void id1822181302(final seo.spider.results.DiffType crawl)
        {
        // The translated report name, which also gives the file stem.
        final String reportTitle = uk.co.mivotor.seospider.i18n.Messages.translate("report.url_inspection.sitemaps.report_name");
        // The title serves as the log label.
        runExport(reportTitle,
                  () -> chooseFile(toFileName(reportTitle)),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  crawl,
                                  location,
                                  dest);
                          // Writer method id414690076.
                          reportWriter.id414690076(task);
                          });
        }

    /**
     * Accessibility bulk export for a violation category, optionally narrowed to one WCAG category
     * given in withFilter.
     */
    @Override
    public final void exportAccessibility(final seo.spider.results.DiffType filter,
                                           final seo.spider.reports.ViolationCategory accessibilityExportType,
                                           @Nullable final uk.co.mivotor.seospider.accessibility.WcagCategory withFilter)
        {
        // Only VIOLATIONS picks the "all violations" text. Every other category value picks the
        // "all incomplete" text.
        final String baseReportTitle = (accessibilityExportType == seo.spider.reports.ViolationCategory.VIOLATIONS)
                ? uk.co.mivotor.seospider.i18n.Messages.translate("menu.bulkexport.accessibility.all_violations")
                : uk.co.mivotor.seospider.i18n.Messages.translate("menu.bulkexport.accessibility.all_incomplete");
        // A null filter adds no prefix. Otherwise the filter's text and a space go before the base
        // title, and the combined title also names the file.
        final String preUrlTitle = withFilter != null ? withFilter.getLabel() + " " : "";
        // For example, a filter label "X" and a base title "Y" give "X Y", which toFileName turns
        // into the stem "x_y".
        final String reportTitle = preUrlTitle + baseReportTitle;

        // The combined title is the log label.
        runExport(reportTitle,
                  () -> chooseFile(toFileName(reportTitle)),
                  (location, dest) ->
                          {
                          // A four-argument context. The category and the WCAG filter go to the
                          // writer separately.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  filter,
                                  location,
                                  dest);
                          // withFilter may be null here and is passed on as it is.
                          reportWriter.id1986286646(reportTitle, task, accessibilityExportType, withFilter);
                          });
        }

    /**
     * Issues summary for the caller's filter. The translated file key is passed through toFileName
     * here, unlike most translated file keys in this class.
     */
    @Override
    public final void id1986286646(final seo.spider.results.DiffType filter,
                                           final uk.co.mivotor.seospider.issues.IssueType diffReport)
        {
        // A fixed English log label.
        runExport("Issues Summary",
                  () -> chooseFile(toFileName(uk.co.mivotor.seospider.i18n.Messages.translate("report.issues_overview.file_name"))),
                  (location, dest) ->
                          {
                          // The issue type becomes the fifth constructor argument of this task.
                          final seo.spider.g.id438774257 task = new seo.spider.g.id438774257(resultsStore,
                                  filter,
                                  location,
                                  dest,
                                  diffReport);
                          // Written through the writer overload chosen by this task type.
                          reportWriter.id1986286646(task);
                          });
        }

    /**
     * Not an interface override. It takes no filter and uses a translated file key without
     * toFileName.
     */
    public final void exportIssuesDiff(final uk.co.mivotor.seospider.issues.IssueType diffReport)
        {
        // A fixed English log label.
        runExport("Issues Diff Report",
                  () -> chooseFile(uk.co.mivotor.seospider.i18n.Messages.translate("report.issues_diff_summary.file_name")),
                  (location, dest) ->
                          {
                          // The diff report is always written against CRAWL results. The summary
                          // variant above uses the caller's filter instead.
                          final seo.spider.g.id438774257 task = new seo.spider.g.id438774257(resultsStore,
                                  seo.spider.results.DiffType.CRAWL,
                                  location,
                                  dest,
                                  diffReport);
                          // Writer method id142006137 writes the diff form of this task.
                          reportWriter.id142006137(task);
                          });
        }

    /**
     * The chooser opens even when no diffReports are passed. In that case the bulk routine gets an
     * empty array.
     */
    @Override
    public final void id1986286646(final seo.spider.results.DiffType filter,
                                           final uk.co.mivotor.seospider.issues.IssueType... diffReports)
        {
        // Every diff report passed is exported into one chosen directory, using the
        // issues-specific directory chooser.
        runExport("Issues Bulk Export",
                  () -> chooseIssuesDirectory(uk.co.mivotor.seospider.i18n.Messages.translate("report.issues_bulk_export.directory")),
                  (location, dest) ->
                          {
                          // A fresh exporter per run, built from the destination and a fixed
                          // label.
                          final uk.co.mivotor.seospider.exports.id499292051 exporter =
                                  new uk.co.mivotor.seospider.exports.id499292051(dest, "Issues Bulk Export");
                          // The bulk exporter is given this class's stop method as its callback,
                          // so stopping from the exporter also cancels the tracked task.
                          exporter.id1986286646(this::id142006137);
                          // The static routine receives the location, the exporter, the store, the
                          // filter, the shared writer and every requested diff report.
                          seo.spider.g.id1473473914.id1986286646(location,
                                  exporter,
                                  resultsStore,
                                  filter,
                                  reportWriter,
                                  diffReports);
                          });
        }

    /**
     * Export of pages with JavaScript issues.
     */
    @Override
    public final void id475717657(final seo.spider.results.DiffType filter)
        {
        // The translated menu text gives the title and the file stem.
        final String reportTitle = uk.co.mivotor.seospider.i18n.Messages.translate("menu.bulkexport.javascript.pages_with_js_issues");
        // The title serves as the log label.
        runExport(reportTitle,
                  () -> chooseFile(toFileName(reportTitle)),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  filter,
                                  location,
                                  dest);
                          // Writer method id617849390.
                          reportWriter.id617849390(task);
                          });
        }

    /**
     * Report whose log label and file stem both come from the static field
     * id1277451959.id406866189.
     */
    @Override
    public final void id1494061527(final seo.spider.results.DiffType filter)
        {
        // The same static value is used as the log label and, through toFileName, as the file
        // name.
        runExport(seo.spider.g.id1277451959.id406866189,
                  () -> chooseFile(toFileName(seo.spider.g.id1277451959.id406866189)),
                  (location, dest) ->
                          {
                          // A four-argument context.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  filter,
                                  location,
                                  dest);
                          // Writer method id572566409.
                          reportWriter.id572566409(task);
                          });
        }

    /**
     * AI image export. The info message key is used when no AI info of type IMAGE exists.
     */
    @Override
    public final void id2127871556(final seo.spider.results.DiffType filter)
        {
        // The mediaDir value "images" becomes part of each output folder name.
        exportAiMedia(filter, seo.spider.config.ai.OutputType.IMAGE, "images",
                      "export.ai.images.cli_directory", "export.info.ai.no_images");
        }

    /**
     * AI audio export. It mirrors the image export with the AUDIO type and the "audio" folder
     * part.
     */
    @Override
    public final void id573624955(final seo.spider.results.DiffType filter)
        {
        // The mediaDir value "audio" becomes part of each output folder name.
        exportAiMedia(filter, seo.spider.config.ai.OutputType.AUDIO, "audio",
                      "export.ai.audio.cli_directory", "export.info.ai.no_audio");
        }

    /**
     * Not final, so subclasses may replace this stop sequence. The bulk issues export wires it in
     * as the exporter's callback.
     */
    @Override
    public void id142006137()
        {
        // The report writer is stopped before the tracked task is cancelled.
        reportWriter.id1986286646();
        // Clears currentTask after cancelling it. A second stop only repeats the writer call.
        id185793919();
        }

    /**
     * Final, so the clear-once behaviour cannot be changed by subclasses.
     */
    @Override
    public final void id185793919()
        {
        // Cancels the tracked task at most once and then forgets it, so calling this again, or
        // calling it with no task set, does nothing.
        if (currentTask != null)
            {
            // Runs before the field is cleared, so the task is cancelled before it is forgotten.
            currentTask.id1986286646();
            // Clearing the field keeps a second cancel from reaching the same task.
            currentTask = null;
            }
        }

    /**
     * Replaces the tracked task without cancelling the previous one. Only the latest task is
     * reached by the cancel method.
     */
    public void setCurrentTask(final uk.co.mivotor.utils.t.id1491090013 task)
        {
        // A null argument simply clears the tracked task without cancelling anything.
        currentTask = task;
        }

    /** Destination handed to each export once a location has been chosen. */
    protected abstract seo.spider.reports.ReportVisitor destination();

    /**
     * Asks for the file to save a report to.
     *
     * @param reportTitle suggested file name
     * @return the chosen location, or empty if the export was cancelled
     */
    protected abstract Optional<uk.co.mivotor.utils.savelocation.SaveLocation> chooseFile(final String reportTitle);

    /**
     * Only the sitemap export calls this, and it passes toFileName(filePrefix) as the suggested
     * name. An empty result cancels the export.
     */
    protected abstract Optional<uk.co.mivotor.utils.savelocation.SaveLocation> chooseSitemap(final String filePrefix);

    /**
     * The description and extension pattern form the suggested file. An empty result means the
     * export was cancelled.
     */
    protected abstract Optional<uk.co.mivotor.utils.savelocation.SaveLocation> chooseFileWithFilter(final String description,
                                                                                                    final String extensionPattern,
                                                                                                    final javafx.stage.FileChooser.ExtensionFilter extensionFilter);

    /**
     * Asks for the directory to export into.
     *
     * @return the chosen location, or empty if the export was cancelled
     */
    protected abstract Optional<uk.co.mivotor.utils.savelocation.SaveLocation> chooseDirectory(final String cliKey);

    /**
     * Works like chooseDirectory but is used only for the issues bulk export. An empty result
     * means the export was cancelled.
     */
    protected abstract Optional<uk.co.mivotor.utils.savelocation.SaveLocation> chooseIssuesDirectory(final String cliKey);

    /**
     * May return null. The SERP summary export is then skipped without feedback.
     */
    protected abstract seo.spider.g.id418167042 currentSummary();

    /**
     * Receives text that is already translated, because every caller passes the result of
     * Messages.translate.
     */
    protected abstract void showInfo(String message);

    /**
     * Runs a report: logs, runs a file chooser, then triggers the corresponding report task.
     */
    protected final void runExport(
            final String itemReportType,
            final Supplier<Optional<uk.co.mivotor.utils.savelocation.SaveLocation>> fileChooser,
            final id1718869347 reportTask)
        {
        // Logged before the chooser opens, so even a cancelled export leaves this line.
        LOG.info("Exporting {}", itemReportType);
        // The chooser runs synchronously on the caller's thread. The report task does not start
        // until it returns.
        final Optional<uk.co.mivotor.utils.savelocation.SaveLocation> location = fileChooser.get();
        // An empty Optional is the only cancel signal. No exception is involved.
        if (location.isPresent())
            {
            // Logged before the task runs, so a failing task still shows "Saving" in the log.
            LOG.info("Saving {}", itemReportType);
            // destination() is called here, after the chooser returns, rather than before it
            // opens.
            reportTask.handleLocationSelected(location.get(), destination());
            }
        else
            {
            // The cancel path does nothing beyond logging.
            LOG.info("Export of {} cancelled", itemReportType);
            }
        }

    /**
     * Exports one folder per AI info whose media type matches. The directory chooser opens only
     * when at least one info matches. If the user cancels, nothing is exported and no alert is
     * shown.
     */
    private void exportAiMedia(final seo.spider.results.DiffType filter,
                               final seo.spider.config.ai.OutputType mediaType,
                               final String mediaDir,
                               final String cliDirKey,
                               final String noMediaKey)
        {
        // The crawl session for the filter supplies the config, the media data and the URL store.
        final seo.spider.results.CrawlSession state = resultsStore.id1986286646(filter);
        // This config both selects the AI infos and fixes each info's index below.
        final SpiderConfigPersistableState crawlConfig = state.getConfig();

        // Collects infos from every AI key for this crawl config, keeping only those of the
        // requested media type. The list can be empty, and that case is handled by the alert
        // further down.
        final List<? extends AiInfo> infos = uk.co.mivotor.seospider.api.ai.AiProviders.all().stream()
                .map(k -> k.id142006137(crawlConfig))
                .flatMap(seo.spider.config.ai.AiProviderConfig::id406866189)
                .filter(info -> info.id995128248().id142006137() == mediaType)
                .toList();

        // An empty list skips the chooser and leads to the alert at the end.
        if (!infos.isEmpty())
            {
            // A single directory is chosen for all matching infos.
            final Optional<uk.co.mivotor.utils.savelocation.SaveLocation> selectedDir = chooseDirectory(cliDirKey);
            // A cancelled chooser leaves the loop unrun, and the empty check below stays false.
            if (selectedDir.isPresent())
                {
                // Each info gets its own output folder, so exports from several sources never
                // share a directory.
                for (int infoIndex = 0; infoIndex < infos.size(); infoIndex++)
                    {
                    // Infos keep the order produced by the stream, so output folders are created
                    // in that order.
                    final AiInfo aiInfo = infos.get(infoIndex);
                    // The key is used for the folder name and by the content-type call inside the
                    // export.
                    final uk.co.mivotor.seospider.api.ai.AiProvider<?> key = aiInfo.id896187477();
                    // The index counts among all infos of the same key, not among the filtered
                    // list. That keeps folder names stable whichever media type is exported.
                    final int index = aiInfoIndex(aiInfo, crawlConfig);
                    // The folder name is built from the key, the media part and the index, for
                    // example "gpt_images_2".
                    final uk.co.mivotor.utils.savelocation.SaveLocation outputDir = resolveAiOutput(aiInfo.id896187477(), mediaDir, index, selectedDir.get());
                    // The media data comes from the same state the other arguments use.
                    final seo.spider.results.MediaStore filterData = aiInfo.id945878610().id1986286646(state);
                    // Called directly rather than through runExport, so no "Exporting" or "Saving"
                    // lines are logged for AI media.
                    seo.spider.ui.f.id.id1986286646(
                            "AIMediaExport",
                            filterData.id1986286646(index),
                            filterData::id1986286646,
                            urlData -> aiInfo.getContentType().id1986286646(key, urlData),
                            destination(),
                            state.getUrlStore().id142006137(),
                            outputDir);
                    }
                }
            }
        // This is checked again after the export block, so the alert shows only when nothing
        // matched. It does not show after a cancelled chooser.
        if (infos.isEmpty())
            {
            // The same destination call that precedes each alert.
            destination().id1986286646();
            // noMediaKey is translated here, at the point the alert is shown.
            showInfo(uk.co.mivotor.seospider.i18n.Messages.translate(noMediaKey));
            }
        }

    /**
     * Builds the output folder for one AI source as "<key>_<mediaDir>_<index>" inside the chosen
     * directory. For example, key "gpt", mediaDir "images" and index 2 give "gpt_images_2". If the
     * index is -1 because the info was not found, the name ends in "_-1".
     */
    private static uk.co.mivotor.utils.savelocation.SaveLocation resolveAiOutput(
            final uk.co.mivotor.seospider.api.ai.AiProvider<?> key,
            final String mediaDir,
            final int index,
            final uk.co.mivotor.utils.savelocation.SaveLocation selectedDir)
        {
        // The key's name, the media directory and the index joined with "_", with no further
        // change to any part.
        final String dirName = key.getName() + "_" + mediaDir + "_" + index;
        // Resolving a child path and converting it to a File does not create the folder.
        final File folder = selectedDir.getFile().toPath()
                .resolve(dirName)
                .toFile();
        // The chained calls start from selectedDir and take the new folder. The resulting
        // SaveLocation is what the media export writes to.
        return uk.co.mivotor.utils.savelocation.SaveLocation.id1986286646(selectedDir)
                .id1986286646(folder)
                .id1986286646();
        }

    /**
     * Returns the position of the info among all infos its key yields for this crawl config.
     * Matching uses equals, and the first match wins. Returns -1 when there is no match or when
     * the list is empty.
     */
    private static int aiInfoIndex(final AiInfo<?> info,
                                   final SpiderConfigPersistableState config)
        {
        // All infos the key yields for this config, before any filtering by media type.
        final seo.spider.config.ai.AiProviderConfig allInfos =
                info.id896187477().id142006137(config);

        // -1 stays as the result when the loop finds nothing, and it flows into the folder name
        // and the filter lookup unchanged.
        int idx = -1;
        // The loop bound comes from allInfos.id142006137(). An empty result leaves the loop unrun.
        for (int i = 0; i < allInfos.id142006137(); i++)
            {
            // The comparison calls equals on the info being looked up.
            if (info.equals(allInfos.id1986286646(i)))
                {
                // Records the first matching position.
                idx = i;
                // Stops at the first match, so a later equal entry never replaces it.
                break;
                }
            }
        // Either a position from 0 upwards or -1.
        return idx;
        }

    // -------------------------------------------------------------------------
    // Shared helpers
    // -------------------------------------------------------------------------

    private void exportLinks(final seo.spider.results.DiffType crawl, final LinkPathType pathType)
        {
        // The title embeds the path type's display text and also serves as the file-name stem.
        final String reportTitle = uk.co.mivotor.seospider.i18n.Messages.translate("menu.bulkexport.pathtype.outlinks",
                pathType.id1986286646());
        // The same title is both the log label and, through toFileName, the file stem.
        runExport(reportTitle,
                  () -> chooseFile(toFileName(reportTitle)),
                  (location, dest) ->
                          {
                          // A four-argument context for the given filter.
                          final seo.spider.reports.SpiderReportContext task = new seo.spider.reports.SpiderReportContext(resultsStore,
                                  crawl,
                                  location,
                                  dest);
                          // The path type goes to the writer beside the title and task, so a
                          // single writer method serves all four link exports.
                          reportWriter.id1986286646(reportTitle, task, pathType);
                          });
        }
    }

/**
 * A class capable of initiating a user customized report download.
 *
 */
final class ReportDownloadLauncher {

    /**
     * Initiates a report export.
     *
     * @param options The export options
     * @param callback The callback to notify after the export completes
     */
    public static void export(seo.spider.ui.menu.MainMenuBar options, MainWindowController callback) {
        // The download is registered for both file types, and the completion callback is posted to
        // the FX thread with an empty follow-up action.
        id2025925783.id1986286646(Arrays.asList(SpiderFileType.DB.id1986286646(), SpiderFileType.NORMAL.id1986286646()), file -> {
            // Platform.runLater queues the call on the JavaFX application thread, so the file
            // handler itself may run on another thread. The callback receives the file and a no-op
            // follow-up.
            Platform.runLater(() -> callback.id1986286646(file, () -> { }));
        });

        // Runs after the download handler has been registered. It passes three values taken from
        // the menu bar and a method reference to the callback.
        uk.co.mivotor.utils.V.h.id.id1986286646(
                options.id1986286646(),
                options.id234677204(),
                options.id142006137().id142006137(),
                callback::id617849390
        );
    }

}
