/*
 * Makes a link builder that sets the HTML origin and turns itself into a RelNextLink; setCrawlable
 * returns the builder unchanged.
 */
package uk.co.mivotor.seospider.data;

public final class HtmlOriginLink extends LinkBuilder {
    public HtmlOriginLink() {
        origin = LinkOrigin.HTML;
    }
    @Override
    protected HtmlOriginLink setCrawlable() {
        // Changes no state and only returns this builder.
        return this;
    }

    public RelNextLink toBuilder() {
        return new RelNextLink(this);
    }

    /**
     * Building always produces a RelNextLink carrying the HTML origin.
     */
    @Override
    public AbstractGenericLink self() {
        return (toBuilder());
    }
}
