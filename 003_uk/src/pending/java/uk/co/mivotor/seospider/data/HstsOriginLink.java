package uk.co.mivotor.seospider.data;

public final class HstsOriginLink extends AbstractLinkBuilder {
    public HstsOriginLink() {
        // This origin is HTTP rather than a separate HSTS origin.
        origin = LinkOrigin.HTTP;
    }

    @Override
    protected HstsOriginLink self() {
        return this;
    }

    public HstsRedirectLink toBuilder() {
        return new HstsRedirectLink(this);
    }

    @Override
    public AbstractGenericLink build() {
        return toBuilder();
    }
}
