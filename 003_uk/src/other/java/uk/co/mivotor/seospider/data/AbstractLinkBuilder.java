/*
 * Holds the fields shared by every link under construction and offers chained setters that return
 * the concrete builder through self(). Subclass-specific calls can therefore follow the shared
 * ones in the same chain. Until a setter is called, each field holds an UNKNOWN, UNDEF or
 * empty-string default, and build() turns the current values into a link.
 */
package uk.co.mivotor.seospider.data;

public abstract class AbstractLinkBuilder<T extends AbstractLinkBuilder<T>> {

  protected LinkScope scope = LinkScope.UNKNOWN;
  protected LinkOrigin origin = LinkOrigin.UNKNOWN;
  protected String source = "";
  protected String destination = "";
  protected LinkPathType pathType = LinkPathType.UNDEF;
  protected String elementPosition = "";
  protected String elementPath = "";

  public final T setScope(LinkScope pScope) {
    this.scope = pScope;
    return self();
  }

  public final T setOrigin (LinkOrigin pOrigin) {
    this.origin = pOrigin;
    return self();
  }

  public final T setSource(String pSource) {
    this.source = pSource;
    return self();
  }

  public final T setDestination(String pDestination) {
    this.destination = pDestination;
    return self();
  }

  public final T setPathType(LinkPathType pPathType) {
    this.pathType = pPathType;
    return self();
  }

  public final T setElementPosition(String pElementPosition) {
    this.elementPosition = pElementPosition;
    return self();
  }

  public final T setElementPath(String pElementPath) {
    this.elementPath = pElementPath;
    return self();
  }

  /**
   * Subclasses return themselves here so each setter keeps the subclass type. For example, new
   * HtmlLinkBuilder3().setSource(s) is still a HtmlLinkBuilder3.
   */
  protected abstract T self();

  public abstract AbstractGenericLink build();
  }
