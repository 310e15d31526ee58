package uk.co.mivotor.seospider.data;

public final class HttpOriginLink extends AbstractLinkBuilder {
    /**
     * The origin must be set before toBuilder, which hands this builder to the link.
     */
    public HttpOriginLink() {
        origin = LinkOrigin.HTTP;
    }
    @Override
    protected HttpOriginLink self() {
        return this;
    }

    public RedirectHttpLink toBuilder() {
        return new RedirectHttpLink(this);
    }

    /**
     * Building always produces a RedirectHttpLink.
     */
    @Override
    public AbstractGenericLink build() {
        return (toBuilder());
    }
}
