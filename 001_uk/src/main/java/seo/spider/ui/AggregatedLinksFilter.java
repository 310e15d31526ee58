/*
 * Defines five labelled link filters for aggregated link views: internal and external scope,
 * followed and not-followed links as reported by isValid, and self links. getFilters returns each
 * filter in declaration order in a new LinkedList, so callers can change the returned list without
 * affecting the enum.
 */
package seo.spider.ui;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table.Filter;

enum AggregatedLinksFilter {
    INTERNAL(new Filter<>(Messages.translate("details.links.aggregatedviews.aggregatedlinksfilter.internal"), l -> l.getScope() == LinkScope.INTERNAL)),
    EXTERNAL(new Filter<>(Messages.translate("details.links.aggregatedviews.aggregatedlinksfilter.external"), l -> l.getScope() == LinkScope.EXTERNAL)),
    FOLLOW(new Filter<>(Messages.translate("details.links.aggregatedviews.aggregatedlinksfilter.follow"), Link::isValid)),
    NO_FOLLOW(new Filter<>(Messages.translate("details.links.aggregatedviews.aggregatedlinksfilter.nofollow"), l -> !l.isValid())),
    SELF_REFERENCING(new Filter<>(Messages.translate("details.links.aggregatedviews.aggregatedlinksfilter.ignoreselfreferencing"), Link::isSelfLink));

    /**
     * Built once per constant, so its label is translated when the enum class is initialised.
     */
    private final Filter<Link> filter;

    AggregatedLinksFilter(Filter<Link> filter) {
        this.filter = filter;
    }

    /**
     * Maps each constant to its filter; the order of the constants sets the order the filters are
     * shown in.
     */
    static List<Filter<Link>> getFilters() {
        return Stream.of(AggregatedLinksFilter.values())
                .map(aliv -> aliv.filter)
                .collect(Collectors.toCollection(LinkedList::new));
    }
}
