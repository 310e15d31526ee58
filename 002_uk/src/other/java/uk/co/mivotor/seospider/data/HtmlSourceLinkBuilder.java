/*
 * Link builder with origin HTML that turns its settings into a CssLink on build; self hands the
 * base class this same instance.
 */
package uk.co.mivotor.seospider.data;

public final class HtmlSourceLinkBuilder
    extends LinkBuilder {

  public HtmlSourceLinkBuilder() {
    origin = LinkOrigin.HTML;
  }

  @Override
  protected final LinkBuilder self() {
    return this;
  }

  public final CssLink newLinkBuilder() {
    return new CssLink(this);
  }

  @Override
  public final AbstractGenericLink build() {
    return newLinkBuilder();
  }
}
