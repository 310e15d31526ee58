package seo.spider.spider;

import java.util.List;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Active state used while API data is fetched ahead of the crawl; the outcome is settled in
 * setActive.
 */
final class PriorityRequestApiDataState extends AbstractActiveState {

    // <editor-fold desc="Attributes">
    private boolean apiDataReceived;
    // </editor-fold>

    public PriorityRequestApiDataState (final SpiderContext ctx, final CrawlContext crawlContext) {
        super(ctx, crawlContext, "SpiderPriorityRequestApiDataState");
    }

    @Override
    public void start () {
        // Threads, storage, APIs and timers are not started here, unlike ActiveState.
        initSession();
        startCrawlController();
        getHost().getTaskRunner().clearCrawl();
    }

    @Override
    protected void startApiAwaiting () {
        /* Noop */
    }

    @Override
    public void queueApiData (final List<AbstractLink> data, final ApiConnector apiConnection) {
        context.getApiService().requestFromApi(getRequestKey(this.AppContext.getRequest()), data, apiConnection);
    }

    @Override
    public void startSpidering () {
        // Records that spidering was requested, so setActive later goes to crawl idle instead of
        // paused.
        this.apiDataReceived = true;
    }

    @Override
    public void setActive (final boolean isActive) {
        // When enabled, requests are flushed and completed before the transition; otherwise the
        // state always goes to paused.
        if (getHost().getConfigOptions().isEnabled()) {
            context.getApiService().flushApis();
            context.getApiService().completeRequests();
            if (this.apiDataReceived) {
                this.context.changeState(new CrawlIdleState(this.context, this.AppContext));
            } else {
                this.context.changeState(new SpiderPausedState(this.context, this.AppContext));
            }
        } else {
            this.context.changeState(new SpiderPausedState(this.context, this.AppContext));
        }
        // The controller is toggled after the state change.
        context.getCrawlController().setActive(isActive);
    }

    @Override
    public void pause () {
        context.getApiService().pauseRequests();
        getHost().getTaskRunner().stopAll();
        // Requests pause and tasks stop before the state change; the crawl is cleared afterwards.
        this.context.changeState(new SpiderPausedState(this.context, AppContext));
        context.getCrawlController().clearCrawl();
    }

    @Override
    public void respider (final SpiderUrlSelectionData urlSelectionData) {
        context.getApiService().resumeRequests(getRequestKey(this.AppContext.getRequest()));
        context.getResults().getHyperlinkStore();
        queueRespiderUrls(this.AppContext, urlSelectionData.getUrlsToRespider());
    }

    @Override
    public void removeUrls (final SpiderUrlSelectionData urlSelectionData) {
        respiderUrls(urlSelectionData.getUrlsToRespider());
    }
}
