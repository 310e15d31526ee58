package seo.spider.spider;

import java.util.List;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Active state used while API data is fetched for a crawl that is not running; the outcome is
 * settled in apiPriorityRequestComplete.
 */
final class CrawlLoadingState extends SpiderActiveState {

    // <editor-fold desc="Attributes">
    private boolean apiDataReceived;
    // </editor-fold>

    public CrawlLoadingState (final SpiderContext ctx, final SpiderServices services) {
        super(ctx, services, "SpiderPriorityRequestApiDataState");
    }

    @Override
    public void start () {
        // The limiter, control channel, first dispatch and timers are not started here, unlike
        // SpiderActiveState2.
        updateDialogs();
        // The paused flag is cleared before storage is saved.
        getResults().getCrawlController().setPaused(false);
        getResults().getStorage().save();
    }

    @Override
    protected void onSpiderFinished () {
        // Records that spidering was requested, so the completion later goes to crawl idle instead
        // of paused.
        this.apiDataReceived = true;
    }

    @Override
    public void priorityRequestApiDataForService (final List<AbstractLink> links, final ApiConnector service) {
        // API data is requested only for the single site domain of the current config.
        spider.getApi().requestApi(getSingleSiteDomain(spiderConfig.getConfig()), links, service);
    }

    @Override
    public void apiPriorityRequestComplete (final boolean isPaused) {
        // With an idle queue, requests are finished and completed before the transition; otherwise
        // the state always goes to paused.
        if (getResults().getCrawlController().isIdle()) {
            spider.getApi().finishRequests();
            spider.getApi().complete();
            // Set only by onSpiderFinished and never reset while in this state.
            if (this.apiDataReceived) {
                spider.changeState(new CrawlIdleState(spider, spiderConfig));
            } else {
                spider.changeState(new SpiderPausedState(spider, spiderConfig));
            }
        } else {
            spider.changeState(new SpiderPausedState(spider, spiderConfig));
        }
        // The dialogs are told after the state change.
        spider.getDialogs().onApiPriorityRequestComplete(isPaused);
    }

    @Override
    public void respider (final RespiderRequest request) {
        // The API is resumed for the site domain before the chosen URLs are queued.
        spider.getApi().resume(getSingleSiteDomain(spiderConfig.getConfig()));
        enqueueLinks(spiderConfig, request.getUrlsToRespider());
    }
}
