/*
 * Last wait during exit while a refilter runs: it reports busy and ignores crawl completion,
 * finish, reload and refilter progress. Either refilter completion or a completed refilter stop
 * forces the exit.
 */
package seo.spider.ui.state;

import uk.co.mivotor.utils.utils.Progress;

public final class ExitAwaitingRefilterState extends AbstractUiState {
    public ExitAwaitingRefilterState(UiStateContext stateContext) {
        super("UiExitAwaitingRefilterComplete", stateContext);
    }

    @Override
    public final boolean isBusy() {
        return true;
    }

    @Override
    public final void onCrawlComplete() {

    }

    @Override
    public final void finish() {

    }

    @Override
    public final void reload() {

    }

    @Override
    public final void onRefilterComplete() {
        getStateContext().forceExit();
    }

    @Override
    public final void onRefilterProgressUpdate(Progress progress) {
    }

    @Override
    public final void onRefilterStopComplete() {
        getStateContext().forceExit();
    }
}
