package uk.co.mivotor.seospider.data;

/**
 * Builder whose links always have HTTP origin and build into a CanonicalLink.
 */
public final class HttpLinkRecord extends AbstractLinkBuilder {

    public HttpLinkRecord() {
        linkOrigin = LinkOrigin.HTTP;
    }

    @Override
    protected AbstractLinkBuilder self() {
        return this;
    }

    @Override
    public AbstractGenericLink build() {
        return toCanonicalLink();
    }

    public CanonicalLink toCanonicalLink() {
        return new CanonicalLink(this);
    }
}
