/*
 * Base for link score states, holding the state name, the shared context and a stopwatch that
 * starts when the state is created. It also keeps the crawl storage as a DbStorage when it is one.
 * Lifecycle hooks default to doing nothing. Subclasses supply step() and getLinkCount() and move
 * the machine on by changeState, which logs the move and hands the new state to the context.
 * isScorable decides which links take part in scoring and reads from the database when one is
 * present. traceTable logs one iteration's scores and their sum.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.LinkTypeGroups;
import uk.co.mivotor.seospider.storage.StorageManager;
import uk.co.mivotor.seospider.storage.db.DbStorage;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Base class for state machine states - Link Score.
 */
abstract class LinkScoreState implements LinkScoreStage {

    private static final Logger logger = LogManager.getLogger(LinkScoreState.class);

    private final String name;

    private final LinkScoreContext context;
    private final StopWatch stopWatch = new StopWatch();
    /**
     * Null when the crawl storage is not a DbStorage. isScorable then falls back to the in-memory
     * crawl results.
     */
    private final DbStorage database;

    protected LinkScoreState(String name, LinkScoreContext context) {
        this.name = name;
        this.context = context;

        // Timing starts at construction, so getStopWatch() measures from when the state was
        // created until a subclass restarts it.
        stopWatch.start();

        StorageManager storage = context.getCrawlResults().getStorage();
        final DbStorage dbStorage;
        if (storage instanceof DbStorage) {
            dbStorage = (DbStorage) storage;
        } else {
            dbStorage = null;
        }
        database = dbStorage;
    }

    protected final DbStorage getDatabase() {
        return database;
    }

    @Override
    public void prepare() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void start() {
    }

    @Override
    public void finish() {
    }

    /**
     * Replaces the context's current state. The caller's step() should return without further work
     * on this state.
     */
    protected final void changeState(LinkScoreState newState) {
        logger.info(() -> "Link Score changing state from " + getName() + " to " + newState.getName());
        context.setState(newState);
    }

    protected final LinkScoreContext getContext() {
        return context;
    }


    /**
     * Trace-only row: the iteration number padded to two columns, each present score, and their
     * total. Missing scores are skipped with no placeholder, so later columns shift left.
     */
    protected static void traceTable(
            final int current,
            final List<AbstractLink> links,
            final LinkScoreTable scores
    ) {
        if (logger.isTraceEnabled()) {
            double finalScore = 0.0;
            final StringBuilder builder = new StringBuilder();
            builder.append("                             ");
            builder.append(String.format("%2d", current));
            builder.append("    ");

            for (final var link : links) {
                final var score = scores.getScore(link);
                if (score
                        .isPresent()
                ) {
                    builder.append(NumberFormat.TWO_DEC
                            .format(score.get())
                    );
                    finalScore += score.get();
                    builder.append("  ");
                }
            }

            builder.append(NumberFormat.TWO_DEC.format(finalScore));
            logger.trace(builder.toString());
        }
    }

    protected final StopWatch getStopWatch() {
        return stopWatch;
    }

    /**
     * Only AHREF, HTML or HTTP canonicals and redirect types count. The destination must also be
     * a stored internal URL, and self links never count.
     */
    boolean isScorable(final Link lnk) {
        // A link with any other type returns false here without a storage lookup.
        boolean isScorable = false;

        final var type = lnk.getType();
        if (type == LinkType.AHREF ||
            type == LinkType.CANONICAL_HTML ||
            type == LinkType.CANONICAL_HTTP ||
            LinkTypeGroups.redirectTypes.contains(type)
        ) {
            // The destination is looked up by its encoded form, which must match how URLs are
            // keyed in storage or the crawl results.
            final var dest = lnk.getEncodedDestination();
            if (this.database != null) {
                final AbstractLink l = this.database
                        .getDataStore()
                        .getLocalOperations()
                        .find(dest, this.context.getCrawlResults());
                // A URL with no row (null) is treated as not scorable.
                isScorable = l != null && l.isInternal();
            } else {
                final AbstractLink l = this.context
                        .getCrawlResults()
                        .getUrl(dest);
                isScorable = l != null && l.isInternal();
            }

            // Self links are excluded last, even when their destination is a stored internal URL.
            isScorable = isScorable && !lnk.isSelfLink();
        }

        return isScorable;
    }
}
