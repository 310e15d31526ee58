package uk.co.mivotor.seospider.mcp.tools;

import java.io.IOException;

/**
 * MCP tool that creates a directory, with any missing parents, within the allowed base directory.
 */
final class CreateDirectoryTool extends BaseSpiderTool {
    private static final String name = "sf_create_directory";
    private static final String description = "Create a directory within the allowed base directory. "
            + "Missing parent directories are created too; an existing directory is left as it is.";

    private static final String pathParam = "path";
    private static final String pathDescription = "Path of the directory to create, relative to the allowed base directory";

    /**
     * The name and descriptions are inserted into the JSON text without escaping, so none of them
     * may contain a double quote or a backslash.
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

    CreateDirectoryTool(final ToolContext toolContext) {
        super(toolContext, name, description, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    /**
     * Creating a directory does not depend on crawl state.
     */
    @Override
    protected boolean skipsStateCheck() {
        return true;
    }

    @Override
    protected void execute(final ResultSink sink, final McpArguments args) throws IOException {
        final var path = args.requireArgument(String.class, pathParam);
        // The path is resolved by DirectoryCreator against the configured root, and its result is
        // sent back as the reply.
        sink.reply(new DirectoryCreator(getConfig().getRoot()).createDirectory(path));
    }
}
