/*
 * Base builder that holds the fields every link shares, all with non-null defaults. Each setter
 * returns self(), so calls can be chained, and subclasses supply self and build.
 */
package uk.co.mivotor.seospider.data;

public abstract class LinkBuilder<T extends LinkBuilder<T>> {
  protected LinkScope scope = LinkScope.UNKNOWN;
  protected LinkOrigin origin = LinkOrigin.UNKNOWN;
  protected String url = "";
  protected String title = "";
  protected LinkPathType pathType = LinkPathType.UNDEF;
  protected String altText = "";
  protected String anchor = "";

  public final T setScope(LinkScope scope) {
    this.scope = scope;
    return this.self();
  }

  public final T setOrigin(LinkOrigin origin) {
    this.origin = origin;
    return this.self();
  }

  public final T setUrl(String url) {
    this.url = url;
    return this.self();
  }

  public final T setTitle(String title) {
    this.title = title;
    return this.self();
  }

  public final T setPathType(LinkPathType pathType) {
    this.pathType = pathType;
    return this.self();
  }

  public final T setAltText(String altText) {
    this.altText = altText;
    return this.self();
  }

  public final T setAnchor(String anchor) {
    this.anchor = anchor;
    return this.self();
  }

  /**
   * HtmlLinkBuilder, ScriptLinkBuilder and ExtendedLinkBuilder implement this by passing
   * themselves to a link constructor through create.
   */
  public abstract id1986286646 build();

  /**
   * Must return this, typed as T, so that chained setters keep working on the same builder.
   */
  protected abstract T self();
}
