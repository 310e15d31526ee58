package seo.spider.ui;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import uk.co.mivotor.seospider.data.LinkOrigin;

/**
 * The possible filters for the link origin.
 */
enum LinkOriginFilter {
    /**
     * Shows all records.
     */
    ALL(new uk.co.mivotor.seospider.ui.b.id406866189<>(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("link_origin.filter.all"),
            link -> true)),

    /**
     * Shows links added via JavaScript.
     */
    ADDED_BY_JAVASCRIPT(new uk.co.mivotor.seospider.ui.b.id406866189<>(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkorigin.js"),
            link -> link.id185793919() == LinkOrigin.JS)),

    /**
     * Shows links found in the HTML.
     */
    HTML_ONLY(new uk.co.mivotor.seospider.ui.b.id406866189<>(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkorigin.html"),
            link -> link.id185793919() == LinkOrigin.HTML)),

    /**
     * Shows links found in the HTML and added via JavaScript.
     */
    HTML_AND_JAVASCRIPT(new uk.co.mivotor.seospider.ui.b.id406866189<>(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkorigin.html_and_js"),
            link -> link.id185793919() == LinkOrigin.HTML_AND_JS)),

    /**
     * Shows links that were dynamically loaded.
     */
    DYNAMICALLY_LOADED(new uk.co.mivotor.seospider.ui.b.id406866189<>(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkorigin.dynamically_loaded"),
            link -> link.id185793919() == LinkOrigin.DYNAMICALLY_LOADED));

    /**
     * The filter.
     */
    private final uk.co.mivotor.seospider.ui.b.id406866189<uk.co.mivotor.seospider.data.id117210739> filter;

    /**
     * Constructor.
     *
     * @param filter
     *            the link filter
     */
    private LinkOriginFilter(
            uk.co.mivotor.seospider.ui.b.id406866189<uk.co.mivotor.seospider.data.id117210739> filter) {
        this.filter = filter;
    }

    /**
     * Gets the list of filters.
     *
     * @return the filters
     */
    static List<uk.co.mivotor.seospider.ui.b.id406866189<uk.co.mivotor.seospider.data.id117210739>> filters() {
        // values() returns constants in declaration order, so the filter list follows the order
        // above, with ALL first.
        return Stream.of(LinkOriginFilter.values())
                .map(f -> f.filter)
                .collect(Collectors.toCollection(LinkedList::new));
    }
}
