/*
 * Link builder with the origin preset to HTTP; toBuilder and self each create a new
 * RedirectHttpRefreshLink from this builder, and setCrawlable returns the builder unchanged.
 */
package uk.co.mivotor.seospider.data;

public final class RedirectHttpRefreshLinkBuilder extends LinkBuilder {
    public RedirectHttpRefreshLinkBuilder() {
        origin = LinkOrigin.HTTP;
    }

    @Override
    protected RedirectHttpRefreshLinkBuilder setCrawlable() {
        return this;
    }

    public RedirectHttpRefreshLink toBuilder() {
        return new RedirectHttpRefreshLink(this);
    }

    @Override
    public AbstractGenericLink self() {
        return (toBuilder());
    }
}
