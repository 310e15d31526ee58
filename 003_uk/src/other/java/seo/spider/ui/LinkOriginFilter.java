/*
 * Defines the fixed set of link-origin filters offered for link tables. Each is a labelled
 * predicate on a link's origin, and allFilters lists them in declaration order with ALL first.
 */
package seo.spider.ui;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.table.TableFilter;

enum LinkOriginFilter {

    ALL(new TableFilter<>(Messages.get("link_origin.filter.all"), (link) -> true)),

    /**
     * Each filter except ALL matches exactly one LinkOrigin, so an HTML_AND_JS link passes neither
     * the JavaScript filter nor the HTML-only filter.
     */
    ADDED_BY_JAVASCRIPT(
            new TableFilter<>(Messages.get("linkorigin.js"), link -> link.getOrigin() == LinkOrigin.JS)),

    HTML_ONLY(new TableFilter<>(Messages.get("linkorigin.html"), link -> link.getOrigin() == LinkOrigin.HTML)),

    HTML_AND_JAVASCRIPT(
            new TableFilter<>(Messages.get("linkorigin.html_and_js"), link -> link.getOrigin() == LinkOrigin.HTML_AND_JS)),

    DYNAMICALLY_LOADED(
            new TableFilter<>(Messages.get("linkorigin.dynamically_loaded"), link -> link.getOrigin() == LinkOrigin.DYNAMICALLY_LOADED));

    private final TableFilter<Link> filter;

    LinkOriginFilter(TableFilter<Link> filter) {
        this.filter = filter;
    }

    /**
     * Builds a new LinkedList on each call, holding one filter per constant in declaration order.
     */
    static List<TableFilter<Link>> allFilters() {
        return Stream.of(LinkOriginFilter.values())
                .map(filterOption -> filterOption.filter)
                .collect(Collectors.toCollection(LinkedList<TableFilter<Link>>::new));
    }

}
