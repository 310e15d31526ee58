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

    public final RelPrevLink build()
    {
        return new RelPrevLink(this);
    }

    @Override
    protected final HtmlLinkOrigin self()
    {
        return this;
    }

    public final AbstractGenericLink buildLink()
    {
        return build();
    }
}
