/*
 * Paused state for SERP loading. It keeps the SERP data, line index and stopwatch it was paused
 * with. Resuming passes all three unchanged to a new SerpLoadingState. Aborting drops to the
 * no-data idle state and stops SERP work on the crawl controller.
 */
package seo.spider.spider;

import seo.spider.time.StopWatch;

public final class ReadingSerpDataPausedState extends AbstractPausedState {

    // <editor-fold desc="Attributes">
    private final SerpData serpData;
    /**
     * Index into the SERP lines, passed back to the loading state on resume.
     */
    private final int serpIndex;
    private final StopWatch stopWatch;
    // </editor-fold>

    public ReadingSerpDataPausedState (final SpiderContext ctx,
                                       final SerpData serpData,
                                       final int serpIndex,
                                       final StopWatch stopWatch) {
        super(
                ctx,
                "SpiderReadingSERPDataPausedState",
                EnabledState.DISABLED
        );
        this.serpData = serpData;
        this.serpIndex = serpIndex;
        this.stopWatch = stopWatch;
    }

    @Override
    public void start () {
        context.getCrawlController().pauseSerp();
    }

    /**
     * The controller reloads SERP data before the state switches back to loading.
     */
    @Override
    public void resumeSerpLoading () {
        context.getCrawlController().reloadSerp();
        context.changeState(new SerpLoadingState(this.context, this.serpData, this.serpIndex, this.stopWatch));
    }

    /**
     * The state switches to no-data idle first; cancelling SERP work and pausing SERP loading
     * follow.
     */
    @Override
    public void abort () {
        context.getResults().getUrlStore();
        context.changeState(new SpiderNoDataIdleState(context));
        context.getCrawlController().cancelSerp();
        context.getCrawlController().pauseLoadSerpData();
    }

    @Override
    public void removeUrls (final SpiderUrlSelectionData selectionData) {
        // Removal is applied to the results through the crawl controller, then flushed.
        context.getResults().applyRemoval(selectionData.getUrlsToRespider(), context.getCrawlController());
        context.getCrawlController().flushRemoval();
    }
}
