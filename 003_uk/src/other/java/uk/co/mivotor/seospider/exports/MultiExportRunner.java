/*
 * Turns a MultiExportProperties request into a queue of export runnables, counts the tasks they
 * will report, and runs them all into one SheetExportDestination. A MultiExportObserver wraps a
 * ReportProgressListener. It scales progress over the counted tasks, and once completions reach
 * the total it runs finish, which closes the destination and can reopen the saved crawl file. The
 * total and both hooks must be set on the observer before any runnable runs. A missing directory
 * raises IOException, which is only logged.
 */
package uk.co.mivotor.seospider.exports;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.ui.ExportDestination;
import seo.spider.ui.ExportTargetSettings;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ReportProgressListener;
import seo.spider.ui.SheetExportDestination;
import seo.spider.ui.menu.ReportMenuFactory;
import seo.spider.ui.menu.SummaryMenuFactory;
import uk.co.mivotor.seospider.export.labels.IssueLabelMapper;
import uk.co.mivotor.seospider.export.labels.LinkLabelMapper;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.OutputMode;
import uk.co.mivotor.seospider.scheduler.edit.FlattenedMenuNode;
import uk.co.mivotor.seospider.scheduler.edit.LocalizedName;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.googledrive.DriveAccountFetcher;
import uk.co.mivotor.utils.report.WriterRegistry;
import uk.co.mivotor.utils.utils.TimestampedNames;

/**
 * Runs export tasks and observes their progress.
 */
public class MultiExportRunner {

  private static final Logger LOGGER = LogManager.getLogger(MultiExportRunner.class);

  private final Window window;
  private final ResultsManager crawlResults;
  /**
   * Used only by finish, to load the crawl file when opening after export is requested.
   */
  private final MainWindowController persistence;

  /**
   * Constructs the MultiExport runner.
   */
  public MultiExportRunner(final Window window,
      final ResultsManager crawlResults,
      final MainWindowController fileHandlingLogic) {
    this.window = window;
    this.crawlResults = crawlResults;
    this.persistence = fileHandlingLogic;
  }

  /**
   * Prepare progress UI and the output directory.
   * Prepare export destination object.
   * Start each export in the list of tasks.
   */
  public final void startExport(final MultiExportProperties exportProperties) {
    LOGGER.info("Starting Multi-Export with the following properties:\n{}", exportProperties);
    try {
      // Shows progress over the window and receives every event the observer forwards.
      final ReportProgressListener multiExportListener = new ReportProgressListener(window);
      // Store the export directory and extension in the output target settings.
      multiExportListener.setCancelAction(() -> {
        final ExportTargetSettings exportSettings = crawlResults.getConfig()
            .getExcludeManager().getOutputTarget();
        exportSettings.setDirectory(exportProperties.getDirectory());
        exportSettings
            .setExtension(exportProperties.getTabFilter().getExtension());
      });
      // Use the observer to keep track of task completion and coordinate UI.
      final MultiExportObserver exportObserver = new MultiExportObserver(multiExportListener, "Multi-Export");

      final String outputDirectory;
      // When no local output is needed, outputDirectory stays null, and that null becomes both the
      // spreadsheet base folder and the directory given to finish.
      if (exportProperties.hasOutputIgnoringGsheet()) {
        final String uncheckedDirectory = exportProperties.getDirectory();
        // Only the base directory has to exist; a missing one throws, and the catch below logs it
        // before anything is queued.
        if (!FileUtils2.exists(uncheckedDirectory)) {
          throw new IOException("Directory does not exist: " + uncheckedDirectory);
        } else {
          if (exportProperties.getOutputMode() == OutputMode.TIMESTAMPED_FOLDER) {
            // In timestamped mode a new timestamped name is derived from the base, and that folder
            // is created below when absent.
            outputDirectory = TimestampedNames.withTimestamp(uncheckedDirectory);
          } else {
            outputDirectory = uncheckedDirectory;
          }
          if (!FileUtils2.exists(outputDirectory)) {
            FileUtils2.createDirectory(outputDirectory);
          }
        }
      } else {
        // No local output directory is used
        outputDirectory = null;
      }

      final String baseFolderForSpreadsheet = outputDirectory;
      // The spreadsheet name starts from the current Drive account and follows the same timestamp
      // rule as the folder.
      final String baseFileForSpreadsheet = DriveAccountFetcher.currentAccount();
      final String defaultSpreadsheetName;
      if (exportProperties.getOutputMode() == OutputMode.TIMESTAMPED_FOLDER) {
        defaultSpreadsheetName = TimestampedNames.withTimestamp(baseFileForSpreadsheet);
      } else {
        defaultSpreadsheetName = baseFileForSpreadsheet;
      }
      // Below here assume valid directory
      final SheetExportDestination exportDestination = new SheetExportDestination(
          exportObserver,
          this.crawlResults,
          baseFolderForSpreadsheet,
          exportProperties.getTabFilter().getExtension(),
          exportProperties.getTitle(),
          defaultSpreadsheetName,
          DriveAccountFetcher.currentAccount());

      // With backup on, the destination gets a WriterRegistry of its own.
      if (exportProperties.isBackup()) {
        final WriterRegistry writerRegistry = new WriterRegistry();
        exportDestination.useWriterRegistry(writerRegistry);
      }
      final List<Runnable> exportRunners = new ArrayList<>();
      int numExports = 0;
      // The overview flag queues a sitemap export fed by getCrawlDiffConfig, counted as one task;
      // the summary flag does the same for the images sitemap with getUrlPathLimitsConfig.
      if (exportProperties.isOverview()) {
        numExports += 1;
        exportRunners.add(() -> ExportProcessor.exportSitemap(
            exportDestination, crawlResults.getConfig().getCrawlDiffConfig()));
      }
      if (exportProperties.isSummary()) {
        numExports += 1;
        exportRunners.add(() -> ExportProcessor.exportImagesSitemap(exportDestination,
            crawlResults.getConfig().getUrlPathLimitsConfig()));
      }
      if (!exportProperties.getExports().isEmpty()) {
        // One task per tab filter per segment, though the whole loop is a single runnable. For
        // example, 3 tab filters with segmentation off give 1 segment (ALL) and 3 tasks; with
        // segmentation on and 2 configured segments there are 4 segments (ALL, SEGMENT, 2) and 12
        // tasks.
        numExports += exportProperties.getExports().size() * (getSegments().size());
        exportRunners.add(() -> {
          final List<SegmentInfo> segments = getSegments();
          exportProperties.getExports().forEach(tabFilter ->
              segments.forEach(segment ->
                  ExportProcessor.exportTab(segment, tabFilter,
                      exportDestination, crawlResults, buildConfigState())
              ));
        });
      }
      if (!exportProperties.getSummaryFilters().isEmpty()) {
        final List<FlattenedMenuNode> summaryFilters = exportProperties.getSummaryFilters();
        // For example, [Issues:All, Issues:Warning, X] is reduced to [Issues:All, X] and counts 2
        // tasks. The count and the export below read getSummaryFilters again, so they see this
        // removal only when the getter returns this same list.
        if (summaryFilters.stream()
            .anyMatch(m -> "Issues:All".equals(m.getDevName()))) {
          // "Issues:All" already covers the individual issue categories
          summaryFilters.removeIf(menu -> {
            if ("Issues:Opportunities".equals(menu.getDevName())
                || "Issues:Issue".equals(menu.getDevName())
                || "Issues:Warning".equals(menu.getDevName())) {
              return true;
            }
            return false;
          });
        }
        numExports += exportProperties.getSummaryFilters().size();
        exportRunners.add(
            () -> {
              // The mapper and menu factory are built when the runnable runs, so they use the
              // session type and config state current at that moment.
              final LinkLabelMapper labelMapper = new LinkLabelMapper();
              final SummaryMenuFactory summaryMenuFactory
                  = SummaryMenuFactory
                  .createSummaryMenus(exportDestination, buildConfigState(),
                      this.crawlResults.getCurrentSessionType());
              exportProperties.getSummaryFilters().forEach(menu ->
                  ExportProcessor.exportNamedReport(menu.getDevName(), labelMapper,
                      summaryMenuFactory.getRootNode()));
            }
        );
      }
      if (!exportProperties.getIssueFilters().isEmpty()) {
        numExports += exportProperties.getIssueFilters().size();
        // Each issue menu node counts as one task and is resolved against a fresh report menu
        // tree.
        exportRunners.add(() -> {
          final IssueLabelMapper labelMapper = new IssueLabelMapper();
          final ReportMenuFactory reportMenuFactory = ReportMenuFactory
              .createReportMenus(exportDestination, this.crawlResults.getCurrentSessionType());
          exportProperties.getIssueFilters().forEach(menu ->
              ExportProcessor.exportNamedReport(menu.getDevName(), labelMapper,
                  reportMenuFactory.getRootNode()));
        });
      }
      // All custom columns together count as a single task.
      if (exportProperties.hasCustomSummaryColumns()) {
        numExports += 1;
        exportRunners.add(() -> ExportProcessor.exportCustomReports(
            exportProperties.getCustomColumns().stream()
                .map(LocalizedName::getEnglishName).toList(),
            exportDestination, Messages.get("report.custom_summary_report.default_prefix")));
      }

      // With nothing queued, the observer never gets a total, so finish has to be called here
      // directly.
      if (exportRunners.isEmpty()) {
        finish(exportDestination, exportProperties, baseFolderForSpreadsheet);
      } else {
        // The hooks and total are set before any runnable runs: the observer throws AssertionError
        // on taskStarted while totalTasks is 0, and it compares completions against the total to
        // decide when to run finish.
        exportObserver.setOnCompleteHook(() ->
            finish(exportDestination, exportProperties, baseFolderForSpreadsheet));
        // Tell the observer how many action tasks we're going to run.
        exportObserver.setTotalTasks(numExports);
        // beginWriting runs before every event and message the observer forwards.
        exportObserver.setBeforeEventHook(exportDestination::beginWriting);
        exportRunners.forEach(Runnable::run);
      }
    } catch (final IOException e) {
      LOGGER.warn("Failed Multi-Export", e);
    }
  }

  /**
   * Closes the destination, then, when opening after export is requested, loads directory +
   * separator + "crawl.seospider"; for a directory "exports" that is exports/crawl.seospider on
   * Unix.
   */
  private void finish(final ExportDestination exportDestination,
      final MultiExportProperties exportProperties, final String directory)  {
    exportDestination.close();
    if (exportProperties.isOpenAfterExport()) {
      // Deferred to the JavaFX application thread, since finish can also be reached from the
      // observer's completion hook.
      Platform.runLater(() -> {
        final String backupFilePath = directory + File.separator + "crawl." + "seospider";
        this.persistence.loadFile(new File(backupFilePath));
      });
    }
  }

  /**
   * ALL always comes first; with segmentation enabled, SEGMENT and then each configured segment
   * follow, so n configured segments give n + 2 entries.
   */
  private List<SegmentInfo> getSegments() {
    final List<SegmentInfo> segments = new ArrayList<>();
    segments.add(SegmentInfo.ALL);
    if (this.crawlResults.getConfig().getSegmentConfig().isEnabled()) {
      segments.add(SegmentInfo.SEGMENT);
      segments.addAll(this.crawlResults.getConfig().getSegmentConfig().getSegments());
    }
    return segments;
  }

  /**
   * Built fresh on each call from the current session; exportTab calls it once per tab per
   * segment.
   */
  private SpiderConfigPersistableState buildConfigState() {
    final CrawlStorageType sessionType = crawlResults.getCurrentSessionType();
    return crawlResults.getSession(sessionType).getPersistableState();
  }
}
