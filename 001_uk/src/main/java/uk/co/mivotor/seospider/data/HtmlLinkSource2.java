/*
 * Link settings with the origin fixed to HTML; build() passes this object to a new
 * HtmlLinkBuilder4, so any settings made before the call carry over.
 */
package uk.co.mivotor.seospider.data;

public final class HtmlLinkSource2 extends LinkBuilder<HtmlLinkSource2> {

    public HtmlLinkSource2() {
        origin = LinkOrigin.HTML;
    }

    @Override
    protected final HtmlLinkSource2 self() {
        return this;
    }

    @Override
    public final AbstractGenericLink build() {
        return builder();
    }

    public final HtmlLinkBuilder4 builder() {
        return new HtmlLinkBuilder4(this);
    }
}
