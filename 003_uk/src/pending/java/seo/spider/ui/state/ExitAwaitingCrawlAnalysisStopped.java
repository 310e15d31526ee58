package seo.spider.ui.state;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Exit state waiting for crawl analysis to stop. Only onCrawlAnalysisStopped acts, by clearing the
 * items; idle and analysis progress are ignored.
 */
public final class ExitAwaitingCrawlAnalysisStopped extends AbstractUiState {

    public ExitAwaitingCrawlAnalysisStopped(UiStateContext owner) {
        super("UiExitAwaitingCrawlAnalysisStopped", owner);
    }

    @Override
    public final boolean isExiting() {
        return true;
    }

    @Override
    public final void onIdle() {
    }

    @Override
    public final void onEnter() {
    }

    @Override
    public final void finish() {
    }

    @Override
    public final void onCrawlAnalysisStopped() {
        getStateContext().clearItems();
    }

    @Override
    public final void onAnalysisProgress(Progress progress) {
    }

}
