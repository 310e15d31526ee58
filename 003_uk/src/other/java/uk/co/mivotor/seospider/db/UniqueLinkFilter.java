/*
 * Holds collected links next to an inbound link count holder, and checks whether a link's encoded
 * destination occurs exactly once among them, optionally counting only JS-origin links. Callers
 * fill the mutable links list before querying.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.List;

import seo.spider.results.InboundLinkCounts;
import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.LinkOrigin;

final class UniqueLinkFilter {

  final InboundLinkCounts results;
  final List<AbstractGenericLink> links;

  UniqueLinkFilter() {
    this.results = new InboundLinkCounts();
    this.links = new ArrayList<>();
  }

  /**
   * The scan is linear over links. It returns false both for zero matches and for two or more, and
   * the argument counts as a match if it is itself in links.
   */
  final boolean hasSingleMatch(final AbstractGenericLink link) {
    var matches = links.stream().filter(l -> {
      if (l.getEncodedDestination().equals(link.getEncodedDestination())) {
        return true;
      } else {
        return false;
      }
    }).count();
    if (matches == 1) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * A link counts only if both its destination matches and its origin is JS, so non-JS duplicates
   * are ignored.
   */
  final boolean hasSingleJsMatch(final AbstractGenericLink link) {
    var matches = links.stream().filter(l -> {
      if (l.getEncodedDestination().equals(link.getEncodedDestination())
          && l.getOrigin() == LinkOrigin.JS) {
        return true;
      } else {
        return false;
      }
    }).count();
    if (matches == 1) {
      return true;
    } else {
      return false;
    }
  }

}
