/*
 * On entry it switches the spider to SpiderNoDataIdleState and then pauses the crawl controller,
 * in that order.
 */
package seo.spider.spider;

public final class SerpIdleState extends SpideringState
{
	SerpIdleState(final SpiderContext spiderContext)
	{
		super(spiderContext, "SpiderSERPIdleState");
	}

	@Override
	public final void onEnter()
	{
		spiderContext.getResults().getChromeConsoleData();

		spiderContext.changeState(new SpiderNoDataIdleState(spiderContext));
		spiderContext.getCrawlController().pause();
	}
}
