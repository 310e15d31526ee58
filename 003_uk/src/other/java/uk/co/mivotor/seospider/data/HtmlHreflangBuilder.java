/*
 * A LinkBuilder that marks its origin as HTML. Both buildAudioLink and self produce an AudioLink
 * from its accumulated state, and setCrawlable returns the builder unchanged.
 */
package uk.co.mivotor.seospider.data;

/**
 * Accumulate Data for Link Construction
 * 
 *
 */
public final class HtmlHreflangBuilder extends LinkBuilder {

    public HtmlHreflangBuilder() {
        super();
        origin = LinkOrigin.HTML;
    }

    public final AudioLink buildAudioLink() {
        return new AudioLink(this);
    }

    @Override
    protected final LinkBuilder setCrawlable() {
        return this;
    }

    @Override
    public final AbstractGenericLink self() {
        return buildAudioLink();
    }

}
