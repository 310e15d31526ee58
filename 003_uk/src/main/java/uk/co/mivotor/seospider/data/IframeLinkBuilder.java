package uk.co.mivotor.seospider.data;

/**
 * Builds iframe links found in HTML, with the origin set to HTML.
 */
public final class IframeLinkBuilder extends LinkBuilder<IframeLinkBuilder> {

    public IframeLinkBuilder() {
        // Every iframe link built here starts with an HTML origin.
        origin = LinkOrigin.HTML;
    }

    @Override
    public final IframeLink build() {
        return new IframeLink(this);
    }

    /**
     * Returns this as the concrete builder type, so inherited setters chain without casts.
     */
    @Override
    protected final IframeLinkBuilder self() {
        return this;
    }
}
