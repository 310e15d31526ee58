/*
 * Idle state used once a crawl diff is present: clearing the diff resets the session and returns
 * to the no-data idle state, and continuing a crawl load does nothing.
 */
package seo.spider.spider;

public final class CrawlDiffIdleState extends AbstractSpiderState {

	CrawlDiffIdleState(SpiderContext spiderContext) {
		super(spiderContext, "SpiderCrawlDiffIdleState");
	}

	@Override
	public final void clearCrawlDiff() {
		spider.clearQueue();
		spider.getCrawlResults().resetSession();
		spider.changeState(new NoDataIdleState(spider));
		spider.getDialogs().onClearCrawlDiffComplete();
	}

	@Override
	public final void continueLoadCrawl() {
		// NOP
	}
}
