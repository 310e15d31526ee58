/*
 * Fixed set of link filters for the aggregated links panel, each pairing a localised label with a
 * test on a Link. allFilters hands every filter to the table in declaration order.
 */
package seo.spider.ui;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.table.TableFilter;

/**
 * Predefined filters for the aggregated links panel.
 */
enum AggregatedLinksFilter {
	INTERNAL(
			new TableFilter<>(
					Messages.get("details.links.aggregatedviews.aggregatedlinksfilter.internal"),
					(Link link) -> {
						// Matches only links whose scope is exactly INTERNAL. Any other scope
						// value falls outside both this filter and EXTERNAL.
						return link.getScope() == LinkScope.INTERNAL;
					}
			)
	),

	EXTERNAL(
			new TableFilter<>(
					Messages.get("details.links.aggregatedviews.aggregatedlinksfilter.external"),
					(Link link) -> {
						return link.getScope() == LinkScope.EXTERNAL;
					}
			)
	),

	FOLLOW(
			new TableFilter<>(
					Messages.get("details.links.aggregatedviews.aggregatedlinksfilter.follow"),
					(Link link) -> {
						return link.isFollow();
					}
			)
	),
	/**
	 * This test is the exact negation of FOLLOW, so each link matches exactly one of the two.
	 */
	NO_FOLLOW(
			new TableFilter<>(
					Messages.get("details.links.aggregatedviews.aggregatedlinksfilter.nofollow"),
					(Link link) -> {
						return !link.isFollow();
					}
			)
	),

	SELF_REFERENCING(
			new TableFilter<>(
					Messages.get("details.links.aggregatedviews.aggregatedlinksfilter.ignoreselfreferencing"),
					(Link link) -> {
						// Keeps links for which isSelfReferencing returns true.
						return link.isSelfReferencing();
					}
			)
	),

	;


	/**
	 * Each constant owns one filter instance, built once when the enum is loaded, so the label
	 * text is fixed at that moment.
	 */
	private final TableFilter<Link> filter;

	AggregatedLinksFilter(
			final TableFilter<Link> filter
	) {
		this.filter = filter;
	}

	/**
	 * Builds a new LinkedList on every call in values() order. With the five constants above, the
	 * list always has five entries, INTERNAL first and SELF_REFERENCING last. Callers may change
	 * the list without touching the enum.
	 */
	static List<TableFilter<Link>> allFilters() {
		return Stream.of(values())
				.map(linkFilter -> linkFilter.filter)
				.collect(Collectors.toCollection(LinkedList::new));
	}
}
