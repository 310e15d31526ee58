package uk.co.mivotor.seospider.data;

/**
 * Builder for HTTP-origin links that builds a RelPrevHttpLink.
 */
public final class HttpAltLinkRecord extends LinkBuilder {

    public HttpAltLinkRecord() {
        linkOrigin = LinkOrigin.HTTP;
    }

    @Override
    protected LinkBuilder setCrawlable() {
        return this;
    }

    @Override
    public AbstractGenericLink self() {
        return toRelPrevHttpLink();
    }

    public RelPrevHttpLink toRelPrevHttpLink() {
        return new RelPrevHttpLink(this);
    }
}
