package uk.co.mivotor.seospider.tables;

import java.util.ArrayList;
import java.util.List;

import seo.spider.results.InboundLinkCounts;
import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.LinkOrigin;

/**
 * Collects the links pointing at one target together with their counts. Two links are treated as
 * the same inlink when their destinations are equal.
 */
final class LinkInlinkCounter {
  final InboundLinkCounts results = new InboundLinkCounts();
  final List<AbstractGenericLink> links = new ArrayList<>();
  /**
   * True only when exactly one collected link shares the given link's destination. The given link
   * is counted too if it is in the list, and a null destination in the list throws.
   */
  final boolean isSingleInlink(final AbstractGenericLink inlink) {
    if (links.stream().filter(l -> l.getEncodedDestination().equals(inlink.getEncodedDestination())).count() == 1) {
      return true;
    }
    return false;
  }
  /**
   * Same count as isSingleInlink, but only links whose origin is JS take part.
   */
  final boolean isSingleJsInlink(final AbstractGenericLink inlink) {
    if (links.stream().filter(l -> {
      if (l.getEncodedDestination().equals(inlink.getEncodedDestination()) && l.getOrigin() == LinkOrigin.JS) {
        return true;
      }
      return false;
    }).count() == 1) {
      return true;
    }
    return false;
  }
}
