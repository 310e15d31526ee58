/*
 * Spider state for a paused crawl. start pauses the context, records the auto-resume flag and
 * cancels the crawl controller. From here, resume, respider, save, analysis and refilter each move
 * to another state or queue work. Analysis and refilter return to a fresh PausedState through
 * suppliers. Resume goes either through a refilter step when one is pending, or straight back to
 * ActiveState through restoreState. Resource loads are always refused while paused.
 */
package seo.spider.spider;

import java.io.File;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.task.CrawlAnalysisTask;
import uk.co.mivotor.seospider.resegment.Resegmenter;

public final class PausedState extends AbstractPausedState {

    // <editor-fold desc="Attributes">
    private final CrawlContext crawlContext;
    /**
     * Passed to the task runner in start; the two-argument constructor sets it to false.
     */
    private final boolean autoResume;
    // </editor-fold>

    public PausedState (final SpiderContext ctx, final CrawlContext crawlContext) {
        this(ctx, crawlContext, false);
    }

    public PausedState (final SpiderContext ctx, final CrawlContext crawlContext, final boolean autoResume) {
        super(ctx, "SpiderPausedState", EnabledState.DISABLED);
        this.crawlContext = crawlContext;
        this.autoResume = autoResume;
    }

    /**
     * Pauses the context before cancelling the crawl controller, and sets auto-resume on the task
     * runner between the two.
     */
    @Override
    public void start () {
        context.pauseCrawl2();
        getHost().getTaskRunner().setAutoResume(autoResume);
        context.getCrawlController().cancel();
    }

    @Override
    public void resume () {
        // When a resume is pending, the crawl is first resegmented: a refilter task is built from
        // the results and crawl mode, and the state after refiltering is ResumeAwaitRefilterTask
        // instead of ActiveState.
        if (isPendingResume()) {
            // run an analysis and automatically push into refilter
            final CrawlAnalysisTask refilterTask =
                    Resegmenter.create(
                            context.getResults(),
                            context.getResults().getCrawlMode().getKey()
                    );
            context.changeState(new RefilterState(refilterTask,
                                                  context,
                                                  () -> new ResumeAwaitRefilterTask(context, crawlContext)));
        } else {
            restoreState();
        }
    }

    /**
     * Resets crawl settings and shuts down APIs before dropping to the no-data idle state. After
     * the switch it resumes APIs and pauses SERP data loading on the crawl controller.
     */
    @Override
    public void clearCrawlDiff () {
        this.crawlContext.getSettings().reset();
        context.getApiService().shutdownApis();
        context.getResults().getUrlStore();
        context.changeState(new SpiderNoDataIdleState(context));
        context.getCrawlController().resumeApis();
        context.getCrawlController().pauseLoadSerpData();
    }

    /**
     * Resumes API requests for this crawl's request key and re-enables every config option before
     * queuing the selected URLs, so the respidered URLs are crawled with no options disabled.
     */
    @Override
    public void respider (final SpiderUrlSelectionData urlSelectionData) {
        context.getApiService().resumeRequests(getRequestKey(this.crawlContext.getRequest()));
        context.getResults().getHyperlinkStore();
        // Re-enable all of them
        getHost().getConfigOptions().clearFlags();
        getHost().getConfigOptions().enableAll();
        queueRespiderUrls(this.crawlContext, urlSelectionData.getUrlsToRespider());
    }

    /**
     * Removal is handled by respidering the selected URLs.
     */
    @Override
    public void removeUrls (final SpiderUrlSelectionData urlSelectionData) {
        respiderUrls(urlSelectionData.getUrlsToRespider());
    }

    /**
     * Saving runs in its own state, which is given the crawl context and file.
     */
    @Override
    public void saveCrawl (File theFile) {
        final SavingCrawlState state = new SavingCrawlState(this.context, this.crawlContext, theFile);
        this.context.changeState(state);
    }

    @Override
    public void filterResource (final String url, final ResourceLoadGate gate) {
        // Every resource is refused while the crawl is paused.
        gate.canLoadResource(false);
    }

    @Override
    public void startAnalysis () {
        // The state after analysis is a new PausedState built with the two-argument constructor,
        // so its auto-resume flag is false whatever this state held.
        final Supplier<SpiderState> backTo = () -> new PausedState(context, this.crawlContext);
        // If analysis is already pending, the return is wrapped by deferAnalysis; otherwise the
        // return goes straight to the new PausedState.
        context.changeState(new CrawlAnalysisState(context,
                                                   this.crawlContext,
                                                   hasPendingAnalysis() ? () -> deferAnalysis(backTo) : backTo));
    }

    @Override
    public void pause () {
        // noop
    }

    @Override
    public void markPending () {
        // noop
    }

    @Override
    public void resumeLoadSerpData () {
        // noop
    }

    @Override
    public void filterUrls (final List<String> newList) {
        queueUrlStrings(this.crawlContext, newList);
    }

    @Override
    public void reloadUrls () {
        loadUrls(this.crawlContext);
    }

    @Override
    public void refilter (final CrawlAnalysisTask refilterTask) {
        // After refiltering, control returns to a new paused state for the same crawl context.
        this.context.changeState(new RefilterState(refilterTask,
                                                   this.context,
                                                   () -> new PausedState(this.context, this.crawlContext)));
    }

    @Override
    public void queueApiData (final List<AbstractCacheableData> abstractCacheableData,
                              final ApiConnection apiConnection) {
        queueApiDataFor(abstractCacheableData, apiConnection, this.crawlContext);
    }

    /**
     * Ignored, because a paused crawl has no active controller to update.
     */
    @Override
    public void setActive (final boolean isActive) {
        // Ignore
    }

    /**
     * Restores the crawl in order: prepare the crawl, clear and re-enable all config options,
     * resume the crawl loop, resume APIs and requests for this request key, and only then switch
     * to ActiveState.
     */
    void restoreState () {
        prepareCrawl(this.crawlContext);
        getHost().getConfigOptions().clearFlags();
        getHost().getConfigOptions().enableAll();
        context.getCrawlController().resumeCrawlLoop();
        context.getApiService().resumeApis();
        context.getApiService().resumeRequests(getRequestKey(this.crawlContext.getRequest()));
        context.getResults().getHyperlinkStore();
        context.changeState(new ActiveState(context, crawlContext));
    }
}
