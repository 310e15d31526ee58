/*
 * Waits for a clear of the crawl, SERP data or crawl diff to finish; all three completion events
 * share finishClear. If neither finish nor reload came in meanwhile, the context moves to a
 * ControllerBridge and the onClear callback runs. Otherwise the context is asked to exit.
 */
package seo.spider.ui.state;

import seo.spider.ui.analysis.ControllerBridge;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.utils.Progress;

public final class AwaitingClearState extends AbstractUiState {
    private final VoidCallback onClear;
    /**
     * Set by finish or reload and never reset, so once true every later clear completion requests
     * exit.
     */
    private boolean cleared;

    public AwaitingClearState(UiStateContext stateContext, VoidCallback onClear) {
        super("UiAwaitingClearComplete", stateContext);
        this.onClear = onClear;
    }

    @Override
    public final void onError(Progress progress) {
        getStateContext().updateDiskProgress(progress);
    }

    @Override
    public final void onClearCrawlComplete() {
        finishClear();
    }

    @Override
    public final void onClearSerpDataComplete() {
        finishClear();
    }

    @Override
    public final void onClearCrawlDiffComplete() {
        finishClear();
    }

    @Override
    public final void onCrawlComplete() {

    }

    /**
     * finish sets cleared, so finishClear goes to loading unless nothing has called it.
     */
    @Override
    public final void finish() {
        cleared = true;
    }

    @Override
    public final void reload() {
        cleared = true;
    }

    private void finishClear() {
        if (!cleared) {
            // The state changes before onClear runs, so events the callback raises synchronously
            // reach the new state.
            context.setState(new ControllerBridge(context));
            onClear.call();
        } else {
            getStateContext().requestExit();
        }
    }
}
