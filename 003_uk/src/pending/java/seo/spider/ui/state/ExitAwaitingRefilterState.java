package seo.spider.ui.state;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Exit state that waits for a refilter or a remove to finish; stop and exit requests are ignored
 * here.
 */
public final class ExitAwaitingRefilterState extends AbstractUiState {
    public ExitAwaitingRefilterState(UiStateContext stateContext) {
        super("UiExitAwaitingRefilterComplete", stateContext);
    }

    @Override
    public final boolean isExiting() {
        return true;
    }

    @Override
    public final void requestStop() {

    }

    @Override
    public final void onEnter() {

    }

    @Override
    public final void requestExit() {

    }

    /**
     * Either completion event leads to project files.
     */
    @Override
    public final void finishRemove() {
        getStateContext().enterProjectFiles();
    }

    @Override
    public final void ignoreUpdate(Progress progress) {
    }

    @Override
    public final void finishRefilter() {
        getStateContext().enterProjectFiles();
    }
}
