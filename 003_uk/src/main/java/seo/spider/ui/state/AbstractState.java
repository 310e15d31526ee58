/*
 * Base for the busy UI states: shared handlers send crawl progress, licence-limit, disk-error and
 * rendering-failure events to the state context, and pause requests move the context into a pause
 * wait state. Handlers marked final are inherited unchanged, while subclasses may override the
 * rest, such as reload or setReady.
 */
package seo.spider.ui.state;

import seo.spider.spider.SpiderInterruptReason;
import seo.spider.spider.SpiderProgress;

import uk.co.mivotor.utils.utils.Progress;

abstract class AbstractState extends AbstractUiState {
    protected AbstractState(String state, UiStateContext stateContext) {
        super(state, stateContext);
    }

    @Override
    public void onApiPriorityRequestComplete(boolean enabled) {
    }

    @Override
    public final void onCrawlAnalysisClearComplete() {
        getStateContext().finishAnalysis();
    }

    @Override
    public void setReady() {
        // The crawl and the state holder are both paused before AwaitingPauseState is entered in
        // PAUSED mode, and that state then waits for the pause-complete event.
        getStateContext().pauseCrawl();
        getUiStateHolder().pause();
        context.setState(new AwaitingPauseState(context, PauseState.PAUSED));
    }

    @Override
    public final void onStartCrawlComplete() {
        getStateContext().stopCrawl();
    }

    @Override
    public final void onCrawlProgressUpdate(SpiderProgress progress) {
        getStateContext().updateSpiderProgress(progress);
    }

    @Override
    public final void onCrawlLicenseLimitExceeded() {
        getStateContext().showLicenseLimit();
    }

    @Override
    public final void onError(Progress progress) {
        getStateContext().updateDiskProgress(progress);
    }

    @Override
    public final void onCrawlPausing(SpiderInterruptReason resource) {
        // Pause handling is entered for every interrupt reason, but only LOW_DISK_SPACE and
        // LOW_MEMORY also show a dialog; any other reason shows nothing.
        enterAwaitingPause(PauseState.PAUSED);

        if (resource == SpiderInterruptReason.LOW_DISK_SPACE) {
            getStateContext().showDiskUsage();
        } else if (resource == SpiderInterruptReason.LOW_MEMORY) {
            getStateContext().showMemoryLimit();
        }
    }

    @Override
    public final void onRenderingFailure(String message) {
        getStateContext().showRenderingFailed(message);
    }

    @Override
    public void reload() {
        // Reload while busy goes through confirmBusyExit with the UI state context rather than
        // reloading directly.
        getStateContext().confirmBusyExit(context);
    }
}
