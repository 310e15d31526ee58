package uk.co.mivotor.seospider.mcp.tools;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Locale;

import uk.co.mivotor.utils.utils.BrowserLauncher;

final class OpenUrlInBrowserTool extends BaseSpiderTool {

    private static final String toolName = "sf_open_url_in_browser";

    private static final String description = "Opens the URL or absolute file path in an external browser";

    private static final String urlDescription = """
        The destination to open in the web browser. \
        This can be a standard web address (e.g., https://google.com) or a local file path relative to the allowed base directory.\
        """;

    static final String schema = """
        {
            "name": "%s",
            "description": "%s",
            "type": "object",
            "properties": {
                "%s": {
                    "type": "string",
                    "description": "%s"
                }
             },
            "required": ["%s"]
        }
        """.formatted(
        toolName,
        description,
        "url",
        urlDescription,
        "url"
    );

    OpenUrlInBrowserTool(ToolContext context) {

        super(context, toolName, description, schema, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    @Override
    protected final void execute(ResultSink sink, McpArguments args) throws IOException {

        // requireArgument is used, matching the schema's "required" entry for url.
        String inputUrl = args.requireArgument(String.class, "url");

        String destinationUrl;

        String lowerTrimmed = inputUrl.
            toLowerCase(Locale.ROOT).
            trim();

        if (lowerTrimmed.startsWith("http://") || lowerTrimmed.startsWith("https://")) {

            destinationUrl = inputUrl;

        } else {

            Path requestedPath = PathGuard.requireReadableFile(inputUrl, this.getConfig().getRoot());

            // Converting the checked path to a URI gives the browser a file: address instead of a
            // bare path.
            destinationUrl = requestedPath.toUri().toString();
        }

        BrowserLauncher.openUrl(destinationUrl);

        sink.reply("URL was opened in the external browser");
    }
}
