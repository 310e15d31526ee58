package uk.co.mivotor.seospider.data;

public final class HtmlLinkWrapper extends LinkBuilder {
    public HtmlLinkWrapper() {
        origin = LinkOrigin.HTML;
    }

    @Override
    protected HtmlLinkWrapper setCrawlable() {
        return this;
    }

    /**
     * Despite the class name, building produces a JsLink with the HTML origin.
     */
    public JsLink toBuilder() {
        return new JsLink(this);
    }

    @Override
    public AbstractGenericLink self() {
        return (toBuilder());
    }
}
