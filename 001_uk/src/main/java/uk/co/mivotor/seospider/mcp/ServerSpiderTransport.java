package uk.co.mivotor.seospider.mcp;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Executor;

import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.spider.SpiderImpl;
import seo.spider.spider.SpiderService;
import seo.spider.spider.SpiderStartData;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Server transport that drives the spider directly without any UI.
 *
 * <p>Methods map to the spider APIs. There is no progress UI; progress callbacks are no-ops.
 */
final class ServerSpiderTransport extends AbstractSpiderTransport {

    /**
     * All state changes go directly to the shared session results.
     */
    private final CrawlSessionResults results;
    private final SpiderService spider;

    ServerSpiderTransport(SpiderImpl spider, CrawlSessionResults results, Executor executor) {
        super(executor);
        this.results = results;
        this.spider = spider;
    }

    @Override
    protected void doLoadFile(Path file) {
        spider.loadCrawl(file.toFile());
    }

    @Override
    protected void doSetMode(SpiderMode spiderMode) {
        // Changes only the config value; in server mode nothing can refuse the switch.
        results.getSpiderConfig().setMode(spiderMode);
    }

    @Override
    protected void doStartSpider(String startUrl, String includeRegex, String excludeRegex) {
        // The old crawl is stopped before the filter and store are reset, so no running crawl
        // writes into cleared data.
        spider.clearCrawl2();
        // The last two arguments carry the project and crawl names (CrawlTool). As in the desktop
        // start (CrawlController.openCrawl), they go to the CRAWL session's storage before start.
        results.getSession(DiffType.CRAWL).getStorage().store(includeRegex, excludeRegex);
        results.getStore().completeCrawl();

        // The start URL is passed as both fields of the list item.
        UrlListItem item = new UrlListItem(startUrl, startUrl);
        SpiderStartData startData = new SpiderStartData(SpiderMode.SPIDER, results.getSpiderConfig(), results, List.of(item));
        spider.start(startData);
    }

    @Override
    protected void doStartList(List<UrlListItem> urls, String includeRegex, String excludeRegex) {
        spider.clearCrawl2();
        results.getSession(DiffType.CRAWL).getStorage().store(includeRegex, excludeRegex);
        results.getStore().completeCrawl();

        SpiderStartData startData = new SpiderStartData(SpiderMode.LIST, results.getSpiderConfig(), results, urls);
        spider.start(startData);
    }

    @Override
    protected void doResume() {
        spider.resumeCrawl2();
    }

    @Override
    protected void doPause() {
        spider.pauseCrawl2();
    }

    @Override
    protected void doStop() {
        spider.clearCrawl2();
    }

    @Override
    protected void doSaveCrawl(Path file) {
        spider.saveCrawl(file.toFile());
    }

    @Override
    public void showProgress(String title, Runnable cancelAction) {
        // No UI in server mode
    }

    @Override
    public void setProgress(Progress message) {
        // No UI in server mode
    }

    @Override
    public void closeProgress() {
        // No UI in server mode
    }

    @Override
    public boolean isBusy() {
        return spider.isCrawling();
    }
}
