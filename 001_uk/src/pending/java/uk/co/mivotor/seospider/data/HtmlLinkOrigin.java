package uk.co.mivotor.seospider.data;

/**
 * Builder for HtmlLink objects.
 */
public final class HtmlLinkOrigin extends LinkBuilder<HtmlLinkOrigin>
{
    /**
     * Constructor. Sets the link origin to LinkOrigin.HTML.
     */
    public HtmlLinkOrigin()
    {
        origin = LinkOrigin.HTML;
    }

    public final HtmlLink build()
    {
        return new HtmlLink(this);
    }

    @Override
    protected final HtmlLinkOrigin self()
    {
        return this;
    }

    @Override
    public final AbstractGenericLink buildLink()
    {
        return build();
    }
}
