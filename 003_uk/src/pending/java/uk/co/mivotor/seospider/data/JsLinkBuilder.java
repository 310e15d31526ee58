package uk.co.mivotor.seospider.data;

/**
 * Accumulate Data for Link Construction
 * 
 *
 */
public final class JsLinkBuilder extends AbstractLinkBuilder {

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
    protected final AbstractLinkBuilder self() {
        return this;
    }

    @Override
    public final AbstractGenericLink build() {
        // The generic build always yields a MiscLink.
        return buildMiscLink();
    }

}
