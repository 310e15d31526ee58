package uk.co.mivotor.seospider.data;

/**
 * Builds JavaScript redirect links, with the origin set to JS.
 */
public final class JsLinkOriginBuilder extends AbstractLinkBuilder {

    public JsLinkOriginBuilder() {
        origin = LinkOrigin.JS;
    }

    @Override
    public final RedirectJavascriptLink build() {
        return new RedirectJavascriptLink(this);
    }
}
