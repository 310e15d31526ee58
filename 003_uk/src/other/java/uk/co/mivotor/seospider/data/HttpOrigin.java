package uk.co.mivotor.seospider.data;

/**
 * Builds rel next links found in HTTP headers, with the origin set to HTTP.
 */
public final class HttpOrigin extends AbstractLinkBuilder {

    public HttpOrigin() {
        origin = LinkOrigin.HTTP;
    }

    @Override
    public final RelNextHttpLink build() {
        return new RelNextHttpLink(this);
    }
}
