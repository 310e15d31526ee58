package uk.co.mivotor.seospider.y;

import uk.co.mivotor.seospider.linkscore.FinalLinkScoreState;
import uk.co.mivotor.seospider.linkscore.LinkScoreContext;
import uk.co.mivotor.seospider.linkscore.LinkScoreGraphBuildingState;
import uk.co.mivotor.seospider.linkscore.LinkScoreUrlIdentificationState;
import uk.co.mivotor.seospider.linkscore.LinkScoreValues;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

/**
 * A finite state machine that performs Link Score calculations.
 *
 * Thread Safety: This class is not thread safe. Methods that interact with the state should be
 * called from one thread.
 */
public class LinkScoreCalculator extends uk.co.mivotor.seospider.I.id
        implements LinkScoreContext {

    /** the number of URLs to process in a single batch */
    private final int batchSize;

    /** the current state, via the {@link LinkScoreContext} */
    private id995128248 state;

    /** the processed URL count */
    private final int urlCount;

    /** map of link scores */
    private LinkScoreValues linkScores;

    /**
     * Constructor.
     *
     * @param results spider storage with the databases being used
     * @param spiderData the spider data object, contains info on crawl and DB table names
     * @param batchSize not used, a batch size of 10 is always used
     */
    public LinkScoreCalculator(
            final seo.spider.results.CrawlSession results,
            final uk.co.mivotor.seospider.urllist.UrlListView spiderData,
            final int batchSize) {
        // Results are registered under the post-crawl analysis filter key.
        super(results, FilterKeyType.POST_CRAWL_ANALYSIS);
        // The batchSize argument is ignored. The value ten is always used, and it also drives the
        // unit estimates below.
        this.batchSize = 10;
        this.urlCount = spiderData.size();
        // The machine starts in the id1042291041 state with the full spider data.
        this.state = new id1042291041(this, spiderData);
    }

    /**
     * Total progress units are the sum of every state's estimate. With no URLs this returns zero.
     * powerIterations comes from whichever state is current, so the result depends on when this is
     * called.
     */
    @Override
    public final int setState() {
        int totalUnits = 0;
        if (urlCount > 0) {
            final int powerIterations = this.state.id247932021();
            final int urlTransformUnits = id1042291041.id1986286646(urlCount);
            final int urlIdentificationUnits =
                    LinkScoreUrlIdentificationState.identity(urlCount);
            final int initialiseUnits = id945878610.id1986286646(powerIterations);
            final int buildGraphUnits =
                    LinkScoreGraphBuildingState.valueIfPositive(this.batchSize, powerIterations);
            final int pageRankUnits = id1491090013.id1986286646(powerIterations);
            final int redistributeUnits =
                    id1702790497.id1986286646(this.batchSize, powerIterations);
            final int finaliseUnits = FinalLinkScoreState.identity(powerIterations);
            // One unit for the final done step.
            final int doneUnits = 1;
            totalUnits =
                    urlTransformUnits
                            + initialiseUnits
                            + urlIdentificationUnits
                            + buildGraphUnits
                            + pageRankUnits
                            + redistributeUnits
                            + finaliseUnits
                            + doneUnits;
        }
        return totalUnits;
    }

    /**
     * Returns the current state's step result. DoneState always returns false, which ends the run.
     */
    @Override
    public final boolean id185793919() {
        return state.id1434253325();
    }

    @Override
    public void id406866189() {
        state.id1986286646();
    }

    /**
     * Order matters: the old state's leave hook runs before the swap, and the new state's enter
     * hook runs after it, while that state is already current.
     */
    @Override
    public final void setState(final id995128248 newState) {
        state.id406866189();
        state = newState;
        state.id185793919();
    }

    @Override
    public final int getBatchSize() {
        return this.batchSize;
    }

    @Override
    public final seo.spider.results.CrawlSession getCrawlResults() {
        return id142006137_2;
    }

    @Override
    public final String id() {
        return id.id1986286646_2;
    }

    @Override
    public final String id142006137() {
        return id.id142006137;
    }
}
