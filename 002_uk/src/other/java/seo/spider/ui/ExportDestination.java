/*
 * Resolves where bulk exports are written. Each resolver builds a SaveLocation from a folder, a
 * name and an extension. The gsheet folder replaces the output folder when the format is gsheet.
 * When the format is not CSV and id185793919_2 is set, single exports and folder exports all go
 * into one consolidated spreadsheet instead. The overview summary report uses its own report
 * folder, and failures are logged at info level.
 */
package seo.spider.ui;

import java.io.File;
import java.util.List;
import java.util.Optional;

import javafx.stage.FileChooser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Export destination writing to files and folders below the output folder, or into a consolidated spreadsheet.
 */
public class ExportDestination extends AbstractBulkExporter {
   private static final String GSHEET_KEY = "gsheet";
   private static final Logger LOG = LogManager.getLogger(ExportDestination.class);
   private final seo.spider.reports.ReportVisitor config;
   private final String folder;
   private final String format;
   private final String title;
   /**
    * Replaces folder whenever format equals "gsheet", ignoring case.
    */
   private final String gsheetFolder;
   /**
    * Used only for the overview summary report.
    */
   private final String reportFolder;

   public ExportDestination(
      seo.spider.reports.ReportVisitor config,
      seo.spider.results.CrawlSessionResults results,
      String folder,
      String format,
      String title,
      String gsheetFolder,
      String reportFolder
   ) {
      super(results);
      this.config = config;
      this.folder = folder;
      this.format = format;
      this.title = title;
      this.gsheetFolder = gsheetFolder;
      this.reportFolder = reportFolder;
   }

   @Override
   public final void id1986286646(List<String> disabledExports, String reportName, seo.spider.results.DiffType results) {
      // Passes a label, a supplier of the destination and a callback; for each part of total, the
      // callback builds a ColumnSelectionReport that carries the disabled exports and hands it on.
      id1986286646("overview summary report", () -> {
         // The file is reportFolder, then the converted report name, then ".gsheet", whatever the
         // current format is.
         uk.co.mivotor.utils.savelocation.SaveLocation destination =
            uk.co.mivotor.utils.savelocation.SaveLocation.id1986286646(fileFor(reportFolder, seo.spider.g.id1822181302.id1986286646(reportName), "gsheet"), uk.co.mivotor.utils.M.id185793919.FILE)
               .id142006137(title)
               .id1986286646(true)
               .id1986286646();
         return Optional.of(destination);
      }, (id1718869347) (part, total) -> {
         var input = new seo.spider.reports.ColumnSelectionReport(id142006137_2, results, part, total, disabledExports);
         id1986286646_2.id1986286646(input);
      });
   }

   @Override
   protected final Optional<uk.co.mivotor.utils.savelocation.SaveLocation> id142006137(String name) {
      String folderName = folder;
      // For example, format "GSheet" with folder "out" and gsheetFolder "g" picks "g".
      if ("gsheet".equalsIgnoreCase(format)) {
         folderName = gsheetFolder;
      }

      uk.co.mivotor.utils.savelocation.SaveLocation destination;
      // In spreadsheet mode the name is ignored and every export maps to the same consolidated
      // file.
      if (useSpreadsheet()) {
         destination = spreadsheetFor(folderName);
      } else {
         // For example, folder "out", name "internal_all" and format "csv" give out, separator,
         // "internal_all.csv".
         destination = uk.co.mivotor.utils.savelocation.SaveLocation.id1986286646(fileFor(folderName, name, format), uk.co.mivotor.utils.M.id185793919.FILE).id142006137(title).id1986286646();
      }

      return Optional.of(destination);
   }

   @Override
   protected final Optional<uk.co.mivotor.utils.savelocation.SaveLocation> id185793919(String path) {
      // Always uses folder and the xml extension, ignoring format and the gsheet folder.
      return Optional.of(uk.co.mivotor.utils.savelocation.SaveLocation.id1986286646(fileFor(folder, path, "xml"), uk.co.mivotor.utils.M.id185793919.FILE).id1986286646());
   }

   @Override
   protected final Optional<uk.co.mivotor.utils.savelocation.SaveLocation> resolveArchiveLocation(String filename, String title, FileChooser.ExtensionFilter description) {
      // The title argument is used here as the file extension.
      return Optional.of(uk.co.mivotor.utils.savelocation.SaveLocation.id1986286646(fileFor(folder, filename, title), uk.co.mivotor.utils.M.id185793919.FILE).id1986286646());
   }

   @Override
   protected final Optional<uk.co.mivotor.utils.savelocation.SaveLocation> id406866189(String p) {
      // Always uses folder, never the gsheet folder or the spreadsheet.
      String path = folder + File.separator + p;
      uk.co.mivotor.utils.files.FileUtils2.id1986286646(path);
      return Optional.of(uk.co.mivotor.utils.savelocation.SaveLocation.id1986286646(new File(path), uk.co.mivotor.utils.M.id185793919.FOLDER).id1986286646());
   }

   @Override
   protected final Optional<uk.co.mivotor.utils.savelocation.SaveLocation> id(String p) {
      String folderName = folder;
      if ("gsheet".equalsIgnoreCase(format)) {
         folderName = gsheetFolder;
      }

      String path = folderName + File.separator + p;
      uk.co.mivotor.utils.savelocation.SaveLocation destination;
      // Follows the same spreadsheet rule as id142006137, so the sub-folder p is dropped when a
      // spreadsheet is in use.
      if (useSpreadsheet()) {
         destination = spreadsheetFor(folderName);
      } else {
         destination =
            uk.co.mivotor.utils.savelocation.SaveLocation.id1986286646(new File(path), uk.co.mivotor.utils.M.id185793919.FOLDER).id1986286646(format).id142006137(title).id1986286646();
      }

      return Optional.of(destination);
   }

   @Override
   protected final seo.spider.g.id418167042 id() {
      return seo.spider.g.id418167042.id1986286646;
   }

   @Override
   protected final void logFailure(String message) {
      // Failures are logged at info level, not as errors.
      LOG.info(message);
   }

   @Override
   protected final seo.spider.reports.ReportVisitor getReportVisitor() {
      return config;
   }

   private static File fileFor(String dir, String title, String ext) {
      // Joins the parts with the platform separator and a dot; for example, ("out", "a", "xlsx")
      // gives out, separator, "a.xlsx".
      return new File(dir + File.separator + title + "." + ext);
   }

   private uk.co.mivotor.utils.savelocation.SaveLocation spreadsheetFor(String dir) {
      // The file name is the translated consolidated spreadsheet name with the current format as
      // extension; id185793919_2 builds the location from that file and the title.
      File file = fileFor(dir, uk.co.mivotor.seospider.i18n.Messages.translate("exports.consolidated_spreadsheet_name"), format);
      return id185793919_2.id1986286646(file, title);
   }

   private boolean useSpreadsheet() {
      // The comparison ignores case, so "CSV" or "csv" turns spreadsheet mode off; a null
      // id185793919_2 turns it off as well.
      return (!format.equalsIgnoreCase(uk.co.mivotor.utils.filetypes.FileType.CSV.id1986286646()) && id185793919_2 != null);
   }
}
