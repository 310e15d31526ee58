/*
 * Link builder with the origin preset to HTTP; self and toBuilder each return a new
 * HstsRedirectLink built from this builder, and setCrawlable changes nothing.
 */
package uk.co.mivotor.seospider.data;

public final class HstsOriginLink extends LinkBuilder {
    public HstsOriginLink() {
        origin = LinkOrigin.HTTP;
    }

    @Override
    protected HstsOriginLink setCrawlable() {
        return this;
    }

    public HstsRedirectLink toBuilder() {
        return new HstsRedirectLink(this);
    }

    @Override
    public AbstractGenericLink self() {
        return toBuilder();
    }
}
