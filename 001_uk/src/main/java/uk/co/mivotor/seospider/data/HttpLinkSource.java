/*
 * Link settings with the origin fixed to HTTP, which build() turns into a CanonicalLink by passing
 * this object to its constructor.
 */
package uk.co.mivotor.seospider.data;

public final class HttpLinkSource extends LinkBuilder<HttpLinkSource> {
    public HttpLinkSource() {
        origin = LinkOrigin.HTTP;
    }

    @Override
    protected final HttpLinkSource self() {
        return this;
    }

    @Override
    public final CanonicalLink build() {
        return builder();
    }

    public final CanonicalLink builder() {
        return new CanonicalLink(this);
    }
}
