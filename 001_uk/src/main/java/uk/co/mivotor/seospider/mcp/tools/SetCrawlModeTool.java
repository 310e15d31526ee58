/*
 * Switches the spider between SPIDER and LIST crawl modes and replies with the per-mode settings
 * in effect. MODES feeds both the schema's enum and the argument check, so the two accept the same
 * names. A request is checked against MODES and then for a busy spider. Asking for the current
 * mode only reports the settings; a real switch is refused while a crawl is loaded and otherwise
 * goes through the server context.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.ui.SpiderMode;

/** Switches the crawl mode between SPIDER and LIST. SPIDER runs {@code sf_crawl} and LIST runs {@code sf_crawl_from_list}. */
final class SetCrawlModeTool extends BaseSpiderTool {

    private static final String toolName = "sf_set_crawl_mode";
    /**
     * This order sets the enum order in the schema and in the unknown-mode error text.
     */
    private static final List<SpiderMode> MODES = List.of(SpiderMode.SPIDER, SpiderMode.LIST);
    private static final String DESCRIPTION = "Switches the crawl mode: SPIDER for sf_crawl, LIST for " +
            "sf_crawl_from_list. Each crawl tool is refused in the other mode. A few settings are kept per " +
            "mode (the reply lists them): switching saves their values for the mode being left and loads the " +
            "new mode's own, so set them after switching. Refused while a crawl " +
            "is loaded: call sf_clear_crawl first.";
    private static final String modeParam = "mode";

    /**
     * The enum is built from MODES, giving ["SPIDER", "LIST"], and the description is JSON-escaped
     * before insertion.
     */
    static final String SCHEMA = """
            {
                "name": "%s",
                "description": "%s",
                "type": "object",
                "properties": {
                    "%s": {
                        "type": "string",
                        "enum": %s
                    }
                },
                "required": ["%s"]
            }
            """.formatted(toolName, StringEscapeUtils.escapeJson(DESCRIPTION), modeParam, MODES.stream()
            .map(mode -> "\"" + mode.name() + "\"")
            .collect(Collectors.joining(", ", "[", "]")), modeParam);

    SetCrawlModeTool(final ToolContext context) {
        super(context, toolName, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    @Override
    protected final void execute(final ResultSink sink, final McpArguments arguments) {
        final String modeName = arguments.requireArgument(String.class, modeParam);
        // Matching is exact and case-sensitive: "spider" fails with "Unknown mode 'spider': use
        // one of [SPIDER, LIST]."
        final SpiderMode requested = MODES.stream()
                .filter(mode -> mode.name().equals(modeName))
                .findFirst()
                .orElseThrow(() -> new McpToolException("Unknown mode '" + modeName + "': use one of " +
                        MODES.stream().map(Enum::name).toList() + "."));
        // Runs after validation, so an invalid mode is reported even while the spider is busy.
        requireNotBusy();

        final SpiderConfig config = spider.getSpiderConfig();
        final String message;
        // Asking for the current mode succeeds even with a crawl loaded, since nothing changes.
        if (config.getMode() == requested) {
            message = "Already in " + requested.name() + " mode. " + describeSettings(config);
        } else if (hasLoadedCrawl()) {
            throw new McpToolException("Switching mode clears the loaded crawl. Call sf_clear_crawl" +
                    " first, then send this again.");
        } else {
            // Reached only when the mode differs and no crawl is loaded.
            serverContext.setMode(requested);
            message = "Switched to " + requested.name() + " mode. " + describeSettings(config);
        }
        sink.reply(message);
    }

    /**
     * Builds one line naming eight settings as path=value pairs, read from the given config when
     * called; in the switch case that is after setMode has run.
     */
    private static String describeSettings(final SpiderConfig config) {
        final SpiderCrawlConfig crawlConfig = config.getCrawlConfig();
        final SpiderInternalURLConfig urlConfig = config.getInternalUrlConfig();
        return "Settings kept per mode, as now in effect: crawlConfig.limitSearchDepth="
                + crawlConfig.getLimitSearchDepth()
                + ", crawlConfig.searchDepthLimit=" + crawlConfig.getSearchDepthLimit()
                + ", crawlConfig.robotsTxtMode=" + crawlConfig.getRobotsTxtMode()
                + ", crawlConfig.checkLinksOutsideFolder=" + crawlConfig.getCheckLinksOutsideFolder()
                + ", crawlConfig.crawlSitemaps=" + crawlConfig.getCrawlSitemaps()
                + ", crawlConfig.autoDiscoverSitemaps=" + crawlConfig.getAutoDiscoverSitemaps()
                + ", internalUrlConfig.searchAllSubdomains=" + urlConfig.isSearchAllSubdomains()
                + ", internalUrlConfig.crawlOutsideStartFolder=" + urlConfig.isCrawlOutsideStartFolder()
                + ".";
    }
}
