/*
 * Waits for a crawl or SERP-data pause to complete, then moves to StoppingState with the stored
 * pause mode. If finish or reload came first, it asks the context to exit instead. While waiting
 * it still forwards crawl progress, licence limits, disk errors and low-resource dialogs. A crawl
 * completion or an analysis clear moves on at once.
 */
package seo.spider.ui.state;

import seo.spider.spider.SpiderInterruptReason;
import seo.spider.spider.SpiderProgress;

import uk.co.mivotor.utils.utils.Progress;

public final class AwaitingPauseState extends AbstractUiState {
    /**
     * PAUSED or IDLE, passed unchanged to StoppingState or InactiveCrawlAnalysisState.
     */
    private final PauseState pauseMode;
    private boolean completed;

    public AwaitingPauseState(UiStateContext stateContext, PauseState pauseMode) {
        super("UiAwaitingPauseComplete", stateContext);
        this.pauseMode = pauseMode;
    }

    @Override
    public final void onCrawlPauseComplete() {
        finishPause();
    }

    @Override
    public final void onLoadSerpDataPauseComplete() {
        finishPause();
    }

    @Override
    public final void onCrawlComplete() {
        // Completion always goes to StoppingState in IDLE, whatever pauseMode holds.
        context.setState(new StoppingState(context, PauseState.IDLE));
    }

    @Override
    public final void onCrawlAnalysisClearComplete() {
        context.setState(new InactiveCrawlAnalysisState(context, pauseMode));
    }

    /**
     * SERP data load progress is ignored here; only crawl progress events reach the context.
     */
    @Override
    public final void onLoadSerpDataProgressUpdate(SpiderProgress progress) {
    }

    @Override
    public final void onCrawlProgressUpdate(SpiderProgress progress) {
        getStateContext().updateSpiderProgress(progress);
    }

    /**
     * Unlike AbstractState, no further wait state is entered here; only the disk or memory dialog
     * is shown.
     */
    @Override
    public final void onCrawlPausing(SpiderInterruptReason resource) {
        if (resource == SpiderInterruptReason.LOW_DISK_SPACE) {
            getStateContext().showDiskUsage();
        } else if (resource == SpiderInterruptReason.LOW_MEMORY) {
            getStateContext().showMemoryLimit();
        }
    }

    @Override
    public final void onCrawlLicenseLimitExceeded() {
        getStateContext().showLicenseLimit();
    }

    @Override
    public final void onError(Progress progress) {
        getStateContext().updateDiskProgress(progress);
    }

    @Override
    public final void finish() {
        completed = true;
    }

    @Override
    public final void reload() {
        completed = true;
    }

    /**
     * Example: built with PAUSED and with no finish call, a pause-complete event gives
     * StoppingState in PAUSED mode; after finish the same event calls requestExit instead.
     */
    private void finishPause() {
        if (!completed) {
            context.setState(new StoppingState(context, pauseMode));
        } else {
            getStateContext().requestExit();
        }
    }
}
