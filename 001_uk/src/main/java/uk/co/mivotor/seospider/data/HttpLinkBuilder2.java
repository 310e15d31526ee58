/*
 * Builder with HTTP origin that produces RelNextHttpLink instances; toLink returns the same kind
 * of link typed as AbstractGenericLink.
 */
package uk.co.mivotor.seospider.data;

public final class HttpLinkBuilder2 extends LinkBuilder<HttpLinkBuilder2> {
    public HttpLinkBuilder2() {
        this.origin = LinkOrigin.HTTP;
    }

    public final RelNextHttpLink build() {
        return new RelNextHttpLink(this);
    }

    @Override
    protected final HttpLinkBuilder2 self() {
        return this;
    }

    public final AbstractGenericLink toLink() {
        return build();
    }
}
