/*
 * Plugs the report catalogue into the shared export flow of SeoExportTool. It supplies the tool's
 * schema, the list of reports a mode offers, an exporter chosen per request and the output path.
 * The report list is the report menu for the mode with one HTTP headers summary removed, and the
 * exporter is picked by format first and category second.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import seo.spider.ui.SpiderMode;
import seo.spider.ui.menu.ReportMenuBuilder;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.mcp.export.CountingReportExporter;
import uk.co.mivotor.seospider.mcp.export.CrawlReport;
import uk.co.mivotor.seospider.mcp.export.ExportWriter;
import uk.co.mivotor.seospider.mcp.export.JsonOverviewReport;
import uk.co.mivotor.seospider.mcp.export.OverviewReport;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;

final class GenerateReportTool extends SeoExportTool {

    private static String toolName = "sf_generate_report";

    private static final String description = "Generates a report for the requested category and writes it to the file path you supply. Returns export metadata not the report contents. Use the sf_list_reports tool to get a list of all available reports. "
            + "The export is written in the background: this tool returns as soon as the write has started. Call sf_task_status to check its progress and to retrieve the result once it has completed, or sf_cancel_task to stop it before it finishes.";

    private static final String formatDescription = "Format of export. The default is " +  defaultExportType.name();

    /**
     * Each entry is a parent and child report name, untranslated and joined by a colon, and is
     * matched exactly against a menu item's English name.
     */
    private static final Set<String> excludedReports = Set.of(
            Messages.translateRaw("menu.report.http_headers") + ":" + Messages.translateRaw("menu.report.http_headers.summary"));

    static final String schema = buildSchema(toolName,
            description,
            "file_path", "File path (relative to the allowed base directory) to write the content.",
            formatDescription,
            "The data fields to export. If empty all available data fields will be exported");

    GenerateReportTool(ToolContext base) {
        super(base, toolName, description, schema);
    }

    @Override
    protected final List<FlattenedMenuNode> listReports(SpiderMode mode) {
        return listReports2(mode);
    }

    /**
     * Static so the filtered list can be built without a tool instance; menu order is kept.
     */
    static List<FlattenedMenuNode> listReports2(SpiderMode mode) {
        return ReportMenuBuilder.createMenuItems(mode).stream()
                .filter((i) -> excludedReports.contains(i.getEnglishName()) == false)
                .toList();
    }

    @Override
    protected final ExportWriter createExporter(String category, OutputFormat outputFormat) {
        // Format wins over category: CSV always gets a plain CrawlReport, even for the crawl
        // overview. Otherwise the two overview categories each have their own exporter, matched by
        // exact untranslated name, and every other report is a CrawlReport wrapped in
        // CountingReportExporter.
        if(outputFormat == OutputFormat.CSV) {
            return new CrawlReport(spider);
        }

        if(category.equals(Messages.translateRaw("menu.reports.crawloverview"))) {
            return new OverviewReport(spider);
        }

        if(category.equals(Messages.translateRaw("menu.reports.comaparison.crawloverview"))) {
            return new JsonOverviewReport(spider);
        }

        return new CountingReportExporter(new CrawlReport(spider), spider);
    }

    @Override
    protected final String getSerialScheduler() {
        return "file_path";
    }

    @Override
    protected final Path resolveOutputPath(String path, String category) {
        // The category plays no part; the path comes only from the argument.
        return resolvePath(path);
    }
}
