/*
 * Builder fixed to the HTML link origin; build delegates to toBuilder, which constructs an
 * AudioLink from this builder's settings.
 */
package uk.co.mivotor.seospider.data;

public final class HtmlLinkSource extends LinkBuilder<HtmlLinkSource> {
    public HtmlLinkSource() {
        origin = LinkOrigin.HTML;
    }

    @Override
    protected final HtmlLinkSource self() {
        return this;
    }

    @Override
    public AudioLink build() {
        return toBuilder();
    }

    public AudioLink toBuilder() {
        return new AudioLink(this);
    }
}
