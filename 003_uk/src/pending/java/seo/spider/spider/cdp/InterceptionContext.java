package seo.spider.spider.cdp;

import java.util.Optional;
import java.util.Set;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.UrlRequester;
import seo.spider.spider.CrawlContext2;
import seo.spider.spider.CrawlResult;
import seo.spider.spider.SitemapHints;
import seo.spider.spider.render.RenderQueue;
import seo.spider.spider.render.UrlFetcher;

import uk.co.mivotor.cdt.protocol.types.network.ResourceType;
import uk.co.mivotor.seospider.chromeconsole.ConsoleData;
import uk.co.mivotor.seospider.data.EncodedUrl;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.utils.utils.AppDirs;
import seo.spider.spider.chrome.CdpEventHandler;
import seo.spider.spider.chrome.RequestLog;
import seo.spider.spider.chrome.TaskChain;

public interface InterceptionContext {


    void clearPending();

    void markFinished();

    TaskChain getTaskRunner();

    void registerListener(CdpEventHandler listener);

    String getPageName();

    MemorySpiderURL getSpiderUrl();

    void complete(CompletionStatus crashed, String msg);

    SpiderConfig getSpiderConfig();

    CrawlResult getCrawlResult();

    CrawlContext2 getCrawlContext();

    CdpTab getTab();

    Optional<EncodedUrl> findUrlByType(String url, ResourceType resourceType);

    RenderQueue getRenderQueue();

    UrlFetcher getSyncUrlLoader();

    RequestLog getPageRequests();

    Set<MemorySpiderURL> getSpiderUrls();

    MemorySpiderURL findSpiderUrl(String url);

    UrlRequester getUrlChecker();

    SitemapHints getSitemapHints();

    ConsoleData getConsoleData();

    void record(long snapshot, String s);

    void shutdown();

    void setFrameId(String frameId);

    boolean isCrawled(String fullUrl);

    boolean isInScope(String url);

    String getStatus();

    void release();

    AppDirs getProductDirs();

    boolean isPaused();

    void resume();

    boolean isFinished();

    void setStage(int stage);

    void clear();
}
