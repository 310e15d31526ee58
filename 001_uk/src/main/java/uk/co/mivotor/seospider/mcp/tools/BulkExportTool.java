/*
 * Exposes bulk exports as a tool. It offers every export menu entry except the multi export one,
 * builds an exporter for the chosen category's menu label, and decides where the output is
 * written. createExporter and resolveOutputPath both key on that label, and they split the same
 * way. The twelve labels in multiFileCategories each get a dedicated exporter and an output
 * directory. Any other label gets a menu-driven exporter and a single-file path.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.menu.BulkExportMenu2;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.seospider.mcp.export.AiImagesExporter;
import uk.co.mivotor.seospider.mcp.export.AllPageTextExport;
import uk.co.mivotor.seospider.mcp.export.ArchivedSiteExport;
import uk.co.mivotor.seospider.mcp.export.CountingReportExporter;
import uk.co.mivotor.seospider.mcp.export.ExportWriter;
import uk.co.mivotor.seospider.mcp.export.IssuesBulkExportReport;
import uk.co.mivotor.seospider.mcp.export.PageSourceExport;
import uk.co.mivotor.seospider.mcp.export.PdfContentExport;
import uk.co.mivotor.seospider.mcp.export.PdfDocumentsExport;
import uk.co.mivotor.seospider.mcp.export.ScreenshotsExporter;
import uk.co.mivotor.seospider.mcp.export.TextToSpeechExport;
import uk.co.mivotor.seospider.mcp.export.UiMenuExport;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;

/**
 * MCP tool that generates a bulk export of the requested category and output format.
 *
 * Some categories are multi file exports. These are written to an output directory
 * instead of a single file, are always CSV and take no export fields.
 */
final class BulkExportTool extends SeoExportTool {

   private static String toolName = "sf_generate_bulk_export";
   private static final String toolDescription = "Generates a bulk export for the requested category and writes it to the output path you supply. Returns export metadata, not the exported data. Use the sf_list_bulk_exports tool to get a list of all available bulk exports. The export is written in the background: this tool returns as soon as the write has started. Call sf_task_status to check its progress and to retrieve the result once it has completed, or sf_cancel_task to stop it before it finishes.";
   private static String outputPathParameter = "output_path";
   private static final String outputPathDescription = "Output path (relative to the allowed base directory) to write the export to. " +
                                                       "For single-file exports this is a file path; for multi-file exports this is a directory path, created if it does not exist. " +
                                                       "Use '.' for the allowed base directory";
   /**
    * Built by concatenation, so the format names in the text are taken from the OutputFormat
    * values rather than typed out.
    */
   private static final String formatDescription = "Format of export: " + OutputFormat.CSV + " or " + OutputFormat.NDJSON + ". " +
                                                   "Default is " + OutputFormat.NDJSON + ". " +
                                                   "Only applies to single-file exports. " +
                                                   "Multi-file exports are always " + OutputFormat.CSV;
   private static final String fieldsDescription = "The data fields to export. " +
                                                   "If empty all available data fields will be exported. " +
                                                   "For multi-file exports this has no effect.";

   /**
    * Computed once at class load from the strings above. Static fields initialise in textual
    * order, so any string declared below this line would still be null here.
    */
   static final String schema = buildSchema(toolName, toolDescription, outputPathParameter, outputPathDescription, formatDescription, fieldsDescription);

   /** Category labels that are written to an output directory rather than a single file. */
   private static final Set<String> multiFileCategories = Set.of(
         BulkExportType.ISSUES_ALL.getMenuLabel(),
         BulkExportType.ISSUES_ISSUE.getMenuLabel(),
         BulkExportType.ISSUES_WARNING.getMenuLabel(),
         BulkExportType.ISSUES_OPPORTUNITY.getMenuLabel(),
         BulkExportType.WEB_SCREENSHOTS.getMenuLabel(),
         BulkExportType.WEB_ARCHIVED_WEBSITE.getMenuLabel(),
         BulkExportType.WEB_ALL_PAGE_SOURCE.getMenuLabel(),
         BulkExportType.WEB_ALL_PAGE_TEXT.getMenuLabel(),
         BulkExportType.WEB_ALL_PDF_DOCUMENTS.getMenuLabel(),
         BulkExportType.WEB_ALL_PDF_CONTENT.getMenuLabel(),
         BulkExportType.AI_ALL_IMAGES.getMenuLabel(),
         BulkExportType.AI_TEXT_TO_SPEECH.getMenuLabel());

   BulkExportTool(final ToolContext context) {
      super(context, toolName, toolDescription, schema);
   }

   /**
    * The mode argument is not used. The list depends only on the persisted config state that
    * BulkExportMenu2 builds its entries from.
    */
   @Override
   protected List<FlattenedMenuNode> listReports(final SpiderMode mode) {
      return BulkExportTool.selectableExports(this.spider.getSpiderConfig().getPersistableState());
   }

   /**
    * Tests the label against each dedicated category in turn; the output format is looked at only
    * when none matches. For example, the warning issues label with NDJSON gives an
    * IssuesBulkExportReport limited to IssueType.WARNING, and the format is ignored. An ordinary
    * menu label with NDJSON gives a UiMenuExport wrapped in a CountingReportExporter, while with
    * CSV it gives the bare UiMenuExport.
    */
   @Override
   protected ExportWriter createExporter(final String exportType, final OutputFormat outputFormat) {
      final ExportWriter exporter;

      if (BulkExportType.AI_TEXT_TO_SPEECH.getMenuLabel().equals(exportType)) {
         exporter = new TextToSpeechExport(this.spider);
      } else if (BulkExportType.AI_ALL_IMAGES.getMenuLabel().equals(exportType)) {
         exporter = new AiImagesExporter(this.spider);
      } else if (BulkExportType.WEB_ALL_PDF_CONTENT.getMenuLabel().equals(exportType)) {
         exporter = new PdfContentExport(this.spider);
      } else if (BulkExportType.WEB_ALL_PDF_DOCUMENTS.getMenuLabel().equals(exportType)) {
         exporter = new PdfDocumentsExport(this.spider);
      } else if (BulkExportType.WEB_ALL_PAGE_TEXT.getMenuLabel().equals(exportType)) {
         exporter = new AllPageTextExport(this.spider);
      } else if (BulkExportType.WEB_ALL_PAGE_SOURCE.getMenuLabel().equals(exportType)) {
         exporter = new PageSourceExport(this.spider);
      } else if (BulkExportType.WEB_ARCHIVED_WEBSITE.getMenuLabel().equals(exportType)) {
         exporter = new ArchivedSiteExport(this.spider);
      } else if (BulkExportType.WEB_SCREENSHOTS.getMenuLabel().equals(exportType)) {
         exporter = new ScreenshotsExporter(this.spider);
      } else if (BulkExportType.ISSUES_ALL.getMenuLabel().equals(exportType)) {
         // Passing every IssueType value makes this one report cover issues, warnings and
         // opportunities together.
         exporter = new IssuesBulkExportReport(this.spider, Set.of(IssueType.values()));
      } else if (BulkExportType.ISSUES_ISSUE.getMenuLabel().equals(exportType)) {
         exporter = new IssuesBulkExportReport(this.spider, Set.of(IssueType.ISSUE));
      } else if (BulkExportType.ISSUES_WARNING.getMenuLabel().equals(exportType)) {
         exporter = new IssuesBulkExportReport(this.spider, Set.of(IssueType.WARNING));
      } else if (BulkExportType.ISSUES_OPPORTUNITY.getMenuLabel().equals(exportType)) {
         exporter = new IssuesBulkExportReport(this.spider, Set.of(IssueType.OPPORTUNITY));
      } else if (OutputFormat.CSV.equals(outputFormat)) {
         exporter = new UiMenuExport(this.spider);
      } else {
         exporter = new CountingReportExporter(new UiMenuExport(this.spider), this.spider);
      }

      return exporter;
   }

   /**
    * Returns the same text as the output path parameter's name, written as a literal rather than
    * read from outputPathParameter.
    */
   @Override
   protected String getSerialScheduler() {
      return "output_path";
   }

   /**
    * Multi-file categories go through the single-argument resolveOutputPath, and every other label
    * goes through resolvePath. A label outside multiFileCategories, including one that names no
    * export, therefore resolves as a single file.
    */
   @Override
   protected Path resolveOutputPath(final String outputPath, final String exportType) {
      return exportKindOf(exportType) == ExportMode.MULTI_FILE ? super.resolveOutputPath(outputPath) : super.resolvePath(outputPath);
   }

   /**
    * Reports whether the given category is a single file or multi file export.
    *
    * @param exportType The menu label of the chosen category.
    * @return MULTI_FILE for the categories written to an output directory, otherwise SINGLE_FILE.
    */
   static ExportMode exportKindOf(final String exportType) {
      // Sets made by Set.of throw NullPointerException from contains(null), so a null label fails
      // here instead of being reported as SINGLE_FILE.
      return BulkExportTool.multiFileCategories.contains(exportType) ? ExportMode.MULTI_FILE : ExportMode.SINGLE_FILE;
   }

   /**
    * The exports offered for selection, which are every export menu entry other than
    * the multi export entry.
    *
    * @param state The config to list the exports for.
    * @return The selectable exports.
    */
   static List<FlattenedMenuNode> selectableExports(final SpiderConfigPersistableState state) {
      // Compares each item's English name, not its displayed name, against the multi export label.
      // The remaining items keep their order, and toList returns an unmodifiable list.
      return BulkExportMenu2.createExportItems(state).stream()
            .filter(item -> !Set.of(BulkExportType.MULTI_EXPORT.getMenuLabel()).contains(item.getEnglishName()))
            .toList();
   }
}
