/*
 * Collects settings for an image link found in HTML, with its origin fixed to HTML, and build()
 * hands this object to a new HtmlImageLinkBuilder.
 */
package uk.co.mivotor.seospider.data;

public final class HtmlImageLinkSource extends LinkBuilder<HtmlImageLinkSource> {
    Dimensions dimensions = null;

    public HtmlImageLinkSource() {
        origin = LinkOrigin.HTML;
    }

    /**
     * Returns this so that the call can be chained with the other setters.
     */
    public final HtmlImageLinkSource setDimensions(final Dimensions dimensions) {
        this.dimensions = dimensions;
        return this;
    }

    @Override
    protected final HtmlImageLinkSource self() {
        return this;
    }

    @Override
    public final AbstractGenericLink build() {
        return builder();
    }

    public final HtmlImageLinkBuilder builder() {
        return new HtmlImageLinkBuilder(this);
    }
}
