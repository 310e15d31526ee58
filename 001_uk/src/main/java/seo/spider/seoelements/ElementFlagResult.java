/*
 * Holds a flag together with its related links; the list reference is stored and returned exactly
 * as given, with no copy.
 */
package seo.spider.seoelements;

import java.util.List;

import uk.co.mivotor.seospider.data.Link;

final class ElementFlagResult {

  private final boolean flagged;
  private final List<Link> urls;

  public ElementFlagResult(final boolean flagged, final List<Link> urls) {
    this.flagged = flagged;
    this.urls = urls;
  }

  public final List<Link> getUrls() {
    return urls;
  }

  public final boolean isFlagged() {
    return flagged;
  }

}
