package uk.co.mivotor.seospider.data;

/**
 * Builder for JavascriptRedirectLink objects.
 */
public final class JsLinkOrigin extends LinkBuilder<JsLinkOrigin>
{
    /**
     * Constructor. Sets the link origin to LinkOrigin.JS.
     */
    public JsLinkOrigin()
    {
        // Sets the inherited origin field so every link this builder makes is marked as coming
        // from JavaScript.
        origin = LinkOrigin.JS;
    }

    public final JavascriptRedirectLink build()
    {
        return new JavascriptRedirectLink(this);
    }

    @Override
    protected final JsLinkOrigin self()
    {
        return this;
    }

    public final AbstractGenericLink buildLink()
    {
        // Lets code that holds only a LinkBuilder build a JavascriptRedirectLink without knowing
        // the concrete builder type.
        return build();
    }
}
