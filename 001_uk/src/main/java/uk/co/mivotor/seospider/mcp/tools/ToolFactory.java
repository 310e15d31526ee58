package uk.co.mivotor.seospider.mcp.tools;

/**
 * Constructs a tool against a {@link ToolContext}.
 */
interface ToolFactory {

    /**
     * Called with the shared context; each call builds one tool.
     */
    BaseSpiderTool create(ToolContext context);

}
