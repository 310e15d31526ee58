/*
 * Builds an HreflangHtmlLink, with the origin preset to HTML and the remaining fields filled by
 * the inherited LinkBuilder setters.
 */
package uk.co.mivotor.seospider.data;

public final class HtmlAlternateLinkBuilder extends LinkBuilder<HtmlAlternateLinkBuilder> {
  public HtmlAlternateLinkBuilder() {
    origin = LinkOrigin.HTML;
  }

  @Override
  public final HreflangHtmlLink build() {
    return new HreflangHtmlLink(this);
  }

  @Override
  protected final HtmlAlternateLinkBuilder self() {
    return this;
  }
}
