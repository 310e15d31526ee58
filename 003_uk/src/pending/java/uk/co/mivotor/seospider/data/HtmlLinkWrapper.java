package uk.co.mivotor.seospider.data;

public final class HtmlLinkWrapper extends AbstractLinkBuilder {
    public HtmlLinkWrapper() {
        origin = LinkOrigin.HTML;
    }

    @Override
    protected HtmlLinkWrapper self() {
        return this;
    }

    /**
     * Despite the class name, building produces a JsLink with the HTML origin.
     */
    public JsLink toBuilder() {
        return new JsLink(this);
    }

    @Override
    public AbstractGenericLink build() {
        return (toBuilder());
    }
}
