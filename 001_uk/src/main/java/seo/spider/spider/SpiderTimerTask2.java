/*
 * Timer task that hands runSpiderTick to the spider executor on each run, so the tick runs there
 * and not on the timer thread.
 */
package seo.spider.spider;

import java.util.TimerTask;

public final class SpiderTimerTask2 extends TimerTask {
	private final SpiderContext spider;

	public SpiderTimerTask2(SpiderContext spider) {
		this.spider = spider;
	}

	@Override
	public final void run() {
		this.spider.getSpiderExecutor().execute(this.spider::runSpiderTick);
	}
}
