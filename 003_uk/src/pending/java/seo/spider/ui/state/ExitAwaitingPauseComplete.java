package seo.spider.ui.state;

import seo.spider.spider.SpiderProgress;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Exit state waiting for the pause to complete. Progress, status, clearing, removal and timeout
 * events are ignored. Only idle, pause and stop notifications clear the items.
 */
public final class ExitAwaitingPauseComplete extends AbstractUiState {

    public ExitAwaitingPauseComplete(UiStateContext owner) {
        super("UiExitAwaitingPauseComplete", owner);
    }

    @Override
    public final boolean isExiting() {
        return true;
    }

    @Override
    public final void onSpiderProgress(SpiderProgress progress) {
    }

    @Override
    public final void onStatusChanged(Progress progress) {
    }

    @Override
    public final void onProgressChanged(Progress statusProgress) {
    }

    @Override
    public final void onSpiderProgressPending(SpiderProgress progress) {
    }

    @Override
    public final void onClearing() {
    }

    @Override
    public final void onRemoveDone() {
    }

    @Override
    public final void onTimeout() {
    }

    @Override
    public final void onEnter() {
    }

    @Override
    public final void finish() {
    }

    @Override
    public final void onIdle() {
        getStateContext().clearItems();
    }

    @Override
    public final void onPaused() {
        getStateContext().clearItems();
    }

    @Override
    public final void onSpiderStopped() {
        getStateContext().clearItems();
    }

}
