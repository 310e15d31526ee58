package uk.co.mivotor.seospider.y;

import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id577305676;
import uk.co.mivotor.utils.utils.id1822181302;

/**
 * Base for all Link Score states. It holds the state's name, the shared context and a timer
 * started at construction, and gives no-op defaults for the step and the enter and leave hooks.
 */
abstract class AbstractLinkScoreState implements id995128248 {

    private static final Logger LOGGER = LogManager.getLogger(AbstractLinkScoreState.class);

    /** the name of this {@link AbstractLinkScoreState} as it appears in the logger */
    private final String name;

    /** the {@link LinkScoreContext}, never null */
    private final LinkScoreContext context;

    private final StopWatch timer = new StopWatch();

    protected AbstractLinkScoreState(final String name, final LinkScoreContext context) {
        this.name = name;
        this.context = context;
        // The timer starts when the object is built, not when the state becomes current, so times
        // logged by subclasses also count any gap before the switch.
        timer.id1986286646();
    }

    @Override
    public void id1986286646() {
        // does nothing by default, subclasses may override
    }

    @Override
    public String id142006137() {
        return name;
    }

    @Override
    public void id185793919() {
        // override to add functionality to be executed when this state becomes the current state
    }

    @Override
    public void id406866189() {
        // override to add functionality to be executed when this state is left
    }

    /**
     * Protected helper method to change the current state of the {@link LinkScoreContext}. After
     * this call, the provided state will become the current state for future calls. The context
     * calls {@code id406866189()} on the old state and {@code id185793919()} on the new state.
     *
     * @param newState the new state
     */
    protected final void changeState(final AbstractLinkScoreState newState) {
        // This is logged before the switch, so the first name is always this outgoing state.
        LOGGER.info(() -> "Link Score changing state from " + id142006137() + " to " + newState.id142006137());
        // The context calls the leave hook here, swaps in newState, then calls its enter hook.
        // After this returns, newState receives all further steps.
        context.id1986286646(newState);
    }

    /**
     * Logs the provided link score urls with their current score at trace level, followed by the
     * total score.
     *
     * @param iteration power iteration number
     * @param linkScoreUrls the crawled spider url summaries
     * @param linkScores map of link scores
     */
    protected static void traceScores(final int iteration,
            final List<uk.co.mivotor.seospider.data.id995128248> linkScoreUrls,
            final LinkScoreMap linkScores) {
        // check we are enabled here before loop
        if (LOGGER.isTraceEnabled()) {
            // Only URLs that have a score add a column and count towards the total. Missing URLs
            // leave no gap in the line.
            double totalScore = 0.0;
            final StringBuilder sb = new StringBuilder();
            sb.append("                             ");
            sb.append(String.format("%2d", iteration));
            sb.append("    ");
            for (final uk.co.mivotor.seospider.data.id995128248 url : linkScoreUrls) {
                final Optional<Float> linkScore = linkScores.get(url);
                if (linkScore.isPresent()) {
                    sb.append(id1822181302.id.format(linkScore.get()));
                    totalScore += linkScore.get();
                    sb.append("  ");
                }
            }
            sb.append(id1822181302.id.format(totalScore));
            LOGGER.trace(sb.toString());
        }
    }

    protected final LinkScoreContext getContext() {
        return this.context;
    }

    /**
     * A simple getter for the state's internal timer. Subclasses will typically do something like
     * this:
     *
     * <code>
     * LOGGER.info(() -> "Completed something in " + this.getTimer().id185793919());
     * </code>
     */
    protected final StopWatch getTimer() {
        return this.timer;
    }

    /**
     * A link qualifies only when all of these hold: its type is AHREF, one of the two canonical
     * types, or in the id577305676 set; its destination resolves through the results store and
     * passes the id1970062486 check; and the link's own id945878610 flag is false.
     */
    boolean isLinkEligible(final id117210739 link) {
        final LinkType linkType = link.id1986286646();
        final boolean linkTypeIsValid = linkType == LinkType.AHREF
                || linkType == LinkType.CANONICAL_HTML
                || linkType == LinkType.CANONICAL_HTTP
                || id577305676.id1986286646.contains(linkType);

        if (linkTypeIsValid) {
            final String encodedDestUrl = link.id1434253325();
            final uk.co.mivotor.seospider.data.id995128248 linkDestUrl =
                    context.id1434253325().id142006137(encodedDestUrl);

            // If the destination isn't found in the store (null), the link is not eligible.
            if (linkDestUrl != null && linkDestUrl.id1970062486()) {
                return !link.id945878610();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
