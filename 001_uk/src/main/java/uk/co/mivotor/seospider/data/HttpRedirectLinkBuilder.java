/*
 * Builds an HttpRedirectLink, with the origin preset to HTTP and the other fields set through the
 * inherited LinkBuilder setters.
 */
package uk.co.mivotor.seospider.data;

public final class HttpRedirectLinkBuilder extends LinkBuilder<HttpRedirectLinkBuilder> {
  public HttpRedirectLinkBuilder() {
    origin = LinkOrigin.HTTP;
  }

  @Override
  public final HttpRedirectLink build() {
    return new HttpRedirectLink(this);
  }

  @Override
  protected final HttpRedirectLinkBuilder self() { return this; }
}
