package uk.co.mivotor.seospider.data;

/**
 * Builder with its origin set to HTML that produces font links.
 */
public final class HtmlOriginData extends AbstractLinkBuilder {
    public HtmlOriginData() {
        origin = LinkOrigin.HTML;
    }

    public final FontLink createRecord() {
        return new FontLink(this);
    }

    @Override
    protected final AbstractLinkBuilder self() {
        return this;
    }

    @Override
    public final AbstractGenericLink build() {
        return createRecord();
    }
}
