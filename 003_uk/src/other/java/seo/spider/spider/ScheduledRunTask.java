package seo.spider.spider;

import java.util.TimerTask;

/**
 * Timer task that starts the crawl on the spider's timer executor.
 */
public final class ScheduledRunTask extends TimerTask {

    private final SpiderContext crawler;

    public ScheduledRunTask(final SpiderContext aCrawler) {
        this.crawler = aCrawler;
    }

    @Override
    public final void run() {
        // The timer thread only hands off here. startCrawl runs on the timer executor.
        this.crawler.getTimerExecutor().execute(this.crawler::startCrawl);
    }

}
