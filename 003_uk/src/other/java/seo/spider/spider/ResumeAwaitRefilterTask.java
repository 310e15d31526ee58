/*
 * Spider state, created disabled, that on entry replaces itself with a new PausedState for the
 * same crawl context and then resumes that paused state.
 */
package seo.spider.spider;

public final class ResumeAwaitRefilterTask extends AbstractPausedState {

    private CrawlContext crawlContext;

    public ResumeAwaitRefilterTask(final SpiderContext spiderContext,
                                   final CrawlContext aCrawlContext) {
        super(spiderContext, "SpiderResumingAwaitRefilter", EnabledState.DISABLED);
        this.crawlContext = aCrawlContext;
    }

    @Override
    public final void enter() {
        final PausedState nextState = new PausedState(this.spiderContext, this.crawlContext);
        // The state change comes before resumeCrawl, so the resume runs with PausedState already
        // installed as the spider's current state.
        this.spiderContext.changeState(nextState);
        nextState.resumeCrawl();
    }

}
