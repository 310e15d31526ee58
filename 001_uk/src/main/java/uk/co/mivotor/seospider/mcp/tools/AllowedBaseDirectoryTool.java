package uk.co.mivotor.seospider.mcp.tools;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * MCP tool that returns the base directory this server may read and write files in.
 */
final class AllowedBaseDirectoryTool extends BaseSpiderTool {

    /**
     * The tool name is also baked into SCHEMA when the class loads, so reassigning this field
     * later would not change the advertised schema.
     */
    private static String toolName = "sf_allowed_base_directory";
    private static final String DESCRIPTION = "Returns the allowed base directory that this server can access for reading and writing " +
            "files. Subdirectories within this directory are also accessible. Use this to understand " +
            "which directory and its nested paths are available before trying to access files.";
    static final String SCHEMA = buildObjectSchema(toolName, DESCRIPTION);

    AllowedBaseDirectoryTool(ToolContext context) {
        super(context, toolName, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    /**
     * Answers even when the spider is busy or has no crawl, since the reply depends only on
     * configuration.
     */
    @Override
    protected final boolean skipsStateCheck() {
        return true;
    }

    @Override
    protected final void execute(ResultSink sink, McpArguments args) {
        sink.reply(getAllowedDirectory());
    }

    /**
     * Returns the configured allowed directory path, failing if it does not exist,
     * is not a directory or cannot be accessed.
     */
    private String getAllowedDirectory() {
        String directoryPath = getConfig().getRoot();
        try {
            Path path = Path.of(directoryPath);
            // Path.of can throw InvalidPathException for a malformed configured value; only
            // SecurityException is turned into a tool error here.
            if (!Files.exists(path) || !Files.isDirectory(path)) {
                throw new McpToolException("Warning: Configured directory does not exist or is not accessible: " + directoryPath);
            }
            return directoryPath;
        } catch (SecurityException e) {
            throw new McpToolException("Warning: No permission to access directory: " + directoryPath);
        }
    }
}
