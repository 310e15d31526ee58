package uk.co.mivotor.seospider.data;

/**
 * Accumulate Data for Link Construction
 * 
 *
 */
public final class HtmlLinkBuilder extends AbstractLinkBuilder {

    /**
     * Marks links built here as coming from HTML.
     */
    public HtmlLinkBuilder() {
        super();
        origin = LinkOrigin.HTML;
    }

    public final CanonicalHtmlLink buildCanonicalHtmlLink() {
        return new CanonicalHtmlLink(this);
    }

    @Override
    protected final AbstractLinkBuilder self() {
        return this;
    }

    @Override
    public final AbstractGenericLink build() {
        // The generic build always yields a CanonicalHtmlLink.
        return buildCanonicalHtmlLink();
    }

}
