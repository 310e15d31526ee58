package uk.co.mivotor.seospider.data;

/**
 * Builder that sets the origin to HTTP and makes rel next links.
 */
public final class HttpOrigin extends LinkBuilder {

  public HttpOrigin() {
    origin = LinkOrigin.HTTP;
  }

  public final RelNextHttpLink buildRelNextHttpLink() {
    return new RelNextHttpLink(this);
  }

  @Override
  protected final LinkBuilder setCrawlable() {
    return this;
  }

  @Override
  public final AbstractGenericLink self() {
    // The generic build always gives a RelNextHttpLink.
    return buildRelNextHttpLink();
  }
}
