package uk.co.mivotor.seospider.data;

/**
 * Accumulate Data for Link Construction
 * 
 *
 */
public final class MiscLinkBuilder extends LinkBuilder<MiscLinkBuilder> {

    /**
     * Marks links built here as coming from JavaScript.
     */
    public MiscLinkBuilder() {
        // The base constructor runs first, so its default origin is overwritten here.
        super();
        origin = LinkOrigin.JS;
    }

    /**
     * Returns the concrete MiscLink; buildLink exposes the same object under the wider type.
     */
    public final MiscLink build() {
        return new MiscLink(this);
    }

    @Override
    protected final MiscLinkBuilder self() {
        return this;
    }

    public final AbstractGenericLink buildLink() {
        // The generic build always yields a MiscLink.
        return build();
    }

}
