/*
 * Static yes/no checks on a page's LinkEntries, each a single lookup or pass over the links.
 */
package uk.co.mivotor.seospider.upgrade;

import seo.spider.results.LinkEntries;

import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.RedirectMetaRefreshLink;

public final class LinkPredicates {
  public static boolean isRedirect(final LinkEntries source) {
    return !source.getLinks().isEmpty();
  }

  /**
   * Only the first meta refresh link is checked; having none gives false.
   */
  public static boolean isSelfRefMetaRefresh(final LinkEntries source) {
    final var redirectLinks = source.getByType(LinkType.REDIRECT_META_REFRESH);
    return !redirectLinks.isEmpty() && ((RedirectMetaRefreshLink) redirectLinks.get(0)).isSelfLink();
  }

  /**
   * True when any link leads somewhere other than encodedUrl; for example, links to a and b with
   * encodedUrl a give true, and no links give false.
   */
  public static boolean isCanonicalised(final LinkEntries source, final String encodedUrl) {
    return source.getAllLinks().stream().filter(link -> !link.getEncodedDestination().equals(encodedUrl)).findFirst().isPresent();
  }
}
