/*
 * Answers the sf_crawl_progress tool by reading one spider state snapshot and turning it into a
 * CrawlProgressStatus that is sent back as JSON. The page part supplies completed, active and
 * waiting counts. The viewport and screen parts each supply an integer progress and an optional
 * message. The html and rendered values and the loaded crawl name are passed through unchanged.
 * The tool takes no arguments and does not show a popup.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Retrieve the progress of a running crawl
 */
final class CrawlProgressTool extends BaseSpiderTool {

    private static final String name = "sf_crawl_progress";
    private static final String description =
            "Get the progress of a running crawl. 'crawlRunning' is false once the crawl has stopped, "
                    + "whether it finished on its own, was paused or has not started yet - poll this to "
                    + "find out when a crawl launched by sf_crawl is over. If the crawl stopped with only "
                    + "the start URL completed, it most likely failed: call sf_check_faq_before_answering "
                    + "before telling the user why. 'crawlProgress.percentComplete' reaching 100 does not "
                    + "mean the crawl is over: it is the share of queued URLs already done, and more can "
                    + "still be queued. Post-crawl work continues after that, so wait for "
                    + "'postCrawlAnalysisProgress.percentComplete' to reach 100 as well before reading "
                    + "results that crawl analysis populates. While 'crawlRunning' is true the tools "
                    + "that export or report, read a crawled URL, change the configuration, load a "
                    + "crawl or start one are refused as busy, so wait for it to be false before "
                    + "calling them - crawl analysis and a crawl being saved count as running too. "
                    + "'crawlId' identifies the crawl the SEO Spider has open.";

    /**
     * Built once when the class loads, from the name and description alone, because the tool has
     * no arguments to describe.
     */
    static final String schema = buildObjectSchema(name, description);

    CrawlProgressTool(final ToolContext toolContext) {
        super(toolContext, name, description, schema, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    @Override
    protected void execute(final ResultSink tool, final McpArguments args) throws JsonProcessingException {
        // The state is read once, so every part of the reply comes from the same result object
        // rather than from separate reads taken at different moments.
        final var crawlProgressResult = getSpiderState();

        final var crawlProgressDetail = crawlProgressResult.page();
        final var crawlProgress = new TaskProgress2(
                crawlProgressDetail.getCompleted(),
                crawlProgressDetail.getActive(),
                crawlProgressDetail.getWaiting()
        );

        final var viewport = crawlProgressResult.viewport();
        // An absent message is stored as null; the progress is taken as an int from the viewport.
        final var viewportProgress = new TaskProgress(
                viewport.getProgressAsInt(),
                viewport.getMessage().orElse(null)
        );

        final var screen = crawlProgressResult.screen();
        // Same conversion as the viewport: integer progress plus the message, or null when there
        // is none.
        final var screenProgress = new TaskProgress(
                screen.getProgressAsInt(),
                screen.getMessage().orElse(null)
        );

        final var html = crawlProgressResult.html();
        final var result = new CrawlProgressStatus(
                crawlProgress,
                viewportProgress,
                screenProgress,
                html,
                crawlProgressResult.rendered(),
                getLoadedCrawlName()
        );

        // The shared JSON_MAPPER is used without pretty printing, so the reply is compact
        // single-line JSON.
        tool.reply(JSON_MAPPER.writeValueAsString(result));
    }
}
