package uk.co.mivotor.seospider.data;

/**
 * Builder that sets the origin to HTML and makes AMP HTML links.
 */
public final class HtmlOrigin extends AbstractLinkBuilder {

  public HtmlOrigin() {
    origin = LinkOrigin.HTML;
  }

  public final AmpHtmlLink buildAmpHtmlLink() {
    return new AmpHtmlLink(this);
  }

  @Override
  protected final AbstractLinkBuilder self() {
    return this;
  }

  @Override
  public final AbstractGenericLink build() {
    // The generic build always gives an AmpHtmlLink.
    return buildAmpHtmlLink();
  }
}
