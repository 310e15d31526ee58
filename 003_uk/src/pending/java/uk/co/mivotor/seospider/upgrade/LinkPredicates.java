package uk.co.mivotor.seospider.upgrade;

import seo.spider.results.LinkSource;

import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.RedirectMetaRefreshLink;

public final class LinkPredicates {
  public static boolean hasLinks(final LinkSource source) {
    return !source.getLinks().isEmpty();
  }

  public static boolean hasMetaRefreshRedirect(final LinkSource source) {
    final var redirectLinks = source.getByType(LinkType.REDIRECT_META_REFRESH);
    return !redirectLinks.isEmpty() && ((RedirectMetaRefreshLink) redirectLinks.get(0)).isImmediate();
  }

  public static boolean hasLinkFrom(final LinkSource source, final String encodedUrl) {
    return source.getAllLinks().stream().filter(link -> !link.getEncodedDestination().equals(encodedUrl)).findFirst().isPresent();
  }
}
