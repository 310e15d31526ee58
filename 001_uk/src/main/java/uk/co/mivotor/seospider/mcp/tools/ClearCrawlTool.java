/*
 * Stops the crawl through the shared server context and replies with a fixed confirmation message.
 * It takes no arguments of its own and is registered without a popup.
 */
package uk.co.mivotor.seospider.mcp.tools;

final class ClearCrawlTool extends BaseSpiderTool {

    private final static String toolName5 = "sf_clear_crawl", toolDescription5 = "Clear a paused crawl";
    final static String schema = buildObjectSchema(toolName5, toolDescription5);

    ClearCrawlTool(ToolContext context) {
        super(context, toolName5, toolDescription5, schema, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    @Override
    protected final void execute(ResultSink sink, McpArguments args) {
        serverContext.stop();
        sink.reply("Crawl has been cleared");
    }
}
