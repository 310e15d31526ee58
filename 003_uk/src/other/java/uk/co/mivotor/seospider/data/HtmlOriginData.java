/*
 * Builds links whose origin is HTML. Each self() call creates a new FontLink from the builder's
 * current state, and setCrawlable changes nothing.
 */
package uk.co.mivotor.seospider.data;

public final class HtmlOriginData extends LinkBuilder {
    public HtmlOriginData() {
        origin = LinkOrigin.HTML;
    }

    public final FontLink createRecord() {
        return new FontLink(this);
    }

    @Override
    protected final LinkBuilder setCrawlable() {
        return this;
    }

    @Override
    public final AbstractGenericLink self() {
        return createRecord();
    }
}
