/*
 * Runs the iterative link score as a state that does one page per step() call. Each step sums,
 * over the page's in-links, the previous score of each linking page divided by that page's
 * out-link count. It then damps the sum and adds an even share of the remainder across all pages.
 * New scores go into currentScores, and only previousScores is read. So within one iteration, the
 * order of pages in the list does not change the result. After the last page, the tables swap;
 * once getMaxUrls() iterations have completed, control passes to FinalLinkScoreState with the
 * latest table.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Link Score state for iterating through the link score calculation
 * for the configured number of iterations.
 *
 */
class LinkScoreIterationState extends LinkScoreState {

    private static final Logger logger = LogManager.getLogger(LinkScoreIterationState.class);

    /**
     * Share of score carried along links; the rest, 1 minus this value, is split evenly over all
     * pages.
     */
    private static final float dampingFactor = 0.85f;

    /**
     * Position in linkScoreUrls of the next page to score. It wraps to 0 at the end of each
     * iteration.
     */
    private int linkIndex = 0;
    private final List<AbstractLink> linkScoreUrls;
    private final LinkScoreGraph linkGraph;
    /**
     * Scores from the last completed iteration, or the initial scores before the first one. This
     * is the only table read while scoring.
     */
    private LinkScoreTable previousScores;
    private LinkScoreTable currentScores = new LinkScoreTable();
    /**
     * One-based iteration counter, compared against getContext().getMaxUrls(), which serves as the
     * iteration count.
     */
    private int iteration = 1;

    public LinkScoreIterationState(
            LinkScoreContext context,
            final List<AbstractLink> linkScoreUrls,
            final LinkScoreGraph linkGraph,
            final LinkScoreTable initialScores
    ) {
        super("LinkScoreIterationState", context);
        // At least one iteration is required, which also guards the iteration bound asserted in
        // step().
        assert getContext().getMaxUrls() > 0;

        this.previousScores = initialScores;
        this.linkScoreUrls = linkScoreUrls;
        this.linkGraph = linkGraph;
    }

    /**
     * Plain int multiplication, so large results wrap around as Java int arithmetic does.
     */
    public static int product(int a, int b) {
        return a * b;
    }

    @Override
    public final boolean step() {
        logger.debug(() -> getName() + " at " + linkIndex + " of " + linkScoreUrls.size() + " iteration: " + iteration);
        // Copied to a local because the trace lambda below can only capture an effectively final
        // variable.
        int index = linkIndex;
        logger.trace(() -> "index: " + index + ", mNumLinkScoreUrls: " + this.linkScoreUrls.size());
        assert index < this.linkScoreUrls.size() : "index: " + index + " <  mLinkScoreUrls.size(): " +
                                                   this.linkScoreUrls.size();
        logger.trace(() -> "mCurrentIteration: " + this.iteration + ", mIterations: " + this.getContext().getMaxUrls());
        assert this.iteration <= this.getContext().getMaxUrls();

        final AbstractLink page = linkScoreUrls.get(index);

        // First, iterate over all links pointing to the 'page' (linkScoreUrl). Sum up their link scores.
        double averageLinkScore = 0.0;

        final String thisLnkScoreUrl = page.getUrl();
        // In-links come as URL strings from the graph node. Each is looked up in the crawl results
        // to get the page object that the score table is keyed by.
        final List<String> inlinks = linkGraph
                .getNode(thisLnkScoreUrl)
                .getInLinks();
        for (final var inlink : inlinks) {
            final AbstractLink inlinkPage = this.getContext()
                    .getCrawlResults()
                    .getUrl(inlink);
            assert inlinkPage != null;
            // get the link score of the inlinkPage
            final Optional<Double> inlinkAge = previousScores.getScore(
                    inlinkPage
            );

            // A page with no previous score adds nothing to the sum; it is not counted as zero
            // share.
            if (inlinkAge.isPresent())   // an inlink without a score passes nothing
            {
                // The linking page's score is split evenly over its out-links. For example, a
                // score of 0.30 with 3 out-links passes 0.10.
                final long thisInlinkOutgoingLinkScoreTotal = this.linkGraph
                        .getNode(inlinkPage.getUrl())
                        .getOutLinkCount();
                // the value this inlink contributes to 'averageLinkScore'
                final double inlinkLinkScoreContribution = inlinkAge
                        .get()
                        / thisInlinkOutgoingLinkScoreTotal;
                averageLinkScore += inlinkLinkScoreContribution;
                if (logger.isTraceEnabled()) {
                    logger.trace("{} passed {} and has {} outlinks",
                                 inlinkPage.getUrl(),
                                 NumberFormat.TWO_DEC.format(inlinkLinkScoreContribution),
                                 thisInlinkOutgoingLinkScoreTotal
                    );
                }
            } else {
                logger.trace(() -> inlinkPage.getUrl() + " didn't pass Link Score as it doesn't have any");
            }
        }

        // Damped sum of the inlink contributions plus an even share of the remaining score.
        final double linkScore = ( 1.0 - dampingFactor ) / linkScoreUrls.size() + averageLinkScore * dampingFactor;
        if (logger.isTraceEnabled()) {
            logger.trace("linkScore for {} is: {} = 1 - {} / ({} + {} x {})",
                         page.getUrl(),
                         NumberFormat.TWO_DEC.format(linkScore),
                         NumberFormat.TWO_DEC.format(dampingFactor),
                         linkScoreUrls.size(),
                         NumberFormat.TWO_DEC.format(dampingFactor),
                         NumberFormat.TWO_DEC.format(averageLinkScore)
            );
        }

        // For example, with 4 pages and in-links passing 0.125 and 0.25, the score is 0.15 / 4 +
        // 0.85 × 0.375 = 0.0375 + 0.31875 = 0.35625.
        currentScores.setScore(page, linkScore);

        linkIndex += 1;
        if (linkIndex == linkScoreUrls.size()) {
            // Copied because the lambda needs an effectively final value, and iteration changes
            // below.
            final int completedIteration = iteration;
            logger.info(() -> "Completed iteration " + completedIteration + " of " + getContext().getMaxUrls() + " in " +
                              getStopWatch().snapshot());
            traceTable(iteration, linkScoreUrls, currentScores);
            linkIndex = 0;
            iteration += 1;
            // The finished table becomes the input for the next iteration, and a fresh table
            // collects new scores. The stopwatch restarts, so each logged time covers one
            // iteration.
            this.previousScores = currentScores;
            currentScores = new LinkScoreTable();
            getStopWatch().start();

            // Checked after the increment. With getMaxUrls() = 3, the hand-off happens when
            // iteration becomes 4, passing previousScores, which now holds the third iteration's
            // table.
            if (iteration > getContext().getMaxUrls()) {
                changeState(new FinalLinkScoreState(getContext(), this.linkScoreUrls, previousScores));
            }
        }

        // Always true, including on the step that changes state.
        return true;
    }

    @Override
    public final void start() {
        logger.info(() -> "Performing Link Score, using " + getContext().getMaxUrls() + " iterations");
    }

    /**
     * @return the size of the linkScoreUrls list
     */
    @Override
    public final int getLinkCount() {
        return linkScoreUrls.size();
    }
}
