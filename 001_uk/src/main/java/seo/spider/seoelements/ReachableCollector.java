package seo.spider.seoelements;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.PageRecord;
import seo.spider.spider.CrawlLimits;
import seo.spider.results.ResultsStorage;

/**
 * Walks a start page's outgoing links, collecting the pages reached.
 */
public final class ReachableCollector {

    /** Links already traversed, shared across calls so each link is visited once. */
    private final Set<AbstractLink> visited;

    /** Pages by URL, taken from the results. */
    private final Map<String, AbstractLink> pagesByUrl;

    public ReachableCollector(ResultsStorage reporter) {
        this.visited = new HashSet<>();
        this.pagesByUrl = reporter.getKnownUrls();
    }

    /**
     * @param anchor  the link to start traversal from
     * @param include filter applied to the collected links
     * @return the collected links that match {@code include}
     */
    public final Collection<AbstractLink> collectReachable(AbstractLink anchor, Predicate<AbstractLink> include) {
        // Collected pages; a set, so a page reached by several paths appears once.
        Set<AbstractLink> urls = new HashSet<>();

        // Returns empty when the anchor fails the limit check or was already visited in an earlier
        // call, because visited is shared across calls.
        if (!CrawlLimits.isLimitReached((PageRecord) anchor) || !this.visited.add(anchor)) {
            return urls;
        }

        urls.add(anchor);
        Deque<AbstractLink> stack = new ArrayDeque<>();
        stack.push(anchor);

        while (!stack.isEmpty()) {
            AbstractLink node = stack.pop();

            // Outgoing links resolve to pages by URL; unknown or uncrawled targets are dropped.
            // visited.add runs before the limit check, so a page that fails that check is still
            // marked visited and never tried again.
            Collection<AbstractLink> neighbours = node.getLinks().stream()
                .map(Link::getElementPath)
                .map(this.pagesByUrl::get)
                .filter(Objects::nonNull)
                .filter(PageRecord::isInternal)
                .filter(this.visited::add)
                .filter(CrawlLimits::isLimitReached)
                .collect(Collectors.toSet());

            neighbours.forEach(stack::push);
            urls.addAll(neighbours);
        }

        // The include filter runs only after traversal, so excluded pages still pass traversal
        // through to their neighbours.
        urls.removeIf(include.negate());

        return urls;
    }
}
