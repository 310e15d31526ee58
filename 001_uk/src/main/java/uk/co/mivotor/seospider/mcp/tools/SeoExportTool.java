/*
 * The base for tools that export one report category of the loaded crawl to a file. execute checks
 * the category against the localized names from listReports for the current mode and parses the
 * optional export_type and data_fields. It then maps the category to the report's dev name,
 * resolves the output path, creates the exporter and hands the export to runTask, with
 * exporter::close as its close step. Subclasses supply the report list, the name of the
 * output-path argument, the path resolution and the exporter.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.mcp.export.ExportSupport;
import uk.co.mivotor.seospider.mcp.export.ExportWriter;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;

abstract class SeoExportTool extends BaseSpiderTool {

    /**
     * buildSchema and execute share these argument names, so the schema and the parsing stay in
     * step.
     */
    private final static String exportTypeArg = "export_type", categoryArg = "category", categoryDescription = "Colon delimited report category. Use 'Category:Subcategory' format for nested reports";
    /**
     * Used when export_type is absent.
     */
    protected final static OutputFormat defaultExportType = OutputFormat.NDJSON;

    protected SeoExportTool(ToolContext context, String toolName, String toolDescription, String jsonSchema) {
        super(context, toolName, toolDescription, jsonSchema, null, PopupMode.SHOWS_POPUP_TRUE);
    }

    @Override
    public final void runInline(Runnable task) {
        // The stop handler runs first, then the task runs synchronously on the calling thread.
        taskManager.runStopHandler();
        task.run();
    }

    /**
     * Returns true, but execute still calls requireNotBusy as its first step.
     */
    @Override
    protected final boolean skipsBusyCheck() {
        return true;
    }

    /// Exports the requested report category to the output path, optionally limited to the given
    /// "data_fields" (matched case-insensitively) and in the requested "export_type"
    @Override
    protected final void execute(ResultSink sink, McpArguments args) {
        requireNotBusy();
        requireLoadedCrawl();
        String category = args.requireArgument(String.class, categoryArg);

        // The category must match a localized name exactly, including case; a miss lists every
        // valid name in the error.
        if (!describeRunningTask().contains(category)) {
            throw new McpToolException("Report does not exist in the SEO Spider. Available arguments are: " + showPopupIfNeeded());
        }

        OutputFormat exportType = defaultExportType;
        var maybeExportType = args.findArgument(String.class, exportTypeArg);

        if (maybeExportType.isPresent()) {
            String exportTypeString = maybeExportType.get();

            // Only exact enum constant names pass, so for example lowercase ndjson is rejected;
            // valueOf below therefore gets a valid name.
            if (!Arrays.stream(OutputFormat.values()).map(Enum::name).collect(Collectors.toSet()).contains(exportTypeString)) {
                throw new McpToolException("Unrecognised " + exportTypeArg + " argument. Expected: " + exportTypeNames());
            } else {
                exportType = OutputFormat.valueOf(exportTypeString);
            }
        }

        // An absent or empty list leaves the field set empty, and the exporter receives it as it
        // is.
        var maybeFields = args.findArgumentList(String.class, "data_fields");
        Set<String> fields = Collections.emptySet();

        if (maybeFields.isPresent() && !maybeFields.get().isEmpty()) {
            // Locale.ROOT keeps the lowercasing independent of the default locale; names that
            // differ only by case collapse into one entry.
            fields = maybeFields.get().stream().map(f -> f.toLowerCase(Locale.ROOT)).collect(Collectors.toSet());
        }

        // A final copy is kept so the lambda below can capture it.
        Set<String> requestedFields = fields;

        // Looks up the same localized name again to get the dev name that serves as the report id.
        String reportId = listReports(spider.getSpiderConfig().getMode()).stream().filter(n -> n.getLocalizedName().equals(category)).findFirst()
            .map(FlattenedMenuNode::getDevName).orElseThrow(() -> unknownCategoryException(category));
        // The argument key comes from the subclass, and the raw path is resolved for this report
        // id.
        Path outputPath = resolveOutputPath(args.requireArgument(String.class, getSerialScheduler()), reportId);
        ExportWriter exporter = createExporter(reportId, exportType);

        // onStart runs on the calling thread before runTask takes over the export.
        exporter.onStart();
        runTask(sink, category, exporter::close, writer -> exporter.export(
            new ExportDelivery(writer, outputPath), reportId, requestedFields
        ));
    }

    /// Creates the format-specific exporter for the report
    protected abstract ExportWriter createExporter(String reportId, OutputFormat exportType);

    /// Lists the reports available for the given crawl mode
    protected abstract List<FlattenedMenuNode> listReports(SpiderMode mode);

    /// Name of the argument that holds the output path
    protected abstract String getSerialScheduler();

    /// Resolves the raw output path supplied by the caller for this reportId
    protected abstract Path resolveOutputPath(String rawPath, String reportId);

    /// Builds the JSON schema shared by the report export tools
    protected static String buildSchema(String name, String description,
                                        String outputPathArg, String outputPathDescription,
                                        String formatDescription, String exportDataFieldsJsonDescription) {
        // The placeholders are filled in order: name, description, category, output path, the
        // data_fields array, export_type with its enum of OutputFormat names, and then the two
        // required keys, category and the output path.
        return """
            {
                "name": "%s",
                "description": "%s",
                "type": "object",
                "properties": {
                    "%s": {
                        "type": "string",
                        "description": "%s"
                    },
                    "%s": {
                        "type": "string",
                        "description": "%s"
                    },
                    "%s": {
                        "type": "array",
                        "description": "%s",
                        "items": {"type": "string"}
                    },
                    "%s": {
                    "type": "string",
                    "description": "%s",
                    "enum": %s
                }
                 },
                "required": ["%s", "%s"]
            }
            """.formatted(name, description, categoryArg, categoryDescription,
            outputPathArg, outputPathDescription,
            "data_fields", exportDataFieldsJsonDescription,
            exportTypeArg, formatDescription, exportTypeNames(), categoryArg, outputPathArg);
    }

    private List<String> describeRunningTask() {
        return listReports(spider.getSpiderConfig().getMode()).stream().map(FlattenedMenuNode::getLocalizedName).toList();
    }

    private String showPopupIfNeeded() {
        // Quotes each name and joins them; for example, reports A and B give ["A","B"].
        return "[" + describeRunningTask().stream().map(n -> "\"" + n + "\"").collect(Collectors.joining(",")) + "]";
    }

    private static String exportTypeNames() {
        // The same OutputFormat constant names that execute accepts, rendered as a JSON array for
        // the schema enum and the error message.
        return ExportSupport.toJsonArray(Arrays.stream(OutputFormat.values()).map(Enum::name).toList());
    }

    private McpToolException unknownCategoryException(String category) {
        return new McpToolException("Unknown " + categoryArg + " argument " + category + " Available arguments: " + showPopupIfNeeded());
    }
}
