package uk.co.mivotor.seospider.data;

/**
 * Builds amphtml links found in HTML, with the origin set to HTML.
 */
public final class AmphtmlLinkBuilder extends LinkBuilder<AmphtmlLinkBuilder> {

    public AmphtmlLinkBuilder() {
        origin = LinkOrigin.HTML;
    }

    @Override
    public final AmphtmlLink build() {
        return new AmphtmlLink(this);
    }

    @Override
    protected final AmphtmlLinkBuilder self() {
        // Returning this lets inherited setters chain while keeping the AmphtmlLinkBuilder type.
        return this;
    }
}
