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
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ReportProgressDialog;
import seo.spider.ui.AbstractBulkExporter;
import seo.spider.ui.UiConfig;
import seo.spider.ui.menu.BulkExportMenu2;
import seo.spider.ui.menu.ReportMenuBuilder;

import uk.co.mivotor.seospider.cli.GoogleSheetExporter;
import uk.co.mivotor.seospider.cli.ScanJob;
import uk.co.mivotor.seospider.export.labels.ExportLabelMapper;
import uk.co.mivotor.seospider.export.labels.IssueLabelMapper;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.OutputMode;
import uk.co.mivotor.seospider.scheduler.display.CustomSummaryExportColumn;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;
import uk.co.mivotor.utils.export.ConsolidationWriters;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.google.service.GoogleDriveUtilities;
import uk.co.mivotor.utils.utils.TimestampFolders;

/**
 * Runs a Multi-Export: the exports selected in a {@link MultiExportProperties} are all written
 * through one report sink.
 */
public class MultiExporter {

  private static final Logger LOG = LogManager.getLogger(MultiExporter.class);

  private final Window window;
  private final CrawlSessionResults results;
  private final MainWindowController fileOpener;

  /**
   * Creates a new MultiExporter with the basic parameters
   *
   * @param window the owner window of the task runner
   * @param results crawl session results to query crawl data if needed
   * @param fileOpener opens the crawl file once the export is done
   */
  public MultiExporter(Window window, CrawlSessionResults results, MainWindowController fileOpener) {
    this.window = window;
    this.results = results;
    this.fileOpener = fileOpener;
  }

  /**
   * Runs all exports selected in the given properties. Failing to prepare the output directory is
   * logged and ends the export.
   *
   * @param props the selected properties to be exported
   */
  public final void export(MultiExportProperties props) {
    LOG.info("Starting Multi-Export with the following properties:\n{}", props);

    try {

      // Create a task runner and progress observer
      ReportProgressDialog taskRunner = new ReportProgressDialog(window);
      // When the reports have finished, the chosen directory and export format are stored in the
      // UI config.
      taskRunner.setOnCancel(
          () -> {
            UiConfig uiConfig = results.getSpiderConfig().getExcludeConfig().getDisplayConfig();
            uiConfig.setName(props.getDirectory());
            uiConfig.setExportFormat(props.getConfig().getExtension());
          });

      ProgressObserver observer = new ProgressObserver(taskRunner, "Multi-Export");

      //Create directories
      String basePath = null;
      // The directory is only needed when something is written to disk; for Sheets-only exports
      // basePath stays null.
      if (props.hasExportsForNonGsheet()) {
        basePath = props.getDirectory();
        // The chosen base directory must already exist; only the timestamped subfolder is created.
        if (!FileUtils2.fileExists(basePath)) {
          throw new IOException("Directory does not exist: " + basePath);
        }
        if (props.getOutputMode() == OutputMode.TIMESTAMPED_FOLDER) {
          basePath = TimestampFolders.nextFreeFolder(basePath);
        }
        if (!FileUtils2.fileExists(basePath)) {
          FileUtils2.ensureDirectory(basePath);
        }
      }
      String actualDirectory = basePath;

      // Set up the ScanJob for a full export
      String baseName = actualDirectory;
      // The file base is the Drive folder name, timestamped in timestamped-folder mode.
      String actualFileBase = GoogleDriveUtilities.getSpiderDriveFolderName();
      if (props.getOutputMode() == OutputMode.TIMESTAMPED_FOLDER) {
        actualFileBase = TimestampFolders.nextFreeFolder(actualFileBase);
      }

      ScanJob scanJob =
          ScanJob.createFull(
              observer,
              baseName,
              props.getConfig(),
              props.getReportTitle(),
              actualFileBase,
              GoogleDriveUtilities.getSpiderDriveFolderName(),
              props.isCompress(),
              props.isAddHeaders(),
              props.getOutputMode() == OutputMode.APPEND,
              props.getFileName());

      // Create the GoogleSheetExporter AbstractBulkExporter for the multi-export.
      GoogleSheetExporter sink = new GoogleSheetExporter(results, scanJob);
      // With compression on, output goes through consolidation writers.
      if (props.isCompress()) {
        sink.setExportResource(new ConsolidationWriters());
      }

      // Figure out how many tasks we're actually running
      int numReports = 0;
      List<Runnable> reportsToRun = new ArrayList<>();

      // Sitemap
      if (props.isSitemap()) {
        numReports++;
        reportsToRun.add(
            () ->
                ExportProcessor.exportSitemap(
                    sink, results.getSpiderConfig().getSiteMapConfig()));
      }

      // Images Sitemap
      if (props.isImagesSitemap()) {
        numReports++;
        reportsToRun.add(
            () ->
                ExportProcessor.exportImagesSitemap(
                    sink, results.getSpiderConfig().getSecondarySiteMapConfig()));
      }

      // Tabs
      if (!props.getTabs().isEmpty()) {
        List<SegmentInfo> segmentInfoList = this.collectSegments();
        // One report per tab for each segment, e.g. 3 tabs with segments enabled and 2 configured
        // segments give 3 × 4 = 12.
        numReports += props.getTabs().size() * segmentInfoList.size();
        reportsToRun.add(
            () -> {
              AbstractBulkExporter reportSink = sink;
              MultiExportProperties exportProps = props;
              MultiExporter multiExporter = this;

              // Segments are collected again when the task runs; if the segment config changed
              // since counting, the expected count will not match.
              List<SegmentInfo> segments = multiExporter.collectSegments();

              exportProps
                  .getTabs()
                  .forEach(
                      tabFilter ->
                          segments.forEach(
                              segment ->
                                  ExportProcessor.exportTab(
                                      segment,
                                      tabFilter,
                                      reportSink,
                                      multiExporter.results,
                                      this.getConfigState())));
            });
      }

      if (!props.getIssueFilters().isEmpty()) {
        // If 'Issues:All' is selected, the separate opportunities, issue and warning items are dropped
        List<FlattenedMenuNode> issueFilters = props.getIssueFilters();
        boolean exportingIssuesAll =
            issueFilters.stream().anyMatch(e -> "Issues:All".equals(e.getEnglishName()));
        if (exportingIssuesAll) {
          // This changes the list held by props, which the count and the task below both read, so
          // removal has to happen before counting.
          issueFilters.removeIf(
              e ->
                  "Issues:Opportunities".equals(e.getEnglishName())
                      || "Issues:Issue".equals(e.getEnglishName())
                      || "Issues:Warning".equals(e.getEnglishName()));
        }

        numReports += props.getIssueFilters().size();

        reportsToRun.add(
            () -> {
                AbstractBulkExporter reportSink = sink;
                MultiExportProperties exportProps = props;
                MultiExporter multiExporter = this;
                ExportLabelMapper mapper = new ExportLabelMapper();
                // The menu is built when the task runs, for the active slot's spider mode, so
                // exports resolve against the current config.
                BulkExportMenu2 bulkExportMenu =
                      BulkExportMenu2.createForMode(
                        multiExporter.getConfigState().getSpiderMode(),
                        reportSink,
                        multiExporter.getConfigState(),
                        multiExporter.results);
                exportProps
                        .getIssueFilters()
                          .forEach(
                                issueFilter ->
                                  ExportProcessor.runExport(
                                      issueFilter.getEnglishName(), mapper, bulkExportMenu.getRootNode()));
            });
      }

      //Overview Item Filters
      if (!props.getOverviewItems().isEmpty()) {

        numReports += props.getOverviewItems().size();

        reportsToRun.add(
            () -> {
                AbstractBulkExporter reportSink = sink;
                MultiExportProperties exportProps = props;
                MultiExporter multiExporter = this;
                IssueLabelMapper mapper = new IssueLabelMapper();
                ReportMenuBuilder reportMenuBuilder =
                      ReportMenuBuilder.create(
                      multiExporter.getConfigState().getSpiderMode(), reportSink);
                exportProps
                        .getOverviewItems()
                        .forEach(
                                overviewItemFilter ->
                                      ExportProcessor.runExport(
                                              overviewItemFilter.getEnglishName(),
                                              mapper,
                                              reportMenuBuilder.getRootNode()));
            });
      }

      if (props.isCustomSummaryActive()) {
        numReports++;
        reportsToRun.add(
            () -> {
              AbstractBulkExporter reportSink = sink;

              List<String> customSummaryItems =
                  props.getCustomSummaries().stream()
                      .map(CustomSummaryExportColumn::getEnglishName)
                      .toList();

              ExportProcessor.exportCustomSummary(
                  customSummaryItems,
                  reportSink,
                  Messages.translate("report.custom_summary_report.default_prefix"));
            });
      }

      //If there's nothing to export then finish straight away
      if (reportsToRun.isEmpty()) {
        openCrawlFile(sink, props, actualDirectory);
        return;
      }

      //Otherwise finish once all reports are done
      observer.setOnComplete(() -> openCrawlFile(sink, props, actualDirectory));
      observer.setExpectedTasks(numReports);
      // Completion and expected count are set before any report runs, so an early finish still
      // triggers the completion callback.
      observer.setOnStart(sink::close);

      // Runnables run in insertion order on this thread, so sitemaps are written before tabs,
      // issues, overview items and the summary.
      reportsToRun.forEach(Runnable::run);

    } catch (IOException ex) {

      LOG.warn("Failed Multi-Export", ex);
    }
  }

  /**
   * Flushes the sink and, if opening the crawl was selected, opens crawl.seospider from the output
   * directory on the JavaFX thread
   *
   * @param sink the sink to flush
   */
  private void openCrawlFile(
      AbstractBulkExporter sink, MultiExportProperties props, String actualDirectory) {

    // Flushes before opening so the output files are complete.
    sink.releaseExportResource();

    if (props.isOpenCrawl()) {
      Platform.runLater(
          () -> {
            // If no directory was prepared, actualDirectory is null and the path starts with
            // "null".
            String crawlFilePath = actualDirectory + File.separator + "crawl.seospider";
            fileOpener.openFile(new File(crawlFilePath));
          });
    }
  }

  /**
   * Create a list of segments to export: always ALL_SEGMENT, and when segments are enabled in the
   * config also NONE_SEGMENT and the configured segments
   *
   * @return the list of segment info to export
   */
  private List<SegmentInfo> collectSegments() {

    List<SegmentInfo> segments = new ArrayList<>();
    // ALL_SEGMENT is always first, so the unsegmented report is written before any segment.
    segments.add(SegmentInfo.ALL_SEGMENT);

    if (results.getSpiderConfig().getSegmentsConfig().hasSegments()) {
      segments.add(SegmentInfo.NONE_SEGMENT);
      segments.addAll(results.getSpiderConfig().getSegmentsConfig().getSegments());
    }

    return segments;
  }

  /** Returns the config state of the active slot */
  private SpiderConfigPersistableState getConfigState() {

    // Config is taken from whichever slot is active at call time.
    DiffType activeSlot = this.results.getActiveSlot();
    return this.results.getSession(activeSlot).getConfig();
  }
}
