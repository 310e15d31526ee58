/*
 * Handles the UI while post-crawl analysis runs: analysis progress goes to the context, and the
 * end or stop of analysis clears filters and returns to ActiveState. Requests to remove,
 * re-spider, fetch API data or exit during analysis first call resumeCrawl on the state holder.
 * They then move to a wait state that carries the request along until analysis has stopped.
 */
package seo.spider.ui.state;

import java.util.List;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.Progress;

final class ActiveCrawlAnalysisState extends AbstractState {
    ActiveCrawlAnalysisState(UiStateContext stateContext) {
        super("UiActiveCrawlAnalysisState", stateContext);
    }

    @Override
    public final void refreshState() {
        // Refreshing this state runs post-crawl analysis again through the context.
        getStateContext().runPostCrawlAnalysis();
    }

    @Override
    public final void onStopped() {
        getUiStateHolder().resumeCrawl();
    }

    @Override
    public final void onCrawlAnalysisProgressUpdate(Progress progress) {
        getStateContext().updateAnalysisProgress(progress);
    }

    /**
     * A second analysis start only marks the session as analysing rather than starting another analysis.
     */
    @Override
    public final void onCrawlAnalysisStarted() {
        getStateContext().clearSegments();
    }

    @Override
    public final void onCrawlAnalysisStopped() {
        // A stopped analysis is handled exactly like a completed one, so both lead to ActiveState.
        onCrawlAnalysisComplete();
    }

    @Override
    public final void onCrawlAnalysisComplete() {
        getStateContext().clearFilters();
        context.setState(new ActiveState(context));
    }

    @Override
    public final void removeLinks(List<AbstractLink> items) {
        getUiStateHolder().resumeCrawl();
        // The selected links go with the wait state, which acts on them later, with IDLE as its
        // pause mode.
        context.setState(new RemoveAwaitingCrawlAnalysisStoppedState(context, items, PauseState.IDLE));
    }

    @Override
    public final void refreshLinks(List<AbstractLink> items) {
        getUiStateHolder().resumeCrawl();
        context.setState(new RespiderAwaitingCrawlAnalysisStoppedState(context, items));
    }

    @Override
    public final void requestApiData(List<AbstractLink> items, ApiConnector apiRequest) {
        getUiStateHolder().resumeCrawl();
        // With IDLE, PriorityRequestState ignores the end of analysis and starts the request only
        // on onCrawlComplete.
        context.setState(new PriorityRequestState(context, apiRequest, items, PauseState.IDLE));
    }

    /**
     * The crawl is paused and analysis stopped before the exit wait state is entered.
     */
    @Override
    public final void finish() {
        // pauseCrawl is called before the holder call and the state change, so the exit wait state
        // starts with the pause already requested.
        getStateContext().pauseCrawl();
        getUiStateHolder().resumeCrawl();
        context.setState(new ExitAwaitingCrawlAnalysisStopped(context));
    }
}
