/*
 * Builds links marked as coming from HTML; the explicit CssLink build and the generic self() build
 * both produce a CssLink.
 */
package uk.co.mivotor.seospider.data;

/**
 * Accumulate Data for Link Construction
 * 
 *
 */
public final class HtmlRedirectBuilder extends LinkBuilder {

    public HtmlRedirectBuilder() {
        super();
        origin = LinkOrigin.HTML;
    }

    public final CssLink buildCssLink() {
        return new CssLink(this);
    }

    @Override
    protected final LinkBuilder setCrawlable() {
        // Returns the builder unchanged, changing no state.
        return this;
    }

    @Override
    public final AbstractGenericLink self() {
        return buildCssLink();
    }

}
