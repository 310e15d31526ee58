package uk.co.mivotor.seospider.mcp.tools;

/**
 * MCP tool that lists the files and directories of a directory within the allowed base directory.
 */
final class ListDirectoriesTool extends BaseSpiderTool {
    private static final String name = "sf_list_directories";
    private static final String description = "List the files and directories in a directory within the allowed base directory. "
            + "Each entry is prefixed with [DIR] or [FILE].";

    private static final String pathParam = "path";
    private static final String pathDescription = "Path of the directory to list, relative to the allowed base directory";

    /**
     * Five placeholders take five arguments in order. The path parameter fills both the property
     * key and the "required" list, so a call without it fails validation.
     */
    static final String SCHEMA = """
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
            """.formatted(name, description, pathParam, pathDescription, pathParam);

    ListDirectoriesTool(final ToolContext toolContext) {
        super(toolContext, name, description, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    /**
     * Listing a directory does not depend on crawl state.
     */
    @Override
    protected boolean skipsStateCheck() {
        return true;
    }

    @Override
    protected void execute(final ResultSink sink, final McpArguments args) {
        // The path is passed on exactly as the client wrote it. It is resolved against the
        // configured root, not the process's working directory.
        final var path = args.requireArgument(String.class, pathParam);
        // A new lister is built per call from the current config root, so a changed root applies
        // to the next call.
        sink.replyLines(new DirectoryLister(getConfig().getRoot()).listEntries(path));
    }
}
