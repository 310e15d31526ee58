/*
 * Groups a crawl's hyperlink links by visible text and builds one AggregatedLinks row per group;
 * expand then maps chosen rows back to the links behind them. Both methods share the groups map,
 * so expand works only with rows from the most recent aggregate call on the same instance.
 * Subclasses supply countDistinct, which sets what makes a link unique within a group.
 */
package uk.co.mivotor.seospider.data.anchortext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkElement;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.StringMatcher;

public abstract class AnchorTextAggregator
  implements AnchorTextAggregation<Link, AggregatedLinks>
{
  private final Supplier<List<String>> excludedPatterns;
  /**
   * Rebuilt on each aggregate call and read by expand; not synchronized.
   */
  private final Map<String, List<Link>> groups = new HashMap();

  protected AnchorTextAggregator(Supplier<List<String>> excludedPatterns)
  {
    this.excludedPatterns = excludedPatterns;
  }

  private static String anchorTextOf(Link link)
  {
    return Objects.requireNonNullElse(LinkElement.of(link).getLinkText(), "");
  }

  /**
   * Counts unique links in one group; the rule is set by each subclass.
   */
  abstract int countDistinct(List<Link> links);

  @Override
  public final ObservableList<AggregatedLinks> aggregate(List<Link> links)
  {
    // Only AHREF links are grouped; every other link type is dropped before counting.
    List<Link> hrefLinks = links.stream().filter(link -> (LinkType.AHREF == link.getType())).toList();
    List<AggregatedLinks> aggregated = new ArrayList<>();
    // Cleared first so that groups from an earlier call never leak into this result or into
    // expand.
    this.groups.clear();
    // Group by alt text, falling back to the anchor text when there is no alt text
    this.groups.putAll( (Map) hrefLinks.stream().collect( Collectors.groupingBy(link ->  LinkElement.of(link).getAltText().filter(alt -> !alt.isEmpty())
                    .orElseGet(() -> anchorTextOf(link)) ) ) );

    // Rows come out in HashMap iteration order, not in input order.
    for (Map.Entry<String, List<Link>> entry : this.groups.entrySet()) {
      // Counts links whose non-empty anchor text equals the group key, so links with blank anchor
      // text are never counted.
      int altTextEqualsAnchorTextCount = (int)entry.getValue().stream()
              .filter(link ->
                      !anchorTextOf(link).isEmpty()
              )
              .filter(link -> anchorTextOf(link).equals(entry.getKey()))
              .count();

      int linksCount = entry.getValue().size();
      int uniqueLinksCount = countDistinct(entry.getValue());
      // A link counts as followed when isValid is true; the remainder are counted as nofollow.
      int followedLinksCount = (int)entry.getValue()
              .stream()
              .filter(Link::isValid)
              .count();

      int noFollowLinksCount = linksCount - followedLinksCount;

      // Scaling by 10000, rounding and dividing by 100 keeps two decimals: 3 of 8 links gives
      // 0.375, then 3750, then 37.5. A group exists only if hrefLinks is non-empty, so the divisor
      // is never zero here.
      double percentageOfTotalLinks = Math.round((double) linksCount / hrefLinks.size() * 10000.0D) / 100.0D;

      // The pattern list is fetched from the supplier for each group, so pattern changes are
      // picked up on the next aggregate call.
      boolean nonDescriptive = StringMatcher.matchesAny(entry.getKey(), (List)this.excludedPatterns.get());

      aggregated.add(new AggregatedLinksBuilder()
              .setAnchorText(entry.getKey())
              .setAltTextEqualsAnchorText(altTextEqualsAnchorTextCount)
              .setLinksCount(linksCount)
              .setUniqueLinksCount(uniqueLinksCount)
              .setPercentageOfTotalLinks(percentageOfTotalLinks)
              .setFollowedLinksCount(followedLinksCount)
              .setNoFollowLinksCount(noFollowLinksCount)
              .setNonDescriptive(nonDescriptive)
              .build());
    }

    return FXCollections.observableArrayList(aggregated);
  }

  @Override
  public final ObservableList<Link> expand(List<AggregatedLinks> aggregatedLinks)
  {
    // Looks each row's text up in groups and flattens the matching link lists, in the order the
    // rows are given.
    return FXCollections.observableArrayList(aggregatedLinks.stream()
            .map(aggregate -> aggregate.getAnchorText())
            .map(this.groups::get)
            .flatMap(Collection::stream)
            .toList());
  }
}
