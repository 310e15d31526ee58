/*
 * Timer task that does not finish the crawl on the timer thread. Instead it submits finishCrawl to
 * the spider's executor.
 */
package seo.spider.spider;

import java.util.TimerTask;

public final class SpiderTimerTask extends TimerTask {
    private final SpiderContext spider;

    public SpiderTimerTask(final SpiderContext spider) {
        this.spider = spider;
    }

    @Override
    public void run() {
        spider.getSpiderExecutor().execute(spider::finishCrawl);
    }
}
