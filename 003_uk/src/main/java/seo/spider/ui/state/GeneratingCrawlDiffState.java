/*
 * Drives the UI while a crawl diff is generated: the constructor switches the controller into
 * CRAWL_DIFF mode and starts a loading display whose cancel action cancels analysis. On success
 * the produced file is loaded and the context moves to LoadingState. Failure or cancel is reported
 * to the context, which then moves to a ControllerBridge. Once finish has set completed, each of
 * these three results requests exit instead.
 */
package seo.spider.ui.state;

import java.io.File;

import seo.spider.spider.ReadFailure;
import seo.spider.spider.SpiderInterruptReason;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.analysis.CrawlController;
import seo.spider.ui.analysis.ControllerBridge;

import uk.co.mivotor.utils.utils.Progress;

public final class GeneratingCrawlDiffState extends AbstractUiState {
    /**
     * Set by finish; after that every event sends the context to loading rather than carrying
     * on with the diff.
     */
    private boolean completed;

    public GeneratingCrawlDiffState(UiStateContext stateContext) {
        super("UiGeneratingCrawlDiffState", stateContext);
        CrawlController uiStateContext = getStateContext();
        uiStateContext.setMode(SpiderMode.CRAWL_DIFF);
        uiStateContext.applyMode(SpiderMode.CRAWL_DIFF);
        // The cancel lambda makes the same cancelAnalysis call on the state holder that finish
        // makes.
        getStateContext().startLoading(() -> getUiStateHolder().cancelAnalysis());
    }

    @Override
    public final void onGenerateCrawlDiffSuccess(String path) {
        if (!completed) {
            CrawlController uiStateContext1 = getStateContext();
            uiStateContext1.refreshMenuNow();

            // The path from the success event becomes the file that is both loaded and given to
            // LoadingState, along with an empty callback.
            File sourceFile = new File(path);
            getUiStateHolder().loadFile(sourceFile);
            context.setState(new LoadingState(context, sourceFile, () -> {

            }));
        } else {
            getStateContext().requestExit();
        }
    }

    @Override
    public final void onGenerateCrawlDiffFailure(ReadFailure message) {
        if (!completed) {
            // The ReadFailure is reported to the context before the state changes.
            getStateContext().loadFailed(message);
            context.setState(new ControllerBridge(context));
        } else {
            getStateContext().requestExit();
        }
    }

    @Override
    public final void onGenerateCrawlDiffCancelComplete() {
        if (!completed) {
            getStateContext().cancelDiskAction();
            context.setState(new ControllerBridge(context));
        } else {
            getStateContext().requestExit();
        }
    }

    @Override
    public final void onGenerateCrawlDiffProgressUpdate(Progress progress) {
        getStateContext().updateProgress(progress);
    }

    @Override
    public final void onCrawlPausing(SpiderInterruptReason resource) {
        // AbstractState passes PAUSED to enterAwaitingPause, while this class passes IDLE.
        enterAwaitingPause(PauseState.IDLE);

        if (resource == SpiderInterruptReason.LOW_DISK_SPACE) {
            getStateContext().showDiskUsage();
        } else if (resource == SpiderInterruptReason.LOW_MEMORY) {
            getStateContext().showMemoryLimit();
        }
    }

    @Override
    public final void onCrawlAnalysisClearComplete() {
        getStateContext().finishAnalysis();
    }

    @Override
    public final void reload() {
        getStateContext().confirmBusyExit(context);
    }

    @Override
    public final void finish() {
        // completed is set before cancelling, so a cancel-complete event that follows calls
        // requestExit.
        completed = true;
        getUiStateHolder().cancelAnalysis();
    }
}
