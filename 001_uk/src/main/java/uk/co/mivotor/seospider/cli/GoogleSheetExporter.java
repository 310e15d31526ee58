/*
 * Bulk exporter for command-line runs that turns report, crawl and folder names into save
 * locations under the directories held by a ScanJob. The resolve methods build file or folder
 * paths from the options. When shouldUseSheet holds, they instead return one consolidated
 * spreadsheet location obtained from the export resource. Every other location passes through the
 * five-argument createResult, which copies the crawl name, data directory and format when they are
 * present. The timestamp is fixed at construction, and the output location is looked up once and
 * then cached.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Optional;

import javafx.stage.FileChooser.ExtensionFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.reports.ColumnSelectionReport;
import seo.spider.reports.ElementFilterInfo;
import seo.spider.reports.ReportVisitor;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.AbstractBulkExporter;
import seo.spider.ui.LocationSelectionListener;

import uk.co.mivotor.seospider.exports.FileNameTemplate;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.savelocation.SaveLocation;
import uk.co.mivotor.utils.savelocation.SaveLocationType;

public class GoogleSheetExporter extends AbstractBulkExporter {

  private static final String SHEET_TYPE = "gsheet";
  private static final Logger LOGGER = LogManager.getLogger(GoogleSheetExporter.class);

  private final ScanJob options;
  /**
   * Captured once, so now() returns the same moment for the whole life of this exporter.
   */
  private final LocalDateTime createdAt;
  private Optional<ProjectKey> cachedSheetTarget;
  /**
   * This needs its own flag because an empty Optional is a valid cached answer and must not cause
   * getCrawlOutputLocation to run again.
   */
  private boolean targetResolved;

  public GoogleSheetExporter(CrawlSessionResults crawlSession, ScanJob options) {
    super(crawlSession);
    this.cachedSheetTarget = Optional.empty();
    this.targetResolved = false;
    this.createdAt = LocalDateTime.now(ZoneId.systemDefault());
    this.options = options;
    // The export resource is set only from a non-null filter, and shouldUseSheet and
    // buildConsolidatedSheet both depend on it.
    if (options.getFilter() != null) {
      setExportResource(options.getFilter());
    }
  }

  @Override
  public final void exportReport(List<String> headers, String reportName, DiffType type) {
    runExport("overview summary report",
        () -> {
          // The summary file ignores shouldUseSheet: it is always base directory plus the
          // sanitized name with the gsheet extension, with consolidation on and auto-open off.
          var saveLocation = createResult(
              makeFile(options.getBaseDirectory(),
                  sanitizeName(reportName),
                  GoogleSheetExporter.SHEET_TYPE),
              SaveLocationType.FILE,
              options.getExportFormat(),
              true,
              false);
          return Optional.of(saveLocation);
        },
        (LocationSelectionListener) (dir, file) ->
            exportQueue.submitReportF(
                new ColumnSelectionReport(crawlSession, type, dir, file, headers,
                    options.isRecursive())));
  }

  @Override
  protected final LocalDateTime now() {
    return createdAt;
  }

  @Override
  protected final Optional<ProjectKey> getOutputLocation() {
    if (!targetResolved) {
      cachedSheetTarget = getCrawlOutputLocation();
      targetResolved = true;
    }
    return cachedSheetTarget;
  }

  @Override
  protected final ReportVisitor getReportVisitor() {
    return options.getConfig();
  }

  @Override
  protected final Optional<SaveLocation> resolveLocation(String reportName) {
    // Google Sheet formats use the export directory; every other format uses the plain directory.
    var dir = options.getExportFormat().isGoogleSheet()
        ? options.getExportDirectory()
        : options.getDirectory();
    SaveLocation saveLocation;
    // With CSV format, overwrite on, or no export resource, each report gets its own file from
    // resolveFile; otherwise every report shares the one consolidated spreadsheet.
    if (shouldUseSheet()) {
      saveLocation = buildConsolidatedSheet(dir);
    } else {
      saveLocation = createResult(
          resolveFile(dir, reportName, options.getExportFormat().getExtension()),
          SaveLocationType.FILE, options.getExportFormat());
    }
    return Optional.of(saveLocation);
  }

  @Override
  protected final boolean isOverwriteEnabled() {
    // The options' isOverwrite flag is used elsewhere, in shouldUseSheet and the auto-open choice;
    // this setting comes from the recursive flag.
    return options.isRecursive();
  }

  @Override
  protected final Optional<SaveLocation> resolveCrawlLocation(String name) {
    // Crawl files always go to the plain directory as .xml, through the two-argument createResult,
    // so they get CSV format with consolidation and auto-open off.
    return Optional.of(createResult(resolveFile(options.getDirectory(), name, "xml"),
        SaveLocationType.FILE));
  }

  @Override
  protected final Optional<SaveLocation> resolveArchiveLocation(String dir, String name, ExtensionFilter type) {
    return Optional.of(createResult(resolveFile(options.getDirectory(), dir, name),
        SaveLocationType.FILE));
  }

  @Override
  protected final Optional<SaveLocation> resolveCliDirectory(String id) {
    // The folder is created on disk before its location is returned; for example, directory "out"
    // and id "a1" give out, then the separator, then a1.
    var path = options.getDirectory() + File.separator + id;
    FileUtils2.ensureDirectory(path);
    return Optional.of(createResult(new File(path), SaveLocationType.FOLDER));
  }

  @Override
  protected final Optional<SaveLocation> resolveBulkDirectory(String id) {
    var dir = options.getExportFormat() == FileType.GSHEET
        ? options.getExportDirectory()
        : options.getDirectory();
    var parent = dir + File.separator + id;
    SaveLocation saveLocation;
    // When consolidating, the per-id folder is never built and the shared spreadsheet in dir is
    // returned instead.
    if (shouldUseSheet()) {
      saveLocation = buildConsolidatedSheet(dir);
    } else {
      saveLocation =
          createResult(new File(parent), SaveLocationType.FOLDER, options.getExportFormat());
    }
    return Optional.of(saveLocation);
  }

  @Override
  protected final ElementFilterInfo getElementFilter() {
    return ElementFilterInfo.DEFAULT;
  }

  @Override
  protected final void logFailure(String info) {
    LOGGER.info(info);
  }

  /**
   * createExport combines the name with the user name and cookie file, FileNameTemplate expands
   * the result with the project name, and the file becomes dir, separator, name, dot, type.
   */
  private File resolveFile(String dir, String name, String type) {
    return makeFile(dir,
        FileNameTemplate.expandTemplate(
          options.getProjectName(),
          createExport(
            name,
            options.getUserName(),
            options.getCookieFile())),
        type);
  }

  private static File makeFile(String dir, String name, String type) {
    return new File(dir + File.separator + name + "." + type);
  }

  private Path getOutputPath() {
    return crawlSession
        .getSettings()
        .getProductDir();
  }

  private SaveLocation createResult(File file, SaveLocationType type) {
    return createResult(file, type, FileType.CSV, false, false);
  }

  private SaveLocation createResult(File file, SaveLocationType type, FileType options) {
      // The parameter named options shadows the field, hence this.options. Consolidation and
      // auto-open are both on only for GSHEET with overwrite set; for example, XLSX with overwrite
      // set gives both off.
      var shouldOpen = options == FileType.GSHEET && this.options.isOverwrite();
      return createResult(file, type, options, shouldOpen, shouldOpen);
  }

  private SaveLocation createResult(File file,
                                    SaveLocationType type,
                                    FileType options,
                                    boolean consolidation,
                                    boolean autoOpen) {
    var builder = SaveLocation.builder(file, type);
    // Each optional attribute is copied only when it is non-null, so otherwise the builder keeps
    // its own default.
    if (this.options.getCrawlName() != null) {
      builder.setAccountName(this.options.getCrawlName());
    }
    if (getOutputPath() != null) {
      builder.setDataDir(getOutputPath());
    }
    if (options != null) {
      builder.setFormat(options);
    }
    builder.setConsolidating(consolidation);

    builder.setAutoOpen(autoOpen);

    return builder.build();
  }

  private SaveLocation buildConsolidatedSheet(String dir) {
    return exportResource.obtainSaveLocation(
        resolveFile(dir,
            Messages.translate("exports.consolidated_spreadsheet_name"),
            options.getExportFormat().getExtension()),
        options.getCrawlName(),
        getOutputPath());
  }

  /**
   * All three conditions must hold: a non-CSV format, an export resource, and overwrite off.
   */
  private boolean shouldUseSheet() {
    return options.getExportFormat() != FileType.CSV
        && exportResource != null
        && !options.isOverwrite();
  }
}
