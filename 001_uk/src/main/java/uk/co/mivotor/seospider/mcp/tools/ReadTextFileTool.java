/*
 * Answers sf_read_text_file by sending back lines of a file under the configured root. execute
 * requires a path and takes optional skip and limit line counts. PathGuard checks the path against
 * the root, and BoundedFileReader reads the file with a cap set to the server's maximum response
 * size. The tool opts out of the base class state check, so it can read files whatever the crawl
 * is doing.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Tool to read the contents of a text file
 */
final class ReadTextFileTool extends BaseSpiderTool {
    private static final String name = "sf_read_text_file";
    private static final String description = "Read the contents of a text file. "
            + "The whole file is returned only if it fits within the server's maximum response size; "
            + "a file over that limit is rejected outright rather than truncated, so a large export has to be "
            + "read a page at a time with the 'skip' and 'limit' arguments.";

    private static final String pathParam = "path";
    private static final String pathDescription = "Path to the text file to read, relative to the allowed base directory";

    private static String skipParam = "skip";
    private static final String skipDescription = "Start reading the text file after first skipping the supplied number of lines";

    private static String limitParam = "limit";
    private static final String limitDescription = "Limit the number of lines read. Use with 'skip' to page through a file "
            + "that is too large to return in one response";

    /**
     * Only path is required; skip and limit are optional integers that a caller uses to page
     * through a large file.
     */
    static final String schema = """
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
                        "type": "integer",
                        "description": "%s"
                    },
                    "%s": {
                        "type": "integer",
                        "description": "%s"
                    }
                 },
                "required": ["%s"]
            }
            """.formatted(
            name,
            description,
            pathParam,
            pathDescription,
            skipParam,
            skipDescription,
            limitParam,
            limitDescription,
            pathParam
    );

    ReadTextFileTool(final ToolContext toolContext) {
        super(toolContext, name, description, schema, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    @Override
    protected boolean skipsStateCheck() {
        return true;
    }

    @Override
    protected void execute(final ResultSink tool, final McpArguments args) throws IOException {
        final var path = args.requireArgument(String.class, pathParam);
        resolvePath(path);
        final var skip = args.findArgument(Integer.class, skipParam).orElse(0);
        final var limit = args.findArgument(Integer.class, limitParam).orElse(Integer.MAX_VALUE);

        // The file read is the one PathGuard returns for the path and the configured root, not the
        // raw argument.
        final Path file = PathGuard.requireReadableFile(path, getConfig().getRoot());
        // The cap is the same maximum response size the description warns about, so the reader
        // enforces the limit the caller is told of.
        final long maxBytes = getConfig().getMaxResponseSizeBytes();
        tool.reply(new BoundedFileReader(maxBytes).readLines(file, skip, limit));
    }
}
