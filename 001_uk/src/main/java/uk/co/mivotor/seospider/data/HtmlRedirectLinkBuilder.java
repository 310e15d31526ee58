/*
 * Builds a FontLink, with the origin preset to HTML and the other fields set through the inherited
 * LinkBuilder setters.
 */
package uk.co.mivotor.seospider.data;

public final class HtmlRedirectLinkBuilder extends LinkBuilder<HtmlRedirectLinkBuilder> {
  public HtmlRedirectLinkBuilder() {
    origin = LinkOrigin.HTML;
  }

  @Override
  public final FontLink build() {
    return new FontLink(this);
  }

  @Override
  protected final HtmlRedirectLinkBuilder self() { return this; }
}
