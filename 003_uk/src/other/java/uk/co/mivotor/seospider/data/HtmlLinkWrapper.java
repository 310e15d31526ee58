package uk.co.mivotor.seospider.data;

/**
 * Builds JavaScript links found in HTML, with the origin set to HTML.
 */
public final class HtmlLinkWrapper extends AbstractLinkBuilder {

    public HtmlLinkWrapper() {
        origin = LinkOrigin.HTML;
    }

    @Override
    public final JsLink build() {
        return new JsLink(this);
    }
}
