package seo.spider.ui.state;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Active state while rows are being removed. An idle event that arrives during removal is held
 * until removal is done.
 */
public final class ActiveRemovingState extends AbstractState {

    /**
     * Set by onIdle and replayed onto the new ActiveState once removal completes.
     */
    private boolean pendingResume;

    public ActiveRemovingState(UiStateContext owner) {
        super("UiActiveRemovingState", owner);
    }

    @Override
    public final void onProgressChanged(Progress progress) {
        getStateContext().onProgressChanged(progress);
    }

    @Override
    public final void onRemoveDone() {
        getStateContext().clearPending();
        ActiveState state = new ActiveState(context);
        // The new state is made current before the idle is replayed, so ActiveState handles it as
        // the current state.
        context.setState(state);
        if (pendingResume) {
            state.onIdle();
        }
    }

    @Override
    public final void onIdle() {
        pendingResume = true;
    }

    @Override
    public final void onTaskStart(CrawlAnalysisTask task) {
        context.setState(new RefilterState(context, new ActiveState(context), task));
    }

    @Override
    public final void finish() {
        getStateContext().onRefreshStart();
        context.getStateHolder().pause();
        context.setState(new ExitAwaitingPauseComplete(context));
    }

}
