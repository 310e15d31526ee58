package seo.spider.ui.state;

import seo.spider.spider.SpiderInterruptReason;
import seo.spider.spider.SpiderProgress;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Shared handling for states where a crawl is active: progress, messages, low resources, stop and
 * resume.
 */
abstract class AbstractState extends AbstractUiState {
    protected AbstractState(String state, UiStateContext stateContext) {
        super(state, stateContext);
    }

    @Override
    public void onApiPriorityRequestComplete(boolean enabled) {
    }

    @Override
    public final void pauseComplete() {
        getStateContext().enterExitAwaitingRefilter();
    }

    /**
     * The crawl is cancelled and the holder suspended before the state moves to await a paused
     * result.
     */
    @Override
    public void pause() {
        getStateContext().cancelCrawl();
        getUiStateHolder().suspend();
        context.setState(new AwaitingPauseState(context, PauseState.PAUSED));
    }

    @Override
    public final void resume() {
        getStateContext().resumeCrawl();
    }

    @Override
    public final void onProgress(SpiderProgress progress) {
        getStateContext().setSpiderProgress(progress);
    }

    @Override
    public final void stop() {
        getStateContext().enterStopping();
    }

    @Override
    public final void onProgressUpdate(Progress progress) {
        getStateContext().setProgress(progress);
    }

    @Override
    public final void onCrawlPausing(SpiderInterruptReason resource) {
        // The pause mode is set to PAUSED before the low disk or low memory handler runs; other
        // resource values only set the mode.
        setPauseMode(PauseState.PAUSED);

        if (resource == SpiderInterruptReason.LOW_DISK_SPACE) {
            getStateContext().handleLowDiskSpace();
        } else if (resource == SpiderInterruptReason.LOW_MEMORY) {
            getStateContext().handleLowMemory();
        }
    }

    @Override
    public final void onMessage(String message) {
        getStateContext().setMessage(message);
    }

    @Override
    public final void onEnter() {
        getStateContext().setState(LOG);
    }
}
