package uk.co.mivotor.seospider.data;

/**
 * Builds hreflang links found in HTTP headers, with the origin set to HTTP.
 */
public final class HreflangHttpLinkBuilder extends LinkOriginBuilder {

    public HreflangHttpLinkBuilder() {
        origin = LinkOrigin.HTTP;
    }

    @Override
    public final HreflangHttpLink build() {
        return new HreflangHttpLink(this);
    }
}
