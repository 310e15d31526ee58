/*
 * Collects links alongside a Results object and reports whether a destination occurs exactly once
 * among them, either overall or among JS-originated links only.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.List;

import seo.spider.results.Results;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkOrigin;

final class LinkRecorder {

  final Results results = new Results();

  final List<Link> links = new ArrayList<>();


  final boolean containsOnce(Link link) {
    // Zero matches and multiple matches both give false.
    return links.stream()
        .filter(l -> l.dst().equals(link.dst()))
        .count() == 1L;
  }


  final boolean containsOnceFromJs(Link link) {
    return links.stream()
        .filter(l -> l.dst().equals(link.dst()) && l.origin() == LinkOrigin.JS)
        .count() == 1L;
  }
}
