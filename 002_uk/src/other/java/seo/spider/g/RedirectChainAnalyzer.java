/*
 * Follows a chain from a start item. At each step the context names the next URL and the lookup
 * function resolves it. The walk stops when nothing resolves or a URL repeats. analyze builds one
 * flat cell list: redirect counts, loop flag, an optional redirect flag, start and final URLs,
 * final indexability and details, start details, and then five cells per hop. It returns these
 * with the visited clusters. The context and lookup fields are shared by all methods, and
 * RedirectCounter is given this analyzer.
 */
package seo.spider.g;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.id1226632114;
import uk.co.mivotor.seospider.data.id981921641;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Analyze redirect chain.
 */
public class RedirectChainAnalyzer {

    private static final Logger LOG = LogManager.getLogger(RedirectChainAnalyzer.class);

    final ChainContext context;

    private final Function<String,id995128248> lookup;

    /**
     * Creates analyzer based on context, and lookup function.
     */
    public RedirectChainAnalyzer(ChainContext context, Function<String,id995128248> lookup) {
        this.context = context;
        this.lookup = lookup;
    }

    /**
     * Analyze the chain for start.
     *
     * @return item for the chain.
     */
    public final ChainResult analyze(final id995128248 start) {
        final Set<String> visitedSet = new HashSet<>();
        final List<String> visitedList = new ArrayList<>();
        visitedSet.add(start.id1193039905());// the start URL counts as visited for loop detection.

        // Resolving the start first ensures that a start with no next item still has a final
        // target for the output cells.
        id995128248 lastItem = resolveRedirect(start);
        id995128248 currentItem = start;
        id995128248 nextItem = nextUrl(currentItem);

        final List<Object> chainDetails = new LinkedList<>();

        final RedirectCounter redirectCounts = new RedirectCounter(this);
        redirectCounts.id1986286646(start);

        boolean containsLoop = false;
        // check if the first is redirect even if it's loop
        boolean anyRedirect = id981921641.id142006137(currentItem);

        // nextUrl returns null when the context names no URL or the lookup cannot find it, and
        // either case ends the walk.
        while (nextItem != null) {
            lastItem = resolveRedirect(nextItem);
            currentItem = nextItem;
            // Set.add returns false on a repeat. For A→B→A, B is added, then A fails, so the loop
            // flag is set and the walk breaks before the repeat is counted or recorded.
            final var loopDetected = !visitedSet.add(currentItem.id1193039905());
            anyRedirect = anyRedirect || id981921641.id142006137(currentItem);

            if (loopDetected) {
                containsLoop = true;
                chainDetails.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                        "report.chains_reports.loop_detected"));

                break;
            } else {
                redirectCounts.id1986286646(currentItem);

                // add details
                chainDetails.add(currentItem.id1575041401());
                chainDetails.add(currentItem.id575491747());
                chainDetails.add(currentItem.id1432038781());
                chainDetails.add(context.id(currentItem));

                // Cluster the URL of this hop
                String cluster = context.id234677204(currentItem);
                chainDetails.add(cluster);

                // Add the cluster URLs for each hop in the redirect chain
                visitedList.add(cluster);
            }

            nextItem = nextUrl(currentItem);
        }

        LOG.debug(() -> "Completed for url: " + start.id1193039905() + ", redirectCounts: " + redirectCounts);

        final List<Object> objects = new LinkedList<>();

        objects.add(redirectCounts.id142006137());
        objects.add(redirectCounts.id1986286646());
        objects.add(containsLoop);
        // The redirect flag cell exists only when this context flag is set, which shifts every
        // later cell by one position.
        if (context.id185793919()) {
            objects.add(anyRedirect);
        }
        objects.add(start.id1193039905());
        objects.add(lastItem.id1193039905());
        final var noindex = lastItem.id1986286646().id1434253325().id185793919(lastItem);
        var indexability = uk.co.mivotor.seospider.data.id476788963.id1986286646(noindex);
        objects.add(indexability);
        objects.add(noindex);
        objects.add(lastItem.id1575041401());
        // Blank when the id981921641 check on the final item is true.
        objects.add(id981921641.id1986286646(lastItem) ? "" :
                lastItem.id575491747());
        objects.add(lastItem.id1432038781());

        objects.add(start.id1575041401());
        objects.add(start.id575491747());
        objects.add(start.id1432038781());

        objects.add(context.id(start));
        String cluster = context.id234677204(start);
        objects.add(cluster);
        visitedList.add(cluster);

        objects.addAll(chainDetails);

        return new ChainResult(visitedList, redirectCounts.id1986286646(), containsLoop, objects);
    }

    /**
     * Used when an item's next URL is named by the context but not found by the lookup. A new
     * id1226632114 is built from that URL and the item's id1986286646, with -1 set through
     * id234677204, so the chain can end on an uncrawled target.
     */
    private id995128248 resolveRedirect(id995128248 redirect) {
        id995128248 result = redirect;
        var nextItem = nextUrl(result);
        if (nextItem == null ) {
            final var nextUrl = context.id406866189(redirect);
            if (nextUrl != null) {
                result = new id1226632114(nextUrl, redirect.id1986286646());
                ((id1226632114) result).id234677204(-1);
            }
        }
        return result;
    }

    private id995128248 nextUrl(final id995128248 item) {
        final String nextUrl = context.id406866189(item);
        id995128248 nextItem = null;
        if (nextUrl != null) {
            nextItem = lookup.apply(nextUrl);
        }
        return nextItem;
    }

}
