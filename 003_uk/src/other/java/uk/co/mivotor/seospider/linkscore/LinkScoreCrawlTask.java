package uk.co.mivotor.seospider.linkscore;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;

/**
 * Post-crawl task that computes the Link Score of internal urls by stepping through a chain of states.
 */
public class LinkScoreCrawlTask extends AbstractSingleProgressableTask implements LinkScoreContext {

    private final int urlCount;
    /**
     * A fixed number of Link Score iterations, also used in the progress total.
     */
    private final int iterationCount = 10;

    private LinkScoreState2 state;
    private LinkScoreValues scores;

    public LinkScoreCrawlTask(CrawlSession crawlResults, UrlListView scopedUrls, int minTitleWidth) {
        super(crawlResults, FilterKeyType.POST_CRAWL_ANALYSIS);
        urlCount = scopedUrls.size();
        state = new UrlBuildingState(this, scopedUrls);
    }

    /**
     * Sums the expected steps of every stage, plus one for the done state. With no scoped urls the
     * total is 0. The later stages use the size of the current state, so the total can change once
     * the state changes.
     */
    @Override
    public final int getTotalCount() {
        var result = 0;
        if (urlCount > 0) {
            var size = state.getSize();
            result = (UrlBuildingState.identity(urlCount))
                    + (LinkScoreUrlIdentificationState.identity(urlCount))
                    + (LinkScorePrintTableState.identity(size))
                    + (LinkScoreGraphBuildingState.valueIfPositive(this.iterationCount, size))
                    + (InitialLinkScoreState.identity(size))
                    + (LinkScoreIterationState.valueIfPositive(this.iterationCount, size))
                    + (FinalLinkScoreState.identity(size))
                    + 1;
        }
        return result;
    }

    @Override
    public final boolean hasMoreItems() {
        // Each call runs one step of the current state, and states hand over through enqueue.
        return this.state.step();
    }

    @Override
    public void cancel() {
        // Signal that we don't need this anymore.
        this.state.onFinish();
    }

    /**
     * The iteration count to use for the Link Score algorithm.
     */
    @Override
    public final int getMaxUrls() {
        return this.iterationCount;
    }

    /**
     * Enqueue a new state, calls the exit and enter event handlers of the current and new state, respectively.
     */
    @Override
    public final void setState(LinkScoreState2 newState) {
        // The order matters: the old state exits before the new state becomes current and enters.
        this.state.onExit();
        this.state = newState;
        this.state.onEnter();
    }

    @Override
    public final CrawlSession getCrawlResults() {
        return results;
    }

    @Override
    public final String getTitle() {
        return filterKeyType.title;
    }

    @Override
    public final String getName() {
        return filterKeyType.displayName;
    }
}
