/*
 * Aggregator that counts a group's unique links by distinct encoded destination, so repeat links
 * to one target count once.
 */
package uk.co.mivotor.seospider.data.anchortext;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.data.Link;

public final class PageAggregator extends AnchorTextAggregator {
   public PageAggregator(Supplier<List<String>> excludedPatterns) {
      super(excludedPatterns);
   }

   @Override
   final int countDistinct(List<Link> links) {
      return (int)links.stream().map(Link::getEncodedDestination).distinct().count();
   }
}
