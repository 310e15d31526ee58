/*
 * Base of the link builders. It holds the fields every link is built from, with UNKNOWN, UNDEF or
 * empty defaults, and offers fluent setters. The type parameter is the concrete builder, and each
 * setter returns self(), so a chain keeps that type and can go on to subclass setters before
 * build().
 */
package uk.co.mivotor.seospider.data;

import uk.co.mivotor.seospider.data.link.LinkCrawlability;

public abstract class LinkBuilder<T extends LinkBuilder<T>> {
  /**
   * These fields are protected so subclass constructors can preset values, as the concrete
   * builders do for origin.
   */
  protected LinkScope scope = LinkScope.UNKNOWN;
  protected LinkOrigin origin = LinkOrigin.UNKNOWN;
  protected String encodedSource = "";
  protected String encodedDestination = "";
  protected LinkPathType pathType = LinkPathType.UNDEF;
  protected String elementPath = "";
  protected String elementPosition = "";
  protected String note = "";
  protected LinkCrawlability crawlability = LinkCrawlability.UNDEF;

  abstract public AbstractGenericLink build();

  public final T setScope(final LinkScope scope) {
    this.scope = scope;
    return self();
  }

  public final T setOrigin(final LinkOrigin origin) {
    this.origin = origin;
    return self();
  }

  public final T setEncodedSource(final String encodedSource) {
    this.encodedSource = encodedSource;
    return self();
  }

  /**
   * Sets destination, path type and scope together, overwriting any earlier values. For example,
   * setScope(s).setPathInfo(p) ends with p's scope, not s.
   */
  public final T setPathInfo(final LinkPathInfo pathInfo) {
    this.encodedDestination = pathInfo.getPath();
    this.pathType = pathInfo.getPathType();
    this.scope = pathInfo.getScope();
    return self();
  }

  public final T setEncodedDestination(final String encodedDestination) {
    this.encodedDestination = encodedDestination;
    return self();
  }

  public final T setPathType(final LinkPathType pathType) {
    this.pathType = pathType;
    return self();
  }

  public final T setElementPath(final String elementPath) {
    this.elementPath = elementPath;
    return self();
  }

  public final T setElementPosition(final String elementPosition) {
    this.elementPosition = elementPosition;
    return self();
  }

  public final T setNote(final String note) {
    this.note = note;
    return self();
  }

  /**
   * Shorthand for setCrawlability(LinkCrawlability.CRAWLABLE).
   */
  public final T setCrawlable() {
    this.crawlability = LinkCrawlability.CRAWLABLE;
    return self();
  }

  public final T setCrawlability(final LinkCrawlability v) {
    this.crawlability = v;
    return self();
  }

  protected abstract T self();
}
