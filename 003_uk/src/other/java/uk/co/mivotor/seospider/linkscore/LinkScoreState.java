/*
 * Base for each Link Score stage: it holds the stage name, the shared context and a stopwatch
 * started at construction. Subclasses queue their successor through transitionTo, which logs the
 * change before handing the state to the context. It also builds the trace line of all scores and
 * decides which links count toward a score.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.LinkTypeGroups;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Base state of the Link Score calculation.
 */
abstract class LinkScoreState implements LinkScoreState2 {
    private static final Logger LOG = LogManager.getLogger(LinkScoreState.class);
    private final String name;
    private final LinkScoreContext context;
    private final StopWatch stopWatch = new StopWatch();

    protected LinkScoreState(String name, LinkScoreContext context) {
        this.name = name;
        this.context = context;
        // Started here, so elapsed times measure from construction rather than from the first
        // step.
        stopWatch.start();
    }

    @Override
    public void onFinish() {
        // No Op
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void onExit() {
        // No Op
    }

    @Override
    public void onEnter() {
        // No Op
    }

    protected final void transitionTo(LinkScoreState state) {
        LOG.info(() -> "Link Score changing state from " + getName() + " to " + state.getName());
        context.enqueue(state);
    }

    protected final LinkScoreContext getContext() {
        return context;
    }

    protected static void logScores(int iteration, List<AbstractCacheableData> urls, LinkScoreValues values) {
        // The line is built only when trace logging is on; URLs without a value are skipped, and
        // the last figure is the sum of the values printed.
        if (LOG.isTraceEnabled()) {
            double totalValues = 0;
            StringBuilder sb = new StringBuilder();
            sb.append("                             ");
            sb.append(String.format("%2d", iteration));
            sb.append("    ");

            for (AbstractCacheableData url : urls) {
                Optional<Float> s;
                if ((s = values.get(url)).isPresent()) {
                    sb.append(NumberFormats.SCORE.format(s.get()));
                    totalValues += s.get();
                    sb.append("  ");
                }
            }

            sb.append(NumberFormats.SCORE.format(totalValues));
            LOG.trace(sb.toString());
        }
    }

    protected final StopWatch getStopWatch() {
        return stopWatch;
    }

    boolean isScorable(Link l) {
        LinkType type;
        boolean result = false;
        // A link qualifies by type if it is a plain anchor, an HTML or HTTP canonical, or any
        // redirect type.
        if ((type = l.getType()) == LinkType.AHREF || type == LinkType.CANONICAL_HTML || type == LinkType.CANONICAL_HTTP) {
            result = true;
        } else if (LinkTypeGroups.redirectTypes.contains(type)) {
            result = true;
        }

        AbstractCacheableData data;
        // Even a qualifying link is dropped unless its target is known to the crawl and crawled,
        // and the link itself is not excluded.
        if (result && (data = getContext().getGraph().getDataByName(l.getTargetUrl())) != null && data.isCrawled()) {
            result = !l.isExcluded();
        } else {
            result = false;
        }

        return result;
    }
}
