/*
 * Spider state whose start switches the spider to a new paused state and then asks that paused
 * state to resume, with memory monitoring turned off.
 */
package seo.spider.spider;

public final class ResumeAwaitRefilterState extends AbstractSpiderState2 {
    private SpiderServices context;
    public ResumeAwaitRefilterState(final SpiderContext spider,
                                    SpiderServices context) {
        super(spider, "SpiderResumingAwaitRefilter", MemoryMonitoringMode.DISABLED);
        this.context = context;
    }

    @Override
    public void start() {
        final var nextState = new SpiderPausedState(spider, context);
        // The state changes before the resume request, so resumeWithRequest runs as the spider's
        // current state.
        spider.changeState(nextState);
        nextState.resumeWithRequest();
    }
}
