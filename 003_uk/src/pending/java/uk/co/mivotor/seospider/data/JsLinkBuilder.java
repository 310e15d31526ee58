package uk.co.mivotor.seospider.data;

/**
 * Accumulate Data for Link Construction
 * 
 *
 */
public final class JsLinkBuilder extends LinkBuilder {

    /**
     * Marks links built here as coming from JavaScript.
     */
    public JsLinkBuilder() {
        super();
        origin = LinkOrigin.JS;
    }

    public final MiscLink buildMiscLink() {
        return new MiscLink(this);
    }

    @Override
    protected final LinkBuilder setCrawlable() {
        return this;
    }

    @Override
    public final AbstractGenericLink self() {
        // The generic build always yields a MiscLink.
        return buildMiscLink();
    }

}
