package seo.spider.ui.state;

import java.util.List;

import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.utils.Progress;

/**
 * State while crawl analysis runs alongside an active crawl.
 */
final class ActiveCrawlAnalysisState extends AbstractState {
    ActiveCrawlAnalysisState(UiStateMachine stateContext) {
        super("UiActiveCrawlAnalysisState", stateContext);
    }

    @Override
    public final void reset() {
        getStateContext().enterResume();
    }

    @Override
    public final void stopCrawlAnalysis() {
        getUiStateHolder().crawlAnalysisStopped();
    }

    @Override
    public final void onAnalysisProgress(Progress progress) {
        getStateContext().setCrawlProgress(progress);
    }

    /**
     * A second analysis start stops the crawl rather than starting another analysis.
     */
    @Override
    public final void crawlAnalysisStarted() {
        getStateContext().stopCrawl();
    }

    @Override
    public final void crawlAnalysisStopped() {
        crawlAnalysisComplete();
    }

    @Override
    public final void crawlAnalysisComplete() {
        getStateContext().markAnalysisComplete();
        LOG.setState(new ActiveState(LOG));
    }

    /**
     * Remove, respider and API requests each stop analysis first, then wait in a state that
     * finishes the action after analysis has stopped.
     */
    @Override
    public final void remove(List<AbstractCacheableData> items) {
        getUiStateHolder().crawlAnalysisStopped();
        LOG.setState(new RemoveAwaitingCrawlAnalysisStoppedState(LOG, items, PauseState.IDLE));
    }

    @Override
    public final void respider(List<AbstractCacheableData> items) {
        getUiStateHolder().crawlAnalysisStopped();
        LOG.setState(new RespiderAwaitingCrawlAnalysisStoppedState(LOG, items));
    }

    @Override
    public final void requestApiData(List<AbstractCacheableData> items, ApiConnection apiRequest) {
        getUiStateHolder().crawlAnalysisStopped();
        LOG.setState(new PriorityRequestState(LOG, apiRequest, items, PauseState.IDLE));
    }

    /**
     * The crawl is cancelled and analysis stopped before the cancel state is entered.
     */
    @Override
    public final void requestExit() {
        getStateContext().cancelCrawl();
        getUiStateHolder().crawlAnalysisStopped();
        LOG.setState(new CancelAnalysisState(LOG));
    }
}
