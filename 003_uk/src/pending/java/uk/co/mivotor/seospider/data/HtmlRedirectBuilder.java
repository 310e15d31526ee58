package uk.co.mivotor.seospider.data;

/**
 * Accumulate Data for Link Construction
 * 
 *
 */
public final class HtmlRedirectBuilder extends AbstractLinkBuilder {

    public HtmlRedirectBuilder() {
        super();
        origin = LinkOrigin.HTML;
    }

    public final CssLink buildCssLink() {
        return new CssLink(this);
    }

    @Override
    protected final AbstractLinkBuilder self() {
        return this;
    }

    @Override
    public final AbstractGenericLink build() {
        return buildCssLink();
    }

}
