/*
 * Crawl listener whose preamble-success callback does nothing, so successful preamble loads
 * trigger no follow-up.
 */
package uk.co.mivotor.seospider.mcp;

import seo.spider.spider.CrawlFilePreamble;

/**
 * Listener that ignores preamble events.
 */
final class NoOpSpiderListener2 extends AbstractCrawlListener {

    @Override
    public void onLoadCrawlPreambleSuccess(CrawlFilePreamble crawlFilePreamble) {

    }
}
