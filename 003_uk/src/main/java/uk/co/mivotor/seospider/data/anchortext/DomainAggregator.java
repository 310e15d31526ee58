/*
 * Aggregator that counts a group's unique links by distinct encoded source.
 */
package uk.co.mivotor.seospider.data.anchortext;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.data.Link;

public final class DomainAggregator extends AnchorTextAggregator
{

  public DomainAggregator(Supplier<List<String>> excludedPatterns)
  {
    super(excludedPatterns);
  }

  @Override
  final int countDistinct(List<Link> links) {
    return (int)links
            .stream()
            .map(Link::getEncodedSource)
            .distinct()
            .count();
  }
}
