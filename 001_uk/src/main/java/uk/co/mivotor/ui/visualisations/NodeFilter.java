/*
 * Decides which crawled pages can be shown as chart nodes and finds the top node of a chart.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.Optional;

import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;

public final class NodeFilter {

  public static boolean isDisplayable(final PageRecord rec) {
    return !rec.isNofollow() && (ResponseChecks.isXmlContent(rec) || rec.isRobotsBlocked());
  }

  public static Optional<AbstractLink> findTopVisibleNode(UrlListView urls) {
    int depth = 0;
    Optional<AbstractLink> firstNode = findFirstNodeAtDepth(depth, urls);
    // Each robots-blocked hit moves the search one depth deeper; for example, a blocked start page
    // at depth 0 leads to depth 1, and a depth with no match ends with an empty result.
    while (firstNode.isPresent() && firstNode.get().isRobotsBlocked()) {
      depth++;
      firstNode = findFirstNodeAtDepth(depth, urls);
    }
    return firstNode;
  }

  private static Optional<AbstractLink> findFirstNodeAtDepth(int depth, UrlListView urls) {
    return urls.urls().stream()
        .filter(link -> link.getDepth() == depth)
        .filter(link -> ResponseChecks.isXmlContent(link) && DataChecks.isStatus2xx(link) || link.isRobotsBlocked())
        .findFirst();
  }
}
