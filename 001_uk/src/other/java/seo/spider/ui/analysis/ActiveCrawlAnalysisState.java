/*
 * One state of the crawl analysis UI, held by a CrawlAnalysisContext, and every transition
 * replaces it through setState. Starting shows the active view and switches to a running state; a
 * stop requested before that start is remembered and forwarded. Selection, details and API
 * requests cancel pending tasks and switch to the matching state, passing the IDLE phase where a
 * phase is taken. Dispose resets the view, cancels tasks and returns to the idle state.
 */
package seo.spider.ui.analysis;

import java.util.List;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.Progress;

final class ActiveCrawlAnalysisState extends CrawlAnalysisState {
    /**
     * Set by onStopRequested and read only by enter.
     */
    private boolean stopPending;

    ActiveCrawlAnalysisState(CrawlAnalysisContext context) {
        super("UiActiveCrawlAnalysisState", context);
    }

    @Override
    public final void onReset() {
        this.getView().clearView();
    }

    @Override
    public final void onCancel() {
        this.getTaskRunner().cancel();
    }

    @Override
    public final void onProgress(Progress progress) {
        this.getView().updateProgress(progress);
    }

    @Override
    public final void onClear() {
        this.getView().showIdleView();
    }

    @Override
    public final void onStart() {
        this.enter();
    }

    @Override
    public final void enter() {
        this.getView().showActiveView();
        RunningCrawlAnalysisState runningState = new RunningCrawlAnalysisState(this.context);
        this.context.setState(runningState);
        // The stop is forwarded after setState so it reaches the new running state rather
        // than this discarded one.
        if (this.stopPending) {
            runningState.onStopRequested();
        }
    }

    @Override
    public final void onStopRequested() {
        this.stopPending = true;
    }

    @Override
    public final void onSelection(List<AbstractLink> links) {
        this.getTaskRunner().cancel();
        // Always passes IDLE, whereas the inactive state passes on its stored phase.
        this.context.setState(new SelectionCrawlAnalysisState(this.context, links, AnalysisPhase.IDLE));
    }

    @Override
    public final void onDetails(List<AbstractLink> links) {
        this.getTaskRunner().cancel();
        this.context.setState(new DetailsCrawlAnalysisState(this.context, links));
    }

    @Override
    public final void onApi(List<AbstractLink> links, ApiConnector apiConnector) {
        this.getTaskRunner().cancel();
        // IDLE here as well, matching onSelection.
        this.context.setState(new ApiCrawlAnalysisState(this.context, apiConnector, links, AnalysisPhase.IDLE));
    }

    @Override
    public final void onDispose() {
        this.getView().resetView();
        this.getTaskRunner().cancel();
        this.context.setState(new IdleCrawlAnalysisState(this.context));
    }
}
