/*
 * A crawl state. In id it passes a crawl-config value to the shared crawl state; in id1434253325
 * it moves to an id2017611188 or id234677204 state, or else raises "AjaxTimerFired".
 */
package seo.spider.spider.b.a;

import seo.spider.config.SpiderCrawlConfig;

final class AwaitAjaxTimerState extends id1986286646 {

	AwaitAjaxTimerState(id1801461608 crawlState) {
		super("CdpAwaitAjaxTimerState", crawlState);
	}

	@Override
	public final void id() {
		SpiderCrawlConfig crawlConfig = id406866189().id().id247932021();
		id406866189().id1986286646(crawlConfig.id573624955());
	}

	@Override
	public final void id1434253325() {
		// The crawl state's check is tested first, so it wins when both checks hold.
		if (id406866189().id1248119542()) {
			id1986286646(new id2017611188(id406866189()));
		} else if (id142006137()) {
			id1986286646(new id234677204(id406866189()));
		} else {
			id1986286646("AjaxTimerFired");
		}
	}

}
