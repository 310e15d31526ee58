package uk.co.mivotor.seospider.data;

public final class HttpOriginLink extends LinkBuilder {
    /**
     * The origin must be set before toBuilder, which hands this builder to the link.
     */
    public HttpOriginLink() {
        origin = LinkOrigin.HTTP;
    }
    @Override
    protected HttpOriginLink setCrawlable() {
        return this;
    }

    public RedirectHttpLink toBuilder() {
        return new RedirectHttpLink(this);
    }

    /**
     * Building always produces a RedirectHttpLink.
     */
    @Override
    public AbstractGenericLink self() {
        return (toBuilder());
    }
}
