package uk.co.mivotor.seospider.data;

/**
 * Builds amphtml links found in HTML, with the origin set to HTML.
 */
public final class HtmlOrigin extends AbstractLinkBuilder {

    public HtmlOrigin() {
        origin = LinkOrigin.HTML;
    }

    @Override
    public final AmpHtmlLink build() {
        return new AmpHtmlLink(this);
    }
}
