/*
 * Seeds every URL in the crawl list with one equal Link Score, one URL per call to step, and then
 * queues the next stage. The seed is 1 divided by how many entries the passed values already hold
 * when the state is built, so with 4 entries each URL gets 0.25. After the last URL it traces the
 * scores as iteration 0. It then moves to LinkScoreAssignmentState when the context asks for zero
 * iterations, or to LinkScoreGraphBuildingState otherwise, passing on the same URL list and
 * values.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * State assigning the same initial Link Score to every URL.
 */
class InitialAssignmentState extends LinkScoreState {
    private static final Logger LOG = LogManager.getLogger(InitialAssignmentState.class);
    private final List<AbstractCacheableData> linkScoreUrls;
    private final LinkScoreValues scoreValues;
    private final Float initialValue;
    /**
     * Position of the next URL to seed; the assertion in step requires it to stay below the list
     * size, so step must not run again after the last URL.
     */
    private int index = 0;
    private final LinkScoreDatabase graphState;

    public InitialAssignmentState(LinkScoreContext context, List<AbstractCacheableData> crawlUrls,
            LinkScoreValues values, LinkScoreDatabase graphState) {
        super("LinkScoreInitialAssignmentState", context);
        this.linkScoreUrls = crawlUrls;
        this.scoreValues = values;
        this.graphState = graphState;

        this.initialValue = 1.0f / (float) scoreValues.size();
    }

    public static int identity(int value) {
        return value;
    }

    @Override
    public final boolean step() {
        AbstractCacheableData url;

        LOG.debug(() -> getName() + " at " + index + " of " + linkScoreUrls.size());

        assert index < linkScoreUrls.size() : "index: " + index + " < " + " mLinkScoreUrls.size(): "
                + linkScoreUrls.size();

        url = linkScoreUrls.get(index);

        // Values are keyed by URL string, so a URL that appears twice in the list is simply
        // written twice with the same seed.
        scoreValues.put(url, initialValue);
        index++;

        // Only the call that seeds the last URL logs, traces and queues the next state; earlier
        // calls just advance the index and return true.
        if (index == linkScoreUrls.size()) {
            LOG.info(() -> "Completed Link Score initial value assignment in " + getStopWatch()
                .elapsedTime());

            logScores(0, linkScoreUrls, scoreValues);

            if (getContext().getIterations() == 0) {
                transitionTo(new LinkScoreAssignmentState(getContext(), linkScoreUrls, scoreValues));
            } else {
                transitionTo(new LinkScoreGraphBuildingState(getContext(), linkScoreUrls, scoreValues, graphState));
            }
        }

        return true;
    }

    @Override
    public final void onExit() {
        LOG.info(() -> "Starting LinkScore calculations on " + NumberFormats.COUNT.format(linkScoreUrls.size())
            + " URLs");

        LOG.info(() -> "Assigning initial Link Score of " + initialValue);
    }

    @Override
    public final void onEnter() {
        LOG.info("Initial Link Score assignment complete");
    }

    @Override
    public final int getSize() {
        return linkScoreUrls.size();
    }
}
