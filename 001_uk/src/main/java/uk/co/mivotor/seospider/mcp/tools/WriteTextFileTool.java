/*
 * Writes text supplied by the caller to a file under the configured root directory, then replies
 * with the path as it was given. Both path and content are required. How the relative path is
 * placed under the root, and how the file is written, is left to TextFileWriter.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.io.IOException;

final class WriteTextFileTool extends BaseSpiderTool {

    private final static String toolName6 = "sf_write_text_file",
        toolDescription6 = "Writes UTF-8 content to a text file. Caution, will overwrite existing files without warning",
        pathKey = "path", pathDescription = "Path where the text file will be written, relative to the allowed base directory",
        contentKey = "content", contentDescription = "The text content to write to file";
    /**
     * Both properties are listed as required, matching the two requireArgument calls in execute.
     */
    final static String schema = """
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
                }
             },
            "required": ["%s", "%s"]
        }
        """.formatted(toolName6, toolDescription6,
        pathKey, pathDescription, contentKey, contentDescription,
        pathKey, contentKey);

    WriteTextFileTool(ToolContext context) {
        super(context, toolName6, toolDescription6, WriteTextFileTool.schema, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    @Override
    protected final void execute(ResultSink sink, McpArguments args) throws IOException {
        String outputPath = args.requireArgument(String.class, pathKey), content = args.requireArgument(String.class, contentKey);
        // The base directory is read from the config root on every call, so a changed root applies
        // to the next write.
        String baseDirectory = getConfig().getRoot();
        TextFileWriter writer = new TextFileWriter(baseDirectory);
        writer.writeFile(outputPath, content);
        // The reply echoes the path as supplied, not the location it resolved to under the root.
        sink.reply("Text successfully written to " + outputPath);
    }
}
