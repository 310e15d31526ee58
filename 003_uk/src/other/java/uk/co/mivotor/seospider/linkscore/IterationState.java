/*
 * Runs the configured number of Link Score passes over the URL list, computing one URL's new score
 * per call to step. Each new score reads only the previous pass's values, so the order of URLs
 * within a pass does not change the result. At the end of a pass the new values become the
 * previous ones, the index returns to 0 and the stopwatch restarts. After the last pass the final
 * values go to LinkScoreAssignmentState.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * State running the Link Score iterations over all URLs.
 */
class IterationState extends LinkScoreState {
    private static final Logger LOG = LogManager.getLogger(IterationState.class);

    /**
     * Share of a URL's score that comes from its in-links; the remaining 0.15 is spread evenly
     * over all URLs.
     */
    private static final float DAMPING_FACTOR = 0.85F;

    private int index = 0;
    private final List<AbstractCacheableData> urls;
    private final LinkScoreGraph graph;
    /**
     * Scores from the finished pass; starts as the values handed in at construction and is
     * replaced by nextValues at the end of each pass.
     */
    private LinkScoreValues previousValues;
    private LinkScoreValues nextValues = new LinkScoreValues();

    /**
     * One-based number of the pass being computed; the assertion in step requires it never to
     * exceed the context's iteration count.
     */
    private int iteration = 1;

    public IterationState(LinkScoreContext context, List<AbstractCacheableData> urls, LinkScoreGraph graph,
            LinkScoreValues initialValues) {
        super("LinkScoreIterationState", context);

        assert getContext().getIterations() > 0;

        this.previousValues = initialValues;
        this.urls = urls;
        this.graph = graph;
    }

    public static int multiply(int a, int b) {
        return a * b;
    }

    @Override
    public final boolean step() {
        LOG.debug(() -> getName() + " at " + index + " of " + urls.size() + " iteration: "
                + iteration);

        AbstractCacheableData url;
        final int currentIndex = index;
        LOG.trace(() -> "index: " + currentIndex + ", mNumLinkScoreUrls: " + urls.size());

        assert index < urls.size() : "index: " + currentIndex + " <  mLinkScoreUrls.size(): " + urls.size();

        LOG.trace(() -> "mCurrentIteration: " + iteration + ", mIterations: " + getContext().getIterations());
        assert iteration <= getContext().getIterations();

        url = urls.get(index);

        float total = 0.0F;
        // Each in-link URL passes on its previous score divided by its own outlink count, so a
        // page scoring 0.4 with 4 outlinks contributes 0.1.
        for (String inlink : graph.getNode(url.getUrl()).getInLinks()) {
            final float linkScore;
            final Optional<Float> s;
            final AbstractCacheableData dataByName = getContext().getGraph().getDataByName(inlink);

            assert dataByName != null;

            if ((s = previousValues.get(dataByName)).isPresent()) {
                LinkScoreGraphNode node = graph.getNode(dataByName.getUrl());

                final long outlinks = node.getOutlinkCount();
                linkScore = s.get() / outlinks;
                if (LOG.isTraceEnabled()) {
                    LOG.trace(dataByName.getUrl() + " passed " + NumberFormats.SCORE.format(linkScore)
                        + " and has " + outlinks + " outlinks");
                }
            } else {
                // An in-link URL with no previous value contributes nothing instead of stopping
                // the pass.
                LOG.trace(() -> dataByName.getUrl() + " didn't pass Link Score as it doesn't have any");
                linkScore = 0.0f;
            }

            total += linkScore;
        }

        final float inlinkTotal = total;
        // With 4 URLs and an in-link total of 0.2 this gives about 0.15 / 4 + 0.85 × 0.2 = 0.0375
        // + 0.17 = 0.2075.
        final float newValue = (1 - DAMPING_FACTOR) / urls.size() + DAMPING_FACTOR * inlinkTotal;

        LOG.trace(() -> "linkScore for " + url.getUrl() + " is: " + NumberFormats.SCORE.format(newValue)
            + " = 1 - " + NumberFormats.FACTOR.format(DAMPING_FACTOR) + " / (" + urls.size()
            + " + " + NumberFormats.FACTOR.format(DAMPING_FACTOR) + " x " + NumberFormats.SCORE
                .format(inlinkTotal)
            + ")");

        nextValues.put(url, newValue);

        index++;

        if (index == urls.size()) {
            LOG.info(() -> "Completed iteration " + iteration + " of " + getContext().getIterations()
                + " in " + getStopWatch().elapsedTime());

            logScores(iteration, urls, nextValues);
            index = 0;
            iteration++;
            previousValues = nextValues;
            // A fresh map keeps the next pass from reading values while it writes them.
            nextValues = new LinkScoreValues();
            getStopWatch().start();

            // iteration has already been advanced, so this fires once the pass numbered
            // getIterations has completed.
            if (iteration > getContext().getIterations()) {
                transitionTo(new LinkScoreAssignmentState(getContext(), urls, previousValues));
            }
        }

        return true;
    }

    @Override
    public final void onExit() {
        LOG.info(() -> "Performing Link Score, using " + getContext().getIterations() + " iterations");
    }

    @Override
    public final int getSize() {
        return urls.size();
    }
}
