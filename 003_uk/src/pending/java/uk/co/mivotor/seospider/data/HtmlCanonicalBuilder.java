package uk.co.mivotor.seospider.data;

/**
 * Accumulate Data for Link Construction
 * 
 *
 */
public final class HtmlCanonicalBuilder extends LinkBuilder {

    /**
     * Marks links built here as coming from HTML.
     */
    public HtmlCanonicalBuilder() {
        super();
        origin = LinkOrigin.HTML;
    }

    public final IframeLink buildIframeLink() {
        return new IframeLink(this);
    }

    @Override
    protected final LinkBuilder setCrawlable() {
        return this;
    }

    @Override
    public final AbstractGenericLink self() {
        // The generic build always yields an IframeLink.
        return buildIframeLink();
    }

}
