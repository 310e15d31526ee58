/*
 * Builds a RedirectHttpRefreshLink, with the origin preset to HTTP and the other fields set
 * through the inherited setters.
 */
package uk.co.mivotor.seospider.data;

public final class HttpLinkBuilder extends LinkBuilder<HttpLinkBuilder> {
  public HttpLinkBuilder() {
    origin = LinkOrigin.HTTP;
  }

  @Override
  public final RedirectHttpRefreshLink build() {
    return new RedirectHttpRefreshLink(this);
  }

  @Override
  protected final HttpLinkBuilder self() { return this; }
}
