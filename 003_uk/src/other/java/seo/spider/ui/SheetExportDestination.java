/*
 * Resolves every save location from the folders, format and account name given to the constructor
 * instead of asking the user. Each choose method builds a path of folder, separator, name, dot and
 * extension, then wraps it in SaveLocationData. If the format is not CSV and the inherited
 * location factory is set, save and filtered-folder requests go to one consolidated spreadsheet
 * file from that factory. The overview summary always goes to a gsheet file under the sheet title,
 * appended to rather than replaced.
 */
package seo.spider.ui;

import java.io.File;
import java.util.List;
import java.util.Optional;

import javafx.stage.FileChooser.ExtensionFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.reports.ReportVisitor;
import seo.spider.reports.CustomSummaryReport;
import seo.spider.reports.ColumnSelectionReport;
import seo.spider.reports.ElementFilterInfo;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.exports.ExportFormat;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.savelocation.SaveLocationData;
import uk.co.mivotor.utils.savelocation.SaveLocationType;

/**
 * Export destination with preconfigured folders, format and account name, so no file chooser is
 * shown. The "gsheet" format writes below the sheet folder instead of the export folder.
 */
public class SheetExportDestination extends ExportDestination {

   private static final Logger LOG = LogManager.getLogger(SheetExportDestination.class);
   /**
    * This is compared case-insensitively with the export format to pick the sheet folder, and is
    * the extension of the overview summary file.
    */
   private static final String GSHEET_TYPE = "gsheet";

   private final ReportVisitor spiderConfig;
   private final String exportFolder;
   private final String exportFormat;
   private final String exportName;
   private final String sheetFolder;
   private final String sheetTitle;

   /**
    * Every string is stored as given; exportName becomes the Google Drive account name on the save
    * locations that carry one.
    */
   public SheetExportDestination(final ReportVisitor spiderConfig, final CrawlSessionResults results,
       final String exportFolder, final String exportFormat, final String exportName,
       final String sheetFolder, final String sheetTitle) {
      super(results);
      this.spiderConfig = spiderConfig;
      this.exportFolder = exportFolder;
      this.exportFormat = exportFormat;
      this.exportName = exportName;
      this.sheetFolder = sheetFolder;
      this.sheetTitle = sheetTitle;
   }

   @Override
   protected final ReportVisitor getSpiderConfig() {
      return spiderConfig;
   }

   @Override
   public final void writeOverviewSummary(final List<String> summary, final String valuePrefix,
       final DiffType storageType) {
      // The first lambda supplies the save location, and the second writes the report into it
      // using the inherited config and report writer.
      runExport("overview summary report", () -> {
         // Here sheetTitle acts as the folder part of the path. For example, title T and prefix P
         // give T, a separator, the summary file name for P, then .gsheet.
         final File exportSheet = buildExportFile(sheetTitle,
               CustomSummaryReport.fileNameFor(valuePrefix), GSHEET_TYPE);
         final SaveLocationData saveLocationData = SaveLocationData
               .builder(exportSheet, SaveLocationType.FILE)
               .setGoogleDriveAccountName(exportName)
               .setAppendToFile(true)
               .build();
         return Optional.of(saveLocationData);
      }, (reportFile, reportOptions) -> {
         final ColumnSelectionReport writer = new ColumnSelectionReport(config, storageType, reportFile,
               reportOptions, summary);
         reportWriter.write(writer);
      });
   }

   @Override
   protected final Optional<SaveLocationData> chooseSaveFile(final String fileNameFormat) {
      // For example, format GSheet picks sheetFolder, while format csv picks exportFolder.
      final String destinationPath = GSHEET_TYPE.equalsIgnoreCase(this.exportFormat)
            ? this.sheetFolder
            : this.exportFolder;
      final boolean shouldExportToSpreadsheet = isSpreadsheetExport();
      SaveLocationData saveLocationData;
      // Spreadsheet output ignores fileNameFormat and uses the translated consolidated name in the
      // chosen folder.
      if (shouldExportToSpreadsheet) {
         saveLocationData = spreadsheetOutput(destinationPath);
      } else {
         final File exportSheet = buildExportFile(destinationPath, fileNameFormat, this.exportFormat);
         saveLocationData = SaveLocationData.builder(exportSheet, SaveLocationType.FILE)
               .setGoogleDriveAccountName(exportName)
               .build();
      }
      return Optional.of(saveLocationData);
   }

   @Override
   protected final Optional<SaveLocationData> chooseFile(final String fileNameFormat) {
      // Always uses the export folder with an xml extension, whatever the configured format.
      final File file = buildExportFile(exportFolder, fileNameFormat, "xml");
      final SaveLocationData saveLocationData = SaveLocationData.builder(file, SaveLocationType.FILE)
            .build();
      return Optional.of(saveLocationData);
   }

   @Override
   protected final Optional<SaveLocationData> chooseFileWithFilter(final String fileNameFormat,
       final String exportType,
       final ExtensionFilter filter) {
      // The extension comes from exportType; the filter argument is not consulted, since no
      // chooser is shown.
      final File file = buildExportFile(exportFolder, fileNameFormat, exportType);
      final SaveLocationData saveLocationData = SaveLocationData.builder(file, SaveLocationType.FILE)
            .build();
      return Optional.of(saveLocationData);
   }

   @Override
   protected final Optional<SaveLocationData> chooseFolder(final String folderName) {
      // The subfolder is created on disk before its location is returned.
      final String exportFolder = this.exportFolder + File.separator + folderName;
      FileUtils2.ensureExists(exportFolder);
      final SaveLocationData saveLocationData = SaveLocationData
            .builder(new File(exportFolder), SaveLocationType.FOLDER).build();
      return Optional.of(saveLocationData);
   }

   @Override
   protected final Optional<SaveLocationData> chooseFolderWithFilter(final String folderName) {
      final String destinationPath = GSHEET_TYPE.equalsIgnoreCase(this.exportFormat)
            ? this.sheetFolder
            : this.exportFolder;
      final String exportFolder = destinationPath + File.separator + folderName;
      final boolean shouldExportToSpreadsheet = isSpreadsheetExport();
      SaveLocationData saveLocationData;
      // In the spreadsheet case the location is the consolidated file directly in the destination
      // folder, not in the folderName subfolder.
      if (shouldExportToSpreadsheet) {
         saveLocationData = spreadsheetOutput(destinationPath);
      } else {
         // Folder output carries the configured format as its extension.
         saveLocationData = SaveLocationData.builder(new File(exportFolder),
               SaveLocationType.FOLDER)
               .setExtension(this.exportFormat)
               .setGoogleDriveAccountName(exportName)
               .build();
      }
      return Optional.of(saveLocationData);
   }

   @Override
   protected final ElementFilterInfo selectSerpFilter() {
      // No filter choice is offered, so the default is returned.
      return ElementFilterInfo.DEFAULT;
   }

   @Override
   protected final void showExportInfo(final String message) {
      // Messages go to the log rather than to a dialog.
      LOG.info(message);
   }

   private static File buildExportFile(final String exportFolder, final String fileName,
       final String exportType) {
      // For example, folder out, name crawl and type csv give out/crawl.csv where the separator is
      // a slash.
      return new File(exportFolder + File.separator + fileName + "." + exportType);
   }

   private SaveLocationData spreadsheetOutput(final String exportFolder) {
      final File file = buildExportFile(exportFolder,
            Messages.translate("exports.consolidated_spreadsheet_name"), exportFormat);
      // The inherited factory builds the location from the given file and account name.
      return locationFactory.create(file, exportName);
   }

   private boolean isSpreadsheetExport() {
      // True only when the format differs from CSV's extension, ignoring case, and a location
      // factory is present.
      return !exportFormat.equalsIgnoreCase(ExportFormat.CSV.getExtension())
            && locationFactory != null;
   }

}
