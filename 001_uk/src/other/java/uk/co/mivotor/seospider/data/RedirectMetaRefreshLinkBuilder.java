/*
 * Builds a RedirectMetaRefreshLink, with the origin preset to HTML and the remaining fields set
 * through the inherited LinkBuilder setters.
 */
package uk.co.mivotor.seospider.data;

public final class RedirectMetaRefreshLinkBuilder extends LinkBuilder<RedirectMetaRefreshLinkBuilder> {
  public RedirectMetaRefreshLinkBuilder() {
    origin = LinkOrigin.HTML;
  }

  @Override
  public final RedirectMetaRefreshLink build() {
    return new RedirectMetaRefreshLink(this);
  }

  @Override
  protected final RedirectMetaRefreshLinkBuilder self() { return this; }
}
