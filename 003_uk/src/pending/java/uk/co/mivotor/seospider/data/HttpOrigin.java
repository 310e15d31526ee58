package uk.co.mivotor.seospider.data;

/**
 * Builder that sets the origin to HTTP and makes rel next links.
 */
public final class HttpOrigin extends AbstractLinkBuilder {

  public HttpOrigin() {
    origin = LinkOrigin.HTTP;
  }

  public final RelNextHttpLink buildRelNextHttpLink() {
    return new RelNextHttpLink(this);
  }

  @Override
  protected final AbstractLinkBuilder self() {
    return this;
  }

  @Override
  public final AbstractGenericLink build() {
    // The generic build always gives a RelNextHttpLink.
    return buildRelNextHttpLink();
  }
}
