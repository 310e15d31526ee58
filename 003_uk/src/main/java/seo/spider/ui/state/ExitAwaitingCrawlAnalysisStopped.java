package seo.spider.ui.state;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Exit state waiting for crawl analysis to stop. Only onCrawlAnalysisStopped acts, by finishing the
 * exit; idle and analysis progress are ignored.
 */
public final class ExitAwaitingCrawlAnalysisStopped extends AbstractUiState {

    public ExitAwaitingCrawlAnalysisStopped(UiStateContext owner) {
        super("UiExitAwaitingCrawlAnalysisStopped", owner);
    }

    @Override
    public final boolean isBusy() {
        return true;
    }

    @Override
    public final void onCrawlComplete() {
    }

    @Override
    public final void reload() {
    }

    @Override
    public final void finish() {
    }

    @Override
    public final void onCrawlAnalysisStopped() {
        getStateContext().forceExit();
    }

    @Override
    public final void onCrawlAnalysisProgressUpdate(Progress progress) {
    }

}
