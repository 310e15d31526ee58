/*
 * Runs the UI while URLs are being removed during an active crawl. Removal progress goes to the
 * context, and onRemoveComplete returns to a fresh ActiveState. A crawl completion that arrives
 * during removal is held in pendingResume rather than acted on. finish pauses the crawl and waits
 * for that pause before exiting.
 */
package seo.spider.ui.state;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.Progress;

public final class ActiveRemovingState extends AbstractState {

    /**
     * Set by onCrawlComplete and replayed onto the new ActiveState once removal completes.
     */
    private boolean pendingResume;

    public ActiveRemovingState(UiStateContext owner) {
        super("UiActiveRemovingState", owner);
    }

    @Override
    public final void onUnprocessProgressUpdate(Progress progress) {
        getStateContext().updateProgress(progress);
    }

    @Override
    public final void onRemoveComplete() {
        getStateContext().refreshMenuNow();
        ActiveState state = new ActiveState(context);
        context.setState(state);
        // The held completion is replayed only after setState, so the new ActiveState handles it
        // and this state does not.
        if (pendingResume) {
            state.onCrawlComplete();
        }
    }

    @Override
    public final void onCrawlComplete() {
        pendingResume = true;
    }

    @Override
    public final void onRefilterStarted(CrawlAnalysisTask task) {
        context.setState(new RefilterState(context, new ActiveState(context), task));
    }

    @Override
    public final void finish() {
        getStateContext().pauseCrawl();
        context.getDetailsPanel().pause();
        context.setState(new ExitAwaitingPauseComplete(context));
    }

}
