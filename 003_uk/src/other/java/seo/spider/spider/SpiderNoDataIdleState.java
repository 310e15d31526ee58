/*
 * Idle state with no crawl data: starting or stopping clears the crawl through the crawl
 * controller, and pausing does nothing.
 */
package seo.spider.spider;

public final class SpiderNoDataIdleState extends SpideringState {
    public SpiderNoDataIdleState(SpiderContext context) {
        super(context, "SpiderNoDataIdleState");
    }

    @Override
    public void onStart() {
        context.getCrawlController().clearCrawl();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        context.getCrawlController().clearCrawl();
    }
}
