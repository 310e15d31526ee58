/*
 * Replies with the localized name of each report listed for the spider's current mode, one per
 * line. It returns true from skipsStateCheck and reads only the config's mode, so it needs no
 * arguments.
 */
package uk.co.mivotor.seospider.mcp.tools;

import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;

final class ListReportsTool extends BaseSpiderTool {

    private final static String toolName3 = "sf_list_reports", toolDescription3 = "Lists all available reports";
    final static String schema = buildObjectSchema(toolName3, toolDescription3);

    ListReportsTool(ToolContext context) {
        super(context, toolName3, toolDescription3, schema, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    /**
     * This override returns true for this tool, unlike the export tools, which require a loaded
     * crawl.
     */
    @Override
    protected final boolean skipsStateCheck() {
        return true;
    }

    @Override
    protected final void execute(ResultSink sink, McpArguments args) {
        SpiderMode mode = spider.getSpiderConfig().getMode();
        sink.replyLines(GenerateReportTool.listReports2(mode).stream().map(FlattenedMenuNode::getLocalizedName).toList());
    }
}
