/*
 * Record bundling the nine shared dependencies that BaseSpiderTool's constructor copies into its
 * fields, so each tool passes a single argument. Several component names differ from the fields
 * they fill, such as taskManager filling busyGate.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.util.function.Supplier;

import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.SpiderService;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.mcp.AbstractCrawlListener;
import uk.co.mivotor.seospider.mcp.SpiderController;

/**
 * Bundles the shared infrastructure dependencies that tool subclasses need for the
 * {@link BaseSpiderTool} constructor.
 */
public record ToolContext(

        CrawlSessionResults results,
        SpiderService spiderController,
        SpiderController serverContext,
        AbstractCrawlListener mcpServer,
        Invocable taskRunner,
        SingleRunGate taskManager,
        BackgroundTaskRunner toolAvailability,
        Supplier<ApiManager> apiSupplier,
        RunMode runMode
) {

    /**
     * Returns the same value as toolAvailability(); the base constructor reads it through this
     * method.
     */
    public final BackgroundTaskRunner getToolAvailability() {
        return this.toolAvailability;
    }
}
