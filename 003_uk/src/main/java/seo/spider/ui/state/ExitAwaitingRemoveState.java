/*
 * Last wait during exit while a removal runs: it reports busy, drops crawl and unprocess progress,
 * ignores finish and reload, and forces exit once onRemoveComplete arrives.
 */
package seo.spider.ui.state;

import seo.spider.spider.SpiderProgress;

import uk.co.mivotor.utils.utils.Progress;

public final class ExitAwaitingRemoveState extends AbstractUiState {
    public ExitAwaitingRemoveState(UiStateContext stateContext) {
        super("UiExitAwaitingRemoveComplete", stateContext);
    }

    @Override
    public final boolean isBusy() {
        return true;
    }

    @Override
    public final void onCrawlProgressUpdate(SpiderProgress progress) {
    }

    @Override
    public final void onUnprocessProgressUpdate(Progress progress) {
    }

    @Override
    public final void finish() {

    }

    @Override
    public final void reload() {

    }

    @Override
    public final void onRemoveComplete() {
        getStateContext().forceExit();
    }
}
