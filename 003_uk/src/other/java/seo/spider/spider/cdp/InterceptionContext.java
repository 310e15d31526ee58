/*
 * Declares the per-page state and services that CDP request interception works against. These
 * include the tab, crawl configuration and results, the spider URL being rendered and others found
 * on the page, and the render and load queues. It also declares lifecycle controls for pausing,
 * resuming, finishing and releasing the page. RequestFilters relies on isInScope, and
 * ResultCollectingHandler takes its result store from getSpiderUrl.
 */
package seo.spider.spider.cdp;

import java.util.Optional;
import java.util.Set;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.AsyncUrlChecker;
import seo.spider.spider.CrawlContext2;
import seo.spider.spider.CrawlResult;
import seo.spider.spider.SitemapHints;
import seo.spider.spider.render.RenderQueue;
import seo.spider.spider.render.SyncUrlLoader;

import uk.co.mivotor.cdt.protocol.types.network.ResourceType;
import uk.co.mivotor.seospider.console.ChromeConsoleData;
import uk.co.mivotor.seospider.data.EncodedUrl;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.utils.utils.ProductDirs;

public interface InterceptionContext {


    void clearPending();

    void markFinished();

    ChainedTaskRunner getTaskRunner();

    void registerListener(ChromeTabListener listener);

    String getPageName();

    MemorySpiderURL getSpiderUrl();

    void complete(CompletionStatus crashed, String msg);

    SpiderConfig getSpiderConfig();

    CrawlResult getCrawlResult();

    CrawlContext2 getCrawlContext();

    CdpTab getTab();

    Optional<EncodedUrl> findUrlByType(String url, ResourceType resourceType);

    RenderQueue getRenderQueue();

    SyncUrlLoader getSyncUrlLoader();

    PageRequestDataList getPageRequests();

    Set<MemorySpiderURL> getSpiderUrls();

    MemorySpiderURL findSpiderUrl(String url);

    AsyncUrlChecker getUrlChecker();

    SitemapHints getSitemapHints();

    ChromeConsoleData getConsoleData();

    void record(long snapshot, String s);

    void shutdown();

    void setFrameId(String frameId);

    boolean isCrawled(String fullUrl);

    /**
     * RequestFilters.shouldHandle passes the request URL with its fragment appended, as built by
     * fullUrl.
     */
    boolean isInScope(String url);

    String getStatus();

    void release();

    ProductDirs getProductDirs();

    boolean isPaused();

    void resume();

    boolean isFinished();

    void setStage(int stage);

    void clear();
}
