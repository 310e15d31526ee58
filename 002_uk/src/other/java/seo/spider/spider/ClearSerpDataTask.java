package seo.spider.spider;

import java.util.TimerTask;

/**
 * A TimerTask to clear the SERP data in the spider.
 */
public final class ClearSerpDataTask extends TimerTask {

    private final SpiderContext spider;

    public ClearSerpDataTask(final SpiderContext spider) {
        this.spider = spider;
    }

    /**
     * This method runs on the Timer thread; the real work is handed to the spider's executor so
     * the timer is not blocked.
     */
    @Override
    public void run() {
        // Hand the clearing off to the spider's executor
        spider.getSpiderExecutor()
                .execute(spider::id1088717679);
    }
}
