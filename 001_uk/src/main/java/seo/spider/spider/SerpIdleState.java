/*
 * Idle state whose one action, clearing SERP data, empties the queue, resets the session, switches
 * to the no-data idle state and only then notifies the dialogs.
 */
package seo.spider.spider;

public final class SerpIdleState extends AbstractSpiderState {

    SerpIdleState(SpiderContext context) {
        super(context, "SpiderSERPIdleState");
    }

    @Override
    public void clearSerpData() {
        spider.clearQueue();
        spider.getCrawlResults().resetSession();
        spider.changeState(new NoDataIdleState(spider));
        spider.getDialogs().onClearSerpDataComplete();
    }

}
