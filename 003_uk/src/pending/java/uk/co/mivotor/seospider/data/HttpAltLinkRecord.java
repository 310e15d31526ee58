package uk.co.mivotor.seospider.data;

/**
 * Builder for HTTP-origin links that builds a RelPrevHttpLink.
 */
public final class HttpAltLinkRecord extends AbstractLinkBuilder {

    public HttpAltLinkRecord() {
        linkOrigin = LinkOrigin.HTTP;
    }

    @Override
    protected AbstractLinkBuilder self() {
        return this;
    }

    @Override
    public AbstractGenericLink build() {
        return toRelPrevHttpLink();
    }

    public RelPrevHttpLink toRelPrevHttpLink() {
        return new RelPrevHttpLink(this);
    }
}
