package uk.co.mivotor.seospider.data;

/**
 * Accumulate Data for Link Construction
 * 
 *
 */
public final class CanonicalHtmlLinkBuilder extends LinkBuilder<CanonicalHtmlLinkBuilder> {

    /**
     * Marks links built here as coming from HTML.
     */
    public CanonicalHtmlLinkBuilder() {
        super();
        // Set after super() so it replaces any origin the base constructor assigns.
        origin = LinkOrigin.HTML;
    }

    public final CanonicalHtmlLink buildCanonicalHtmlLink() {
        return new CanonicalHtmlLink(this);
    }

    /**
     * Lets base-class setters chain and still return this subclass type.
     */
    @Override
    protected final CanonicalHtmlLinkBuilder self() {
        return this;
    }

    @Override
    public final CanonicalHtmlLink build() {
        // The generic build always yields a CanonicalHtmlLink.
        return buildCanonicalHtmlLink();
    }

}
