/*
 * Exports the rows of one SEO element filter as newline-delimited JSON, one object per crawled
 * URL. execute validates the crawl state and arguments on the calling thread, resolving the filter
 * key, segment index, field list and row window. It then hands a closure to runTask, which writes
 * through writeNdjson into a temporary file and moves it onto the requested path. The cancelled
 * flag links the two halves: runTask's stop handler sets it and writeNdjson checks it before each
 * row. A stopped export therefore throws before the move and leaves any existing output file
 * unchanged.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.io.SerializedString;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.markdown.ViewSourceType;
import uk.co.mivotor.seospider.api.ai.AiImageUtils;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.mcp.export.ExportSupport;
import uk.co.mivotor.seospider.mcp.export.JsonFieldWriter;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.Progress;

final class ExportSeoElementUrlsTool extends BaseSpiderTool {

    /**
     * Both names are built into description and schemaTemplate while the class initialises;
     * urlContentField is also the JSON key of the optional content column and the one extra name
     * accepted in data_fields.
     */
    private static String toolName = "sf_export_seo_element_urls";
    private static String urlContentField = "urlContent";

    private static final String description = "Export the URLs in one SEO element filter, with their data fields, as NDJSON to the file path you supply. Call sf_list_filters_for_seo_element for the filter names. A null value means the data is unavailable; do not guess or infer it. The '" + urlContentField + "' field is only exported when named in data_fields. It holds the visible text of HTML pages and base64 encoded images, so it can make the file very large: limit rows with max_rows and read the file line by line, not whole. The result is export metadata with one sample row, not the rows. "
        + "The export is written in the background: this tool returns as soon as the write has started. Call sf_task_status to check its progress and to retrieve the result once it has completed, or sf_cancel_task to stop it before it finishes.";

    private static final String segmentNameParam = "segment_name";
    private static final String segmentNameDescription = "Optional segment name. If omitted, will export all segments";

    /**
     * formatted() below fills the placeholders in order, pairing each property name with its
     * description. The element-name enum is spliced in unquoted from
     * SeoElementResolver.validElementNames(), and only the element, filter and file path are
     * required.
     */
    static final String schemaTemplate = """
            {
                "name": "%s",
                "description": "%s",
                "type": "object",
                "properties": {
                    "%s": {
                        "type": "string",
                        "description": "%s",
                        "enum": %s
                    },
                    "%s": {
                        "type": "string",
                        "description": "%s"
                    },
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
                        "type": "integer",
                        "description": "%s"
                    },
                    "%s": {
                        "type": "integer",
                        "description": "%s"
                    }
                },
                 "required": ["%s", "%s", "%s"]
            }
            """.formatted(
                    toolName,
                    description,
                    "seo_element_name",
                    "SEO Element name, as a tab is named in the app. Case, and whether words are joined by a space, an underscore or a hyphen, are ignored.",
                    SeoElementResolver.validElementNames(),
                    "filter_name",
                    "Filter name, one of those sf_list_filters_for_seo_element returns for the element. The whole name is needed rather than part of one, but case, and whether words are joined by a space, an underscore or a hyphen, are ignored.",
                    "file_path",
                    "File path (relative to the allowed base directory) to write the content.",
            segmentNameParam,
                    segmentNameDescription,
            "data_fields",
                    "The data fields to export. If empty all available data fields will be exported",
            "start_index",
                    "Optional start index of URLs to export. Defaults to 0",
            "max_rows",
                    "Optional maximum number of URLs to export. If omitted, all rows are exported",
                    "seo_element_name",
                    "filter_name",
                    "file_path");

    /**
     * Shared between the stop handler given to runTask, which sets it, and the row loop in
     * writeNdjson, which polls it; execute resets it before each new task so an earlier
     * cancellation does not abort the next export.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    ExportSeoElementUrlsTool(ToolContext base) {
        super(
                base,
                toolName,
                description,
                schemaTemplate,
                null,
                PopupMode.SHOWS_POPUP_TRUE);
    }

    /**
     * Runs the running task's stop handler before running the task on the calling thread.
     */
    @Override
    public final void runInline(Runnable task) {
        taskManager.runStopHandler();
        task.run();
    }

    /**
     * execute still calls requireNotBusy itself, after confirming a crawl is loaded.
     */
    @Override
    protected final boolean skipsBusyCheck() {
        return true;
    }

    @Override
    protected final void execute(ResultSink sink, McpArguments args) {
        // Every check from here up to runTask runs on the calling thread, so bad input is reported
        // before any background task starts.
        requireLoadedCrawl();
        requireNotBusy();

        var seoElementName = args.requireArgument(String.class, "seo_element_name");
        var filterName = args.requireArgument(String.class, "filter_name");
        var filePath = args.requireArgument(String.class, "file_path");

        var segmentName = args.findArgument(String.class, segmentNameParam);
        var dataFields = args.findArgumentList(String.class, "data_fields");
        var startIndex = args.findArgument(Integer.class, "start_index");
        var maxRows = args.findArgument(Integer.class, "max_rows");

        // Element and filter are resolved together as one pair into a single filter key.
        var selectedFilterKey = SeoElementResolver.resolveFilter(seoElementName, filterName, spider.getSpiderConfig().getPersistableState());

        // The key is accepted only if one of the currently visible tabs lists it, so a key
        // belonging to no visible tab is reported as no report found.
        if(!SeoElementTab.getVisibleTabs().stream()
                .flatMap((s) -> SeoElementTab.getKeysForTab(s).stream())
                .toList()
                .contains(selectedFilterKey)) {
            throw new McpToolException("No report found for the combination of seo element filter: " + seoElementName + " and filter name: " + filterName);
        }

        // Segment names match exactly, case included, and the first match wins. With no match, the
        // error lists the known names as a JSON array built from a set, so duplicates collapse and
        // order is not kept. With no segment named, index 1 is used in place of the -1 sentinel.
        int segmentIdx = -1;
        if(segmentName.orElse(null) != null) {
            var segments = SegmentUtils.allSegments(spider.getSpiderConfig().getSegmentsConfig());
            segmentIdx = -1;
            for(var seg : segments) {
                if(seg.getName().equals(segmentName.orElse(null))) {
                    segmentIdx = seg.getIdx();
                    break;
                }
            }

            if(segmentIdx == -1) {
                throw new McpToolException("Invalid segment name: " + segmentName.orElse(null) + ". Valid names are: " + ExportSupport.toJsonArray(segments.stream().map(SegmentInfo::getName).collect(Collectors.toSet())));
            }
        } else {
            segmentIdx = 1;
        }

        // The list is read for the current crawl. requireLoadedList rejects a list that is not
        // loaded, and an empty list is refused separately so the caller learns that the selection,
        // not the request, is empty.
        var urls = spider.getFilterResult(segmentIdx, CrawlDiffType.CURRENT, selectedFilterKey);
        SeoElementResolver.requireLoadedList(seoElementName, filterName, urls);

        if(urls.isEmpty()) {
            throw new McpToolException("No URLs match filter '" + filterName + "' of " + seoElementName
                    + (segmentName.orElse(null) == null ? "" : " in segment '" + segmentName.orElse(null) + "'")
                    + ", so there is nothing to export. The loaded crawl holds no rows for it - the selection is empty rather than the request being wrong.");
        }

        // Defaults to every enabled field of the store. A non-empty data_fields is checked
        // case-insensitively against those names plus urlContent, and any unknown name fails the
        // whole call, listing the valid names in store order with urlContent last. The filter
        // keeps store order, not request order, and drops urlContent because the store has no such
        // field: a request naming only URLCONTENT leaves this list empty, so rows hold only that
        // key. An empty data_fields list leaves all fields selected.
        List<FieldDefinition<?>> fieldsToExport = urls.getStore().enabledRules();
        if(dataFields.orElse(null) != null) {
            var inputtedFields = dataFields.orElse(null);
            if(!inputtedFields.isEmpty()) {
                var validFields = fieldsToExport.stream().map(fd -> fd.getName().toLowerCase(Locale.ROOT)).collect(Collectors.toCollection(HashSet::new));
                validFields.add(urlContentField.toLowerCase(Locale.ROOT));

                var invalidFields = inputtedFields.stream().filter((f) -> validFields.contains(f.toLowerCase(Locale.ROOT)) == false).collect(Collectors.toSet());
                if(invalidFields.isEmpty() == false) {
                    var validFieldNames = fieldsToExport.stream().map(fd -> fd.getName()).collect(Collectors.toCollection(ArrayList::new));
                    validFieldNames.add(urlContentField);
                    throw new McpToolException("The following name/s are invalid " + ExportSupport.toJsonArray(invalidFields) + ". The valid names you can use are: " + ExportSupport.toJsonArray(validFieldNames));
                }

                var requestedFieldsSet = toLowerCaseSet(inputtedFields);
                fieldsToExport = fieldsToExport.stream().filter( fd -> requestedFieldsSet.contains(fd.getName().toLowerCase(Locale.ROOT)))
                        .toList();
            }
        }
        // Effectively final copies such as this one and exportUrlContent let the background lambda
        // capture the values.
        List<FieldDefinition<?>> selectedFields = fieldsToExport;

        // Resolved now so an unusable path fails the call before any background work begins.
        var outputPath = resolvePath(filePath);

        // Content is exported only when urlContent is named, in any case; an absent or empty
        // data_fields leaves it off.
        boolean includeUrlContent = false;
        if(dataFields.orElse(null) != null) {
            includeUrlContent = toLowerCaseSet(dataFields.orElse(null)).contains(urlContentField.toLowerCase(Locale.ROOT));
        }
        boolean exportUrlContent = includeUrlContent;
        var startIndexVal = startIndex.orElse(0);
        // Without max_rows the count is the whole list size. The start must lie inside the list:
        // with 10 URLs, start_index 9 is the last allowed and 10 is rejected. max_rows 0 passes
        // and yields a file with no rows.
        var rowCount = maxRows.orElse(urls.size());
        var totalSize = urls.size();

        if(startIndexVal < 0) {
            throw new McpToolException("start_index must be non-negative");
        } else if(rowCount < 0) {
            throw new McpToolException("max_rows must be non-negative");
        } else if(startIndexVal > totalSize - 1) {
            throw new McpToolException("start_index of " + startIndexVal + " is past the last row: this selection holds " + totalSize + " URLs, so start_index must be between 0 and " + (totalSize - 1) + ".");
        }

        cancelled.set(false);

        // The task label joins the element and filter names with a colon. The stop handler only
        // raises the flag, leaving the writer loop to stop itself at the next row.
        runTask(
                sink,
                seoElementName + ":" + filterName,
                () -> { this.cancelled.set(true); },
                (localSink) -> {
                    var uris = urls.urls();
                    // Rows go to a temporary export file first. Only a write that returns normally
                    // reaches the move, which replaces any file at outputPath, so a failure or
                    // cancellation leaves that file as it was. The parent directory is created
                    // just before the move, and deleteFile is called on the temporary path in
                    // every case.
                    var tempPath = PathGuard.createExportFile("tmpSeoElementFilterExport", this.spider);
                    var numWritten = 0;
                    try {
                        numWritten = writeNdjson(localSink, tempPath, selectedFields, uris, startIndexVal, rowCount, exportUrlContent);
                        PathGuard.ensureParentDirectory(outputPath);
                        Files.move(tempPath, outputPath, StandardCopyOption.REPLACE_EXISTING);
                    } finally {
                        ExportSupport.deleteFile(tempPath);
                    }

                    // Only the metadata from describeExport, with the count actually written, is
                    // sent back; the rows stay in the file.
                    var jsonOutput = ExportSupport.describeExport(outputPath, OutputFormat.NDJSON, numWritten, Set.of(urlContentField));
                    localSink.sendText(jsonOutput);
                }
        );
    }

    /**
     * Lower-cases with Locale.ROOT, as every other name comparison here does, and returns a set so
     * repeated names collapse.
     */
    private static Set<String> toLowerCaseSet(List<String> input) {
        return input.stream().map(s -> s.toLowerCase(Locale.ROOT)).collect(Collectors.toSet());
    }

    /**
     * SneakyThrows lets the IOException from the stream and the InterruptedException thrown on
     * cancellation leave without a throws clause; both propagate out of the task body.
     */
    @SneakyThrows
    private int writeNdjson(RequestWriter writer,
                            Path ndjsonPath,
                            List<FieldDefinition<?>> dataFields,
                            List<AbstractLink> spiderUrls,
                            int offset,
                            int rowCount,
                            boolean exportUrlContent) {
        Objects.requireNonNull(ndjsonPath, "ndjsonPath");
        Objects.requireNonNull(dataFields, "dataFields");
        Objects.requireNonNull(spiderUrls, "spiderUrls");
        final boolean includeUrlContent = exportUrlContent;

        // Keys are looked up by the same index j as dataFields, so the two lists must stay aligned
        // position by position.
        final List<String> fieldNames = JsonFieldWriter.uniqueNames(
                dataFields.stream().map(FieldDefinition::getName).toList());

        JsonFactory factory = new JsonFactory();

        int numWritten = 0;
        try (OutputStream outputStream = Files.newOutputStream(ndjsonPath);
             JsonGenerator generator = factory.createGenerator(outputStream, JsonEncoding.UTF8)) {
            // A newline between root values puts each top-level object on its own line, which
            // makes the file NDJSON.
            generator.setRootValueSeparator(new SerializedString("\n"));

            // Clamped to the end of the list: with 10 URLs, offset 8 and rowCount 5, last is 10,
            // rows 8 and 9 are written and 2 is returned.
            int last = Math.min(spiderUrls.size(), offset + rowCount);
            for (int i = offset; i < last; ++i) {
                // Checked once per row before writing, so cancellation takes effect between rows;
                // the exception closes the stream through try-with-resources.
                if(cancelled.get()) {
                    throw new InterruptedException("SEO Spider cancelled export");
                }
                var link = spiderUrls.get(i);
                generator.writeStartObject();
                for (int j = 0; j < dataFields.size(); ++j) {
                    // The raw cast lets the link be passed whatever type the definition is
                    // declared for.
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    Object value = ((FieldDefinition) dataFields.get(j)).extractValue(link);
                    JsonFieldWriter.writeField(generator, fieldNames.get(j), value);
                }

                // Images are written as the AiImageUtils encoding of their URL, and text types as
                // their visible text; any other content type writes a null value for the key.
                if(includeUrlContent) {
                    String content = null;
                    if(ContentType2.isImage(link.getContentType())) {
                        content = AiImageUtils.encodeImageUrl(link.getUrl());
                    } else if(ContentType2.isText(link.getContentType())) {
                        content = ViewSourceType.VISIBLE_TEXT.format(spider.getSpiderConfig(), link);
                    }
                    JsonFieldWriter.writeField(generator, urlContentField, content);
                }

                generator.writeEndObject();
                ++numWritten;
                // Progress counts rows from the offset against rowCount. When fewer rows remain
                // than rowCount, the reported total stays rowCount.
                writer.sendApis(new Progress(
                    (i + 1) - offset,
                        rowCount,
                        "Exporting"));
            }
        }

        return numWritten;
    }
}
