package uk.co.mivotor.seospider.data;

/**
 * Builder that sets the origin to HTML and makes AMP HTML links.
 */
public final class HtmlOrigin extends LinkBuilder {

  public HtmlOrigin() {
    origin = LinkOrigin.HTML;
  }

  public final AmpHtmlLink buildAmpHtmlLink() {
    return new AmpHtmlLink(this);
  }

  @Override
  protected final LinkBuilder setCrawlable() {
    return this;
  }

  @Override
  public final AbstractGenericLink self() {
    // The generic build always gives an AmpHtmlLink.
    return buildAmpHtmlLink();
  }
}
