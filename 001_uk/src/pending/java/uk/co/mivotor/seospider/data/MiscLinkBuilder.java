package uk.co.mivotor.seospider.data;

/**
 * Accumulate Data for Link Construction
 * 
 *
 */
public final class MiscLinkBuilder extends LinkBuilder {

    /**
     * Marks links built here as coming from JavaScript.
     */
    public MiscLinkBuilder() {
        super();
        origin = LinkOrigin.JS;
    }

    public final MiscLink build() {
        return new MiscLink(this);
    }

    @Override
    protected final LinkBuilder self() {
        return this;
    }

    public final AbstractGenericLink buildLink() {
        // The generic build always yields a MiscLink.
        return build();
    }

}
