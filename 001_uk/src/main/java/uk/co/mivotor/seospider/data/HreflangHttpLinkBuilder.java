package uk.co.mivotor.seospider.data;

/**
 * Builds hreflang links found in HTTP headers, with the origin set to HTTP.
 */
public final class HreflangHttpLinkBuilder extends LinkBuilder<HreflangHttpLinkBuilder> {

    /**
     * Every link built here starts with origin HTTP. The path type is not set here.
     */
    public HreflangHttpLinkBuilder() {
        origin = LinkOrigin.HTTP;
    }

    @Override
    public final HreflangHttpLink build() {
        return new HreflangHttpLink(this);
    }

    @Override
    protected final HreflangHttpLinkBuilder self() {
        return this;
    }
}
