package uk.co.mivotor.seospider.data;

/**
 * Builds X card image links, always with HTML origin.
 */
public final class HtmlLinkBuilder3 extends LinkBuilder {
    public HtmlLinkBuilder3() {
        this.origin = LinkOrigin.HTML;
    }

    public final XCardImageLink build() {
        return new XCardImageLink(this);
    }

    @Override
    protected final LinkBuilder self() {
        return this;
    }

    @Override
    public final AbstractGenericLink toLink() {
        return build();
    }
}
