/*
 * Answers sf_url_info by building a flat JSON object that maps field names to formatted values for
 * one crawled URL. execute requires a loaded crawl and no running work, resolves the optional
 * output path and fetches the URL's data. It then processes an InternalTab over the CRAWL results
 * view with the INTERNAL_ALL filter to get the enabled columns. Each enabled field whose value is
 * non-null and not blank becomes an entry. The JSON is either written to the resolved file or
 * returned directly, and the tool shows a popup.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.tabs.InternalTab;

/**
 * Get information about a url
 */
final class UrlInfoTool extends BaseSpiderTool {

    private static final String name = "sf_url_info";
    private static final String description = "Generates a JSON report with information on the supplied URL";

    static final String schema = """
            {
                "name": "%s",
                "description": "%s",
                "type": "object",
                "properties": {
                    "%s": {
                        "type": "string",
                        "description": "The URL to get information on"
                    },
                    "%s": {
                        "type": "string",
                        "description": "%s"
                    }
                 },
                "required": ["%s"]
            }
            """.formatted(
            name,
            description,
            "url",
            "file_path",
            "Optional file path (relative to the allowed base directory) to write the content. " +
                    "If omitted, returns the content as a string.",
            "url"
    );

    UrlInfoTool(final ToolContext toolContext) {
        super(toolContext, name, description, schema, null, PopupMode.SHOWS_POPUP_TRUE);
    }

    @SneakyThrows
    @Override
    protected void execute(final ResultSink tool, final McpArguments args) {
        // Both checks run before any argument is read, so a missing crawl or a busy spider fails
        // the call first.
        requireLoadedCrawl();
        requireNotBusy();
        final var url = args.requireArgument(String.class, "url");
        final var filePath = args.findArgument(String.class, "file_path");
        final Path fullPath;
        if (filePath.isPresent()) {
            // The output path is resolved before any work, so a bad path fails before the tab is
            // processed.
            fullPath = resolvePath(filePath.get());
        } else {
            fullPath = null;
        }

        final var objectMapper = new ObjectMapper();
        final var data = getUrlData(url);
        final var crawl = spider.getResultsView();
        final BaseCheck internalTab = new InternalTab(new CheckContext(crawl, DiffType.CRAWL, SeoElementFilterKey.INTERNAL_ALL));
        // process runs for CRAWL before enabledRules is read, and the columns reported are taken
        // from the tab after processing.
        internalTab.process(DiffType.CRAWL);
        final List<FieldDefinition<?>> columnKeys = internalTab.enabledRules();

        // A HashMap keeps no order, so the keys in the JSON follow hash order rather than column
        // order.
        final var attributes = new HashMap<String, String>();
        // Fields are dropped in two stages: a null raw value is skipped first, then a value whose
        // formatted text is blank, such as an empty string or spaces.
        columnKeys.stream()
                .filter(c -> c.extractValue(data) != null)
                .forEach(c -> {
                    final var v = c.getFormattedValue(data);
                    if (!v.isBlank()) {
                        attributes.put(c.getName(), v);
                    }
                });

        final var json = objectMapper.writeValueAsString(attributes);

        final String output;
        if (fullPath != null) {
            // Files.writeString with default options creates the file or replaces its contents,
            // and the reply names the full resolved path.
            Files.writeString(fullPath, json);
            output = "Successfully saved to " + fullPath;
        } else {
            output = json;
        }
        tool.reply(output);
    }
}
