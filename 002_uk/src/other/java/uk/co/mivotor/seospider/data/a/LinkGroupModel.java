/*
 * Groups AHREF links by a text key and builds one aggregated row per key; subclasses supply only
 * countDistinct. toRows keeps the grouping in an instance map, and toLinks later reads that map.
 * So toLinks must be given rows produced by the most recent toRows call, and one instance should
 * not serve two lists at once.
 */
package uk.co.mivotor.seospider.data.a;

import uk.co.mivotor.seospider.data.anchortext.AggregatedLinks;
import uk.co.mivotor.seospider.data.anchortext.AggregatedLinksBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.id1552810295;
import uk.co.mivotor.seospider.data.LinkElement;

/**
 * Model that groups links into rows by key.
 */
public abstract class LinkGroupModel implements LinkGroupConverter<Link, AggregatedLinks> {

    // Internal state
    private final Map<String, List<Link>> groups = new HashMap<>();
    /**
     * Patterns matched against each row key to set the row's matches flag.
     */
    private final List<String> patterns;

    protected LinkGroupModel(final List<String> patterns) {
        this.patterns = patterns;
    }

    @Override
    public final ObservableList<AggregatedLinks> toRows(final List<Link> links) {
        // Only process AHref links
        final List<Link> ahrefLinks = links.stream()
                .filter(link -> link.getType() == LinkType.AHREF)
                .toList();

        // Group links by key
        final List<AggregatedLinks> rows = new ArrayList<>();
        // Cleared so that toLinks sees only the groups from this call.
        groups.clear();
        // The key is the LinkElement's id945878610 value when it is non-empty, otherwise keyOf,
        // which may itself be "", so links with neither value share one "" group.
        groups.putAll(ahrefLinks.stream()
                .collect(Collectors.groupingBy(link ->
                        LinkElement.id1986286646(link).id945878610().isEmpty()
                            ? keyOf(link)
                                : LinkElement.id1986286646(link).id945878610())));
        // HashMap iteration, so the order of rows is not defined.
        groups.forEach((key, list) -> {
            // How many match the key exactly?
            final int matchingCount = (int) list.stream()
                    .filter(link -> !keyOf(link).isEmpty())
                    .filter(link -> keyOf(link).equals(key))
                    .count();

            // If keyOf gives "" for every link in the group, matchingCount is 0 even for the ""
            // group.
            final int totalCount = list.size();
            final int distinctCount = countDistinct(list);
            final int flaggedCount = (int) list.stream().filter(Link::id896187477).count();
            final int unflaggedCount = totalCount - flaggedCount;

            // Rounds to two decimals; for example 1 of 3 links gives 3333.33, which rounds to 3333
            // and then becomes 33.33. An empty input leaves no groups, so the division never runs.
            final double percentage = Math.round((double) totalCount / ahrefLinks.size() * 10000) / 100.0;

            final boolean matches = id1552810295.id1986286646(key, patterns);

            rows.add(new AggregatedLinksBuilder()
                    .setAnchorText(key)
                    .setAltTextEqualsAnchorText(matchingCount)
                    .setLinksCount(totalCount)
                    .setUniqueLinksCount(distinctCount)
                    .setPercentage(percentage)
                    .setFlaggedCount(flaggedCount)
                    .setUnflaggedCount(unflaggedCount)
                    .setMatches(matches)
                    .build());
        });

        // Create observable list
        return FXCollections.observableArrayList(rows);
    }

    @Override
    public final ObservableList<Link> toLinks(final List<AggregatedLinks> selected) {
        // If a selected key is not in groups, groups::get yields null and Collection::stream
        // throws, so the rows must come from the latest toRows.
        return FXCollections.observableArrayList(selected.stream().map(AggregatedLinks::getKey)
                .map(groups::get)
                .flatMap(Collection::stream)
                .toList());
    }

    abstract int countDistinct(List<Link> links);

    /**
     * Returns "" when the optional value is absent, never null.
     */
    private static String keyOf(final Link link) {
        return LinkElement
                .id1986286646(link)
                .id896187477()
                .orElse("");
    }
}
