/*
 * Builds the desktop MCP server for the Streamable HTTP transport. It hands AbstractMcpServer the
 * results, the transport type and a ToolContext assembled around the desktop spider transport. The
 * private constructor leaves create as the only way to obtain one.
 */
package uk.co.mivotor.seospider.mcp;

import java.util.function.Supplier;

import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.SpiderService;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.mcp.tools.BackgroundTaskRunner;
import uk.co.mivotor.seospider.mcp.tools.RunMode;
import uk.co.mivotor.seospider.mcp.tools.SingleRunGate;
import uk.co.mivotor.seospider.mcp.tools.ToolContext;
import uk.co.mivotor.utils.ui.support.ModalWindows;

/**
 * Desktop factory for the Streamable HTTP MCP server.
 */
public final class StreamableHttpServerFactory extends AbstractMcpServer {

    private StreamableHttpServerFactory(CrawlSessionResults results,
                                        SpiderService spider,
                                        DesktopSpiderTransport spiderController,
                                        Supplier<ApiManager> apiManagerSupplier) {
        // The same DesktopSpiderTransport acts as the context's controller and backs the
        // BackgroundTaskRunner. Preamble events go to NoOpSpiderListener2 and are therefore
        // ignored. The lambda reports true only while ModalWindows.isBlocking() is false.
        super(results, TransportType.STREAMABLE_HTTP, new ToolContext(results,
                spider,
                spiderController,
                new NoOpSpiderListener2(),
                () -> !ModalWindows.isBlocking(),
                new SingleRunGate(),
                new BackgroundTaskRunner(spiderController),
                apiManagerSupplier,
                RunMode.DESKTOP));
    }

    /**
     * Static entry point that simply forwards its arguments to the private constructor.
     */
    public static StreamableHttpServerFactory create(CrawlSessionResults results, SpiderService spider,
                                                     DesktopSpiderTransport spiderController,
                                                     Supplier<ApiManager> apiManagerSupplier) {
        return new StreamableHttpServerFactory(results, spider, spiderController, apiManagerSupplier);
    }
}
