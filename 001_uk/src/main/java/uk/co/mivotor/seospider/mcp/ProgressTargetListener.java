/*
 * Crawl listener that answers a successful preamble load by calling continueLoadCrawl2 on a
 * replaceable SpiderService target.
 */
package uk.co.mivotor.seospider.mcp;

import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.SpiderService;

/**
 * Forwards preamble events to the current spider service.
 */
final class ProgressTargetListener extends AbstractCrawlListener {

    /**
     * Starts as a NoOpSpiderListener, so the callback has an object to call before setTarget runs.
     */
    private SpiderService target = new NoOpSpiderListener();

    void setTarget(SpiderService target) {
        this.target = target;
    }

    @Override
    public void onLoadCrawlPreambleSuccess(CrawlFilePreamble crawlFilePreamble) {
        target.continueLoadCrawl2();
    }
}
