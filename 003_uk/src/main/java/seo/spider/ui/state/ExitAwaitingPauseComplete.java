/*
 * Final step of an exit that first asked the crawl or SERP load to pause. It reports itself busy
 * and ignores progress, errors, respider, remove and resume completions, and any further reload or
 * finish. It calls forceExit on the first of three events: crawl complete, crawl pause complete,
 * or SERP data pause complete.
 */
package seo.spider.ui.state;

import seo.spider.spider.SpiderProgress;

import uk.co.mivotor.utils.utils.Progress;

public final class ExitAwaitingPauseComplete extends AbstractUiState {

    public ExitAwaitingPauseComplete(UiStateContext owner) {
        super("UiExitAwaitingPauseComplete", owner);
    }

    @Override
    public final boolean isBusy() {
        return true;
    }

    /**
     * Updates are dropped here; only the three completion callbacks at the end of the class end
     * the wait.
     */
    @Override
    public final void onCrawlProgressUpdate(SpiderProgress progress) {
    }

    @Override
    public final void onError(Progress progress) {
    }

    @Override
    public final void onUnprocessProgressUpdate(Progress statusProgress) {
    }

    @Override
    public final void onLoadSerpDataProgressUpdate(SpiderProgress progress) {
    }

    @Override
    public final void onRespiderComplete() {
    }

    @Override
    public final void onRemoveComplete() {
    }

    @Override
    public final void onResumeCrawlComplete() {
    }

    @Override
    public final void reload() {
    }

    @Override
    public final void finish() {
    }

    @Override
    public final void onCrawlComplete() {
        getStateContext().forceExit();
    }

    @Override
    public final void onCrawlPauseComplete() {
        getStateContext().forceExit();
    }

    @Override
    public final void onLoadSerpDataPauseComplete() {
        getStateContext().forceExit();
    }

}
