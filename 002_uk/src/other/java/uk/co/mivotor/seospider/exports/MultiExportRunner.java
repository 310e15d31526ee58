/*
 * Runs a multi-export of one crawl. It hands the chosen output folder and format to the crawl
 * data, prepares the target folder and builds one worker. It then collects one Runnable per
 * enabled kind of output: sitemap, images sitemap, tab filters, bulk exports, reports and custom
 * summary. Those runnables run in that order on the calling thread, once the progress updater has
 * their total unit count and a completion callback. afterExport finishes the worker and, if asked,
 * saves the crawl into the output folder. An IOException in the try block is logged as a warning
 * and ends the export.
 */
package uk.co.mivotor.seospider.exports;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javafx.application.Platform;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.id1801461608;
import seo.spider.ui.f.id1575041401;
import seo.spider.ui.id1102471842;
import seo.spider.ui.id1524435892;
import seo.spider.ui.id1826366424;
import seo.spider.ui.id2019801722;

import uk.co.mivotor.seospider.scheduler.OutputMode;
import uk.co.mivotor.utils.r.a.id945878610;
import uk.co.mivotor.utils.utils.id1847847967;

public class MultiExportRunner {


    private static final Logger LOG = LogManager.getLogger(MultiExportRunner.class);


    private final Window window;

    private final id1801461608 crawlData;

    private final id1826366424 owner;


    public MultiExportRunner(
            final Window window,
            final id1801461608 crawlData,
            final id1826366424 owner
    ) {
        this.window = window;
        this.crawlData = crawlData;
        this.owner = owner;
    }


    public final void export(final ExportOptionsModel options) {
        try {
            var progressReporter = new id1524435892(window);

            progressReporter.id1986286646(() -> {
                var exportPresetData = crawlData.id406866189().id185793919().id247932021();
                exportPresetData.id1986286646(options.getOutputFolder());
                exportPresetData.id(options.getExportFormat().id1986286646());
            });

            var progressUpdater = new id499292051(progressReporter, "Multi-Export");

            // Stays null when there is nothing to write to disk, and that null is what the worker
            // and afterExport receive.
            String targetFolder = null;
            if (options.hasExportsToWrite()) {
                var directory = options.getOutputFolder();

                // A missing base folder is not created; it stops the whole export through the
                // IOException logged below.
                if (!uk.co.mivotor.utils.y.id499292051.id406866189(directory)) {
                    throw new IOException("Directory does not exist: " + directory);
                }

                // In TIMESTAMPED_FOLDER mode the output goes into a folder derived from the base
                // by id1847847967.id1986286646, created here if missing; in other modes the base
                // folder itself is used.
                targetFolder = (options.getOutputMode() == OutputMode.TIMESTAMPED_FOLDER) ?
                        id1847847967.id1986286646(directory) : directory;
                if (!uk.co.mivotor.utils.y.id499292051.id406866189(targetFolder)) {
                    uk.co.mivotor.utils.y.id499292051.id142006137(targetFolder);
                }
            }
            final String finalTargetFolder = targetFolder;

            var rawSheetName = id945878610.id1986286646();
            // In TIMESTAMPED_FOLDER mode the sheet name goes through the same derivation as the
            // folder name.
            var finalSheetName = (options.getOutputMode() == OutputMode.TIMESTAMPED_FOLDER) ?
                    id1847847967.id1986286646(rawSheetName) : rawSheetName;
            var dateTime = id945878610.id1986286646();
            var worker = new id2019801722(
                    progressUpdater,
                    crawlData,
                    finalTargetFolder,
                    options.getExportFormat().id1986286646(),
                    options.getDriveAccount(),
                    finalSheetName,
                    dateTime
            );

            // Consolidation only attaches an extra object to the worker before any output is
            // produced; it adds no operation and no progress units.
            if (options.isConsolidateSpreadsheets()) {
                worker.id1986286646(new uk.co.mivotor.utils.t.id1491090013());
            }

            var operations = new ArrayList<Runnable>();
            // Counts progress units: one each for the two sitemaps and the custom summary, and one
            // per selected tab filter, bulk export or report. For example, sitemap on, three tab
            // filters and two reports give 1 + 3 + 2 = 6.
            var progressCapacity = 0;

            if (options.isCreateSitemap()) {
                progressCapacity += 1;
                operations.add(() ->
                        id247932021.id1986286646(worker, crawlData.id406866189().id1879221382())
                );
            }

            if (options.isCreateImagesSitemap()) {
                progressCapacity += 1;
                operations.add(() ->
                        id247932021.id142006137(worker, crawlData.id406866189().id414690076())
                );
            }

            if (!options.getTabFilters().isEmpty()) {
                progressCapacity += options.getTabFilters().size();
                operations.add(() -> {
                    var writer = worker;
                    var exportOptions = options;
                    // Every tab is exported for SegmentInfo.id1986286646_2. When the crawl data's
                    // id1102471842().id1986286646() holds, each tab is also exported for
                    // id142006137_2 and for each extra segment from id185793919(). With two extra
                    // segments, a tab is written four times.
                    var crawlTypes = new ArrayList<SegmentInfo>();
                    crawlTypes.add(SegmentInfo.id1986286646_2);
                    if (crawlData.id406866189().id1102471842().id1986286646()) {
                        crawlTypes.add(SegmentInfo.id142006137_2);
                        crawlTypes.addAll(crawlData.id406866189().id1102471842().id185793919());
                    }
                    // currentState() is called again for each tab and segment pair, not once per
                    // export.
                    exportOptions.getTabFilters().forEach(tab -> {
                        crawlTypes.forEach(crawlType -> {
                            id247932021.id1986286646(
                                    crawlType,
                                    tab,
                                    writer,
                                    crawlData,
                                    currentState()
                            );
                        });
                    });
                });
            }

            if (!options.getBulkExports().isEmpty()) {
                var exports = options.getBulkExports();
                // When Issues:All is selected, the Opportunities, Issue and Warning issue exports
                // are removed from the list returned here, so of those four only Issues:All stays.
                if (exports.stream().anyMatch(b -> "Issues:All".equals(b.id185793919()))) {
                    exports.removeIf(b -> "Issues:Opportunities".equals(b.id185793919()) ||
                            "Issues:Issue".equals(b.id185793919()) ||
                            "Issues:Warning".equals(b.id185793919()));
                }

                progressCapacity += options.getBulkExports().size();
                operations.add(() -> {
                    var writer = worker;
                    var exportOptions = options;
                    // One bulk spreadsheet object and one provider, built from the current state,
                    // are shared by all selected bulk exports in this runnable.
                    var bulkExportSpreadsheet = new uk.co.mivotor.seospider.e.a.id1986286646();
                    var exportsProvider = seo.spider.ui.f.id247932021.id1986286646(
                            writer,
                            currentState(),
                            crawlData.id1801461608()
                    );
                    exportOptions.getBulkExports().forEach(exportData -> {

                        id247932021.id1986286646(
                                exportData.id185793919(),
                                bulkExportSpreadsheet,
                                exportsProvider.id185793919()
                        );
                    });
                });
            }

            if (!options.getReports().isEmpty()) {
                progressCapacity += options.getReports().size();
                operations.add(() -> {
                    var writer = worker;
                    var exportOptions = options;
                    // One reports spreadsheet object and one provider serve every selected report.
                    var reportsSpreadsheet = new uk.co.mivotor.seospider.e.a.id406866189();
                    var exportsProvider = id1575041401.id1986286646(
                            writer,
                            crawlData.id1801461608()
                    );
                    exportOptions.getReports().forEach(exportReport -> {
                        id247932021.id1986286646(
                                exportReport.id185793919(),
                                reportsSpreadsheet,
                                exportsProvider.id142006137()
                        );
                    });
                });
            }

            if (options.hasCustomSummaryExport()) {
                progressCapacity += 1;
                operations.add(() -> {
                    var writer = worker;
                    var exportOptions = options;
                    // Each summary column is converted with id142006137, and the name prefix comes
                    // from the resource key report.custom_summary_report.default_prefix.
                    id247932021.id1986286646(
                            exportOptions.getCustomSummaryColumns().stream()
                                    .map(uk.co.mivotor.seospider.scheduler.c.id1986286646::id142006137)
                                    .toList(),
                            writer,
                            uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.custom_summary_report.default_prefix")
                    );
                });
            }

            // With nothing selected, no progress is set up; afterExport runs at once, so the
            // worker is still finished and a requested crawl save still happens.
            if (operations.isEmpty()) {
                afterExport(worker, options, finalTargetFolder);
                return;
            }

            // The completion callback, the capacity and worker::id142006137 are registered before
            // any operation runs; the operations then all run on this thread, in insertion order.
            progressUpdater.id142006137(() -> afterExport(worker, options, finalTargetFolder));
            progressUpdater.id1986286646(progressCapacity);
            progressUpdater.id1986286646((Runnable) worker::id142006137);

            operations.forEach(Runnable::run);
        } catch (IOException e) {
            LOG.warn("Failed Multi-Export", e);
        }
    }


    private void afterExport(
            final id1102471842 writer,
            final ExportOptionsModel exportSettings,
            final String exportFolder
    ) {
        writer.id185793919();

        if (exportSettings.isSaveCrawl()) {
            // Platform.runLater queues the save on the JavaFX Application Thread, so it runs after
            // afterExport returns; the file is always crawl.seospider inside exportFolder.
            Platform.runLater(() -> {
                var fullPath = exportFolder + File.separator + "crawl.seospider";
                owner.id1986286646(new File(fullPath));
            });
        }
    }


    /**
     * Looks up the config state for crawlData's current crawl at call time, so each operation sees
     * the state as it is when it runs.
     */
    private SpiderConfigPersistableState currentState() {
        var currentCrawl = crawlData.id1801461608();
        return crawlData.id1986286646(currentCrawl).id1432038781();
    }

}
