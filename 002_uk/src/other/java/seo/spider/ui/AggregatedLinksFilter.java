/*
 * Builds the fixed set of filters for an aggregated list of links, each constant pairing a text
 * looked up by key with a predicate over a link item. INTERNAL and EXTERNAL compare the item's
 * scope with LinkScope, FOLLOW and NO_FOLLOW use one boolean check and its negation so every item
 * passes exactly one of them, and SELF_REFERENCING uses a second boolean check. getFilters hands
 * these filter objects out as a plain list.
 */
package seo.spider.ui;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import uk.co.mivotor.seospider.data.LinkScope;

/**
 * Filters used to filter the aggregated links list
 */
enum AggregatedLinksFilter {

    /**
     * Filter internal links
     */
    INTERNAL(new uk.co.mivotor.seospider.ui.b.id406866189<>(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.links.aggregatedviews.aggregatedlinksfilter.internal"),
            item -> item.id142006137() == LinkScope.INTERNAL)),

    /**
     * Filter external links
     */
    EXTERNAL(new uk.co.mivotor.seospider.ui.b.id406866189<>(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.links.aggregatedviews.aggregatedlinksfilter.external"),
            item -> item.id142006137() == LinkScope.EXTERNAL)),

    /**
     * Filter follow links
     */
    FOLLOW(new uk.co.mivotor.seospider.ui.b.id406866189<>(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.links.aggregatedviews.aggregatedlinksfilter.follow"),
            uk.co.mivotor.seospider.data.id117210739::id896187477)),

    /**
     * Filter no-follow links
     */
    NO_FOLLOW(new uk.co.mivotor.seospider.ui.b.id406866189<>(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.links.aggregatedviews.aggregatedlinksfilter.nofollow"),
            item -> !item.id896187477())),

    /**
     * Filter self references
     */
    SELF_REFERENCING(new uk.co.mivotor.seospider.ui.b.id406866189<>(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.links.aggregatedviews.aggregatedlinksfilter.ignoreselfreferencing"),
            uk.co.mivotor.seospider.data.id117210739::id945878610));

    /**
     * The filter
     */
    private final uk.co.mivotor.seospider.ui.b.id406866189<uk.co.mivotor.seospider.data.id117210739> filter;

    /**
     * Construct the aggregate link filter
     *
     * @param filter the filter
     */
    AggregatedLinksFilter(final uk.co.mivotor.seospider.ui.b.id406866189<uk.co.mivotor.seospider.data.id117210739> filter) {
        // Each filter object is created once when the enum class loads, so the same instance is
        // shared by every list that getFilters returns.
        this.filter = filter;
    }

    /**
     * Get the list of filters
     * @return the list
     */
    static List<uk.co.mivotor.seospider.ui.b.id406866189<uk.co.mivotor.seospider.data.id117210739>> getFilters() {
        // A new LinkedList is built on each call, in declaration order (INTERNAL, EXTERNAL,
        // FOLLOW, NO_FOLLOW, SELF_REFERENCING), so a caller can add or remove entries without
        // changing what later calls get.
        return Stream.of(AggregatedLinksFilter.values())
                .map(entry -> entry.filter)
                .collect(Collectors.toCollection(LinkedList::new));
    }
}
