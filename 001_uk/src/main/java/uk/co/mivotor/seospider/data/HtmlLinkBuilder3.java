/*
 * Builder with HTML origin that produces XCardImageLink instances; toLink returns the same kind of
 * link typed as AbstractGenericLink.
 */
package uk.co.mivotor.seospider.data;

public final class HtmlLinkBuilder3 extends LinkBuilder<HtmlLinkBuilder3> {
    public HtmlLinkBuilder3() {
        this.origin = LinkOrigin.HTML;
    }

    public final XCardImageLink build() {
        return new XCardImageLink(this);
    }

    @Override
    protected final HtmlLinkBuilder3 self() {
        return this;
    }

    public final AbstractGenericLink toLink() {
        return build();
    }
}
