/*
 * Idle state after a crawl diff; on each tick it moves to the no-data idle state.
 */
package seo.spider.spider;

public final class CrawlDiffIdleState extends SpideringState {

    CrawlDiffIdleState(final SpiderContext ctx) {
        super(ctx, "SpiderCrawlDiffIdleState");
    }

    @Override
    public void tick() {
        context.getResults().getUrlStore();
        // The state changes before the crawl controller is resumed.
        context.changeState(new SpiderNoDataIdleState(context));
        context.getCrawlController().resumeCrawl();
    }

    @Override
    public void cancelSerp() {
        // noop
    }
}
