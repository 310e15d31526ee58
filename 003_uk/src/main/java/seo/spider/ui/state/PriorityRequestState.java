/*
 * Holds a pending API data request and its links until the crawl or analysis reaches the point
 * where it runs. runPriorityRequest switches to a StoppingState with the stored mode and then
 * hands the request to it. With PAUSED, the end of analysis triggers it; crawl completion triggers
 * it in either mode.
 */
package seo.spider.ui.state;

import java.util.List;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.Progress;

final class PriorityRequestState extends AbstractState {
    private final ApiConnector apiRequest;
    private final List<AbstractLink> crawlList;
    private final PauseState pauseMode;

    public PriorityRequestState(UiStateContext stateContext, ApiConnector apiRequest, List<AbstractLink> crawlList, PauseState pauseMode) {
        super("UiPriorityRequestApiDataAwaitingCrawlAnalysisStopped", stateContext);
        this.apiRequest = apiRequest;
        this.crawlList = crawlList;
        this.pauseMode = pauseMode;
    }

    @Override
    public final void onCrawlAnalysisProgressUpdate(Progress progress) {
        getStateContext().updateAnalysisProgress(progress);
    }

    /**
     * The end of analysis starts the request only in PAUSED mode; in IDLE mode only onCrawlComplete
     * starts it.
     */
    @Override
    public final void onCrawlAnalysisStopped() {
        if (pauseMode == PauseState.PAUSED) {
            runPriorityRequest();
        }
    }

    @Override
    public final void onCrawlAnalysisComplete() {
        if (pauseMode == PauseState.PAUSED) {
            runPriorityRequest();
        }
    }

    @Override
    public final void finish() {
        getStateContext().pauseCrawl();
        // finish pauses the crawl and goes to the exit wait state without running the pending
        // request.
        context.setState(new ExitAwaitingCrawlAnalysisStopped(context));
    }

    @Override
    public final void onCrawlComplete() {
        runPriorityRequest();
    }

    private void runPriorityRequest() {
        StoppingState stoppingState = new StoppingState(context, pauseMode);
        context.setState(stoppingState);
        // The state is set before requestApiData is called, so this StoppingState is already the
        // current state when it handles the request.
        stoppingState.requestApiData(crawlList, apiRequest);
    }
}
