package uk.co.mivotor.seospider.data;

/** Builder for {@link HreflangHtmlLink} links with an HTML origin. */
public final class HtmlLinkVariant extends LinkOriginBuilder {

  public HtmlLinkVariant() {
    origin = LinkOrigin.HTML;
  }

  /**
   * Every build with this builder gives an HreflangHtmlLink with the HTML origin.
   */
  public HreflangHtmlLink toBuilder() {
    return new HreflangHtmlLink(this);
  }

  @Override
  public AbstractGenericLink self() {
    return (toBuilder());
  }
}
