package seo.spider.seoelements;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import seo.spider.results.UrlValidationError;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Traverses the forward link graph from a starting page.
 */
public final class LinkGraphTraverser {

    /** The pages visited by all traversals so far. */
    private final Set<AbstractLink> visited;

    /** The backing {@link id284993349}'s url map for fast fetching of pages to traverse through. */
    private final Map<String, AbstractLink> pagesByUrl;

    /**
     * Construct a {@link LinkGraphTraverser} with the results from which forward links
     * will be traversed.
     */
    public LinkGraphTraverser(final UrlValidationError results) {
        // The visited set persists across calls, so later traversals skip pages reached earlier
        // and each page is returned at most once overall.
        visited = new HashSet<>();
        pagesByUrl = results.id142006137();
    }

    /**
     * Do a depth first forward link traversal from {@code start} and return the reached
     * pages that pass the given {@code predicate}.
     * <p>
     * Note that a traversal will only start if {@link
     * seo.spider.spider.id995128248#id1986286646} accepts the given {@code start} page
     * and it hasn't been visited by prior traversals, or else nothing is to be done.
     *
     * @param start     page to start the traversal
     * @param predicate filter for the returned pages
     * @return the pages that got traversed through and pass the predicate
     */
    public Collection<AbstractLink> reachable(final AbstractLink start,
                                                                  final Predicate<AbstractLink> predicate) {
        final var reachable = new HashSet<AbstractLink>();
        // add returns false for a page already visited, which ends the call with an empty result.
        if (seo.spider.spider.CrawlLimits.isMaxValue(start) && visited.add(start)) {
            reachable.add(start);
            final var pending = new ArrayDeque<AbstractLink>();
            pending.push(start);
            while (!pending.isEmpty()) {
                // iterative depth first traversal using a stack
                final var current = pending.pop();
                // Targets missing from the url map are dropped. visited::add marks a page before
                // the final check, so a page rejected by that check is never tried again.
                final var next = current.id1730246999().stream()
                        .map(Link::id1434253325)
                        .map(pagesByUrl::get)
                        .filter(Objects::nonNull)
                        .filter(PageRecord::id1970062486)
                        .filter(visited::add)
                        .filter(seo.spider.spider.CrawlLimits::id1986286646)
                        .collect(Collectors.toSet());
                next.forEach(pending::push);
                reachable.addAll(next);
            }
        }
        // The predicate filters only the output; rejected pages are still traversed through.
        reachable.removeIf(page -> !predicate.test(page));
        return reachable;
    }

}
