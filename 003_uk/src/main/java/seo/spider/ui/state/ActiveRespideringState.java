/*
 * Handles the UI while chosen URLs are re-spidered: unprocess progress goes to the context, and
 * onRespiderComplete refreshes the menu and returns to ActiveState. Crawl-complete and analysis
 * events are swallowed here.
 */
package seo.spider.ui.state;

import uk.co.mivotor.utils.utils.Progress;
import seo.spider.ui.analysis.CrawlController;

public final class ActiveRespideringState extends AbstractState {
    public ActiveRespideringState(UiStateContext stateContext) {
        super("UiActiveRespideringState", stateContext);
    }

    @Override
    public final void onUnprocessProgressUpdate(Progress progress) {
        getStateContext().updateProgress(progress);
    }

    @Override
    public final void onRespiderComplete() {
        CrawlController uiStateContext = getStateContext();
        uiStateContext.refreshMenuNow();
        context.setState(new ActiveState(context));
    }

    @Override
    public final void onCrawlComplete() {

    }

    @Override
    public final void onCrawlAnalysisStarted() {

    }

    @Override
    public final void onCrawlAnalysisStopped() {

    }

    @Override
    public final void onCrawlAnalysisProgressUpdate(Progress progress) {
    }

    @Override
    public final void finish() {
        // Exit pauses both the crawl and the details panel, then hands over to
        // ExitAwaitingPauseComplete.
        getStateContext().pauseCrawl();
        context.getDetailsPanel().pause();
        context.setState(new ExitAwaitingPauseComplete(context));
    }
}
