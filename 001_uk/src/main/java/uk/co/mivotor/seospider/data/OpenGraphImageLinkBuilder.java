package uk.co.mivotor.seospider.data;

/**
 * Builds the image links that a page names in its OpenGraph meta tags; their origin is HTML.
 */
public final class OpenGraphImageLinkBuilder extends LinkBuilder<OpenGraphImageLinkBuilder> {
    /**
     * OpenGraph images are named in the page's HTML meta tags, so their origin is HTML. The path
     * type is left unset.
     */
    public OpenGraphImageLinkBuilder() {
        this.origin = LinkOrigin.HTML;
    }

    @Override
    public final OpenGraphImageLink build() {
        return new OpenGraphImageLink(this);
    }

    @Override
    protected final OpenGraphImageLinkBuilder self() {
        return this;
    }
}
