package seo.spider.ui.analysis;

import java.util.List;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.Progress;

/**
 * State of the crawl analysis UI that carries an analysis phase and passes it on when leaving.
 * Starting shows the active view and switches to a results state with that phase, and selection or
 * API requests carry the phase into their new states. A stop request does not switch state; it
 * sets the stored phase to IDLE, so later transitions pass IDLE. Details requests and dispose do
 * not use the phase.
 */
public final class InactiveCrawlAnalysisState extends CrawlAnalysisState {
    /**
     * Not final, because onStopRequested overwrites it.
     */
    private AnalysisPhase phase;

    public InactiveCrawlAnalysisState(CrawlAnalysisContext context, AnalysisPhase phase) {
        super("UiInactiveCrawlAnalysisState", context);
        this.phase = phase;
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
        this.context.setState(new ResultsCrawlAnalysisState(this.context, this.phase));
    }

    @Override
    public final void onStopRequested() {
        // Only the phase changes; the view and the current state stay as they are until a later
        // event.
        this.phase = AnalysisPhase.IDLE;
    }

    @Override
    public final void onSelection(List<AbstractLink> links) {
        this.getTaskRunner().cancel();
        this.context.setState(new SelectionCrawlAnalysisState(this.context, links, this.phase));
    }

    @Override
    public final void onDetails(List<AbstractLink> links) {
        this.getTaskRunner().cancel();
        this.context.setState(new DetailsCrawlAnalysisState(this.context, links));
    }

    @Override
    public final void onApi(List<AbstractLink> links, ApiConnector apiConnector) {
        this.getTaskRunner().cancel();
        this.context.setState(new ApiCrawlAnalysisState(this.context, apiConnector, links, this.phase));
    }

    @Override
    public final void onDispose() {
        this.getView().resetView();
        this.getTaskRunner().cancel();
        this.context.setState(new IdleCrawlAnalysisState(this.context));
    }
}
