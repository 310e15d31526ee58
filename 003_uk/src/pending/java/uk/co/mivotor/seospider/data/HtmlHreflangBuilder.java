package uk.co.mivotor.seospider.data;

/**
 * Accumulate Data for Link Construction
 * 
 *
 */
public final class HtmlHreflangBuilder extends AbstractLinkBuilder {

    /**
     * Marks links built here as coming from HTML.
     */
    public HtmlHreflangBuilder() {
        super();
        origin = LinkOrigin.HTML;
    }

    public final AudioLink buildAudioLink() {
        return new AudioLink(this);
    }

    @Override
    protected final AbstractLinkBuilder self() {
        return this;
    }

    @Override
    public final AbstractGenericLink build() {
        // The generic build always yields an AudioLink.
        return buildAudioLink();
    }

}
