/*
 * A link builder tagged with HTTP origin whose self() turns it into a new CanonicalLink built from
 * this builder; setCrawlable returns it unchanged.
 */
package uk.co.mivotor.seospider.data;

public final class HttpLinkRecord extends LinkBuilder {

    public HttpLinkRecord() {
        origin = LinkOrigin.HTTP;
    }

    @Override
    protected LinkBuilder setCrawlable() {
        return this;
    }

    @Override
    public AbstractGenericLink self() {
        return toCanonicalLink();
    }

    public CanonicalLink toCanonicalLink() {
        return new CanonicalLink(this);
    }
}
