/*
 * Answers sf_pause_crawl, which takes no arguments. It asks the server context to pause and then
 * replies with a fixed confirmation; execute itself does not check whether a crawl was running.
 */
package uk.co.mivotor.seospider.mcp.tools;

/**
 * Pause a crawl
 */
final class PauseCrawlTool extends BaseSpiderTool {
    private static final String name = "sf_pause_crawl";
    private static final String description = "Pauses a running crawl";

    static final String schema = buildObjectSchema(name, description);

    PauseCrawlTool(final ToolContext toolContext) {
        super(toolContext, name, description, schema, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    @Override
    protected void execute(final ResultSink tool, final McpArguments args) {
        serverContext.pause();

        tool.reply("Crawl has paused");
    }
}
