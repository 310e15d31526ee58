package seo.spider.ui;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * A {@link ItemLookup} uses the provided {@link seo.spider.results.id1575318163},
 * in order to perform element matches and lookups.
 *
 */
final class ResultsItemLookup implements ItemLookup {

    private final seo.spider.results.CrawlContext results;
    private final Function<uk.co.mivotor.seospider.data.AbstractLink, List<uk.co.mivotor.seospider.data.Link>> expander;

    /**
     * Constructs a new {@link ResultsItemLookup} on the provided {@link seo.spider.results.id1575318163}.
     *
     * @param results  the results to lookup on
     * @param expander a function that provides the list of items to display for a given element
     */
    ResultsItemLookup(seo.spider.results.CrawlContext results,
                      Function<uk.co.mivotor.seospider.data.AbstractLink, List<uk.co.mivotor.seospider.data.Link>> expander) {
        this.results = results;
        this.expander = expander;
    }

    @Override
    public final List<uk.co.mivotor.seospider.data.Link> lookupCurrent(uk.co.mivotor.seospider.data.AbstractLink element) {
        List<uk.co.mivotor.seospider.data.Link> items = Collections.emptyList();
        // This lookup returns null when the element has no counterpart in the results, and an
        // empty list is then returned instead of calling the expander.
        uk.co.mivotor.seospider.data.AbstractLink futureElement = uk.co.mivotor.seospider.parity.DiffResolver.id1986286646(results, element);
        if (futureElement != null) {
            items = expander.apply(futureElement);
        }
        return items;
    }

    @Override
    public final List<uk.co.mivotor.seospider.data.Link> lookupPrevious(uk.co.mivotor.seospider.data.AbstractLink element) {
        List<uk.co.mivotor.seospider.data.Link> items = Collections.emptyList();
        // As with the current lookup, a missing previous element returns an empty list rather than
        // null.
        uk.co.mivotor.seospider.data.AbstractLink previous = uk.co.mivotor.seospider.parity.DiffResolver.id142006137(results, element);
        if (previous != null) {
            items = expander.apply(previous);
        }
        return items;
    }
}
