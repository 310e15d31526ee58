/*
 * Builds a CssLink from the shared builder fields with origin preset to HTML; build narrows its
 * return type to CssLink.
 */
package uk.co.mivotor.seospider.data;

public final class HtmlLinkFactory extends LinkBuilder<HtmlLinkFactory>
{
	public HtmlLinkFactory()
	{
		origin = LinkOrigin.HTML;
	}

	/**
	 * @return CssLink
	 */
	public final CssLink buildCssLink()
	{
		return new CssLink(this);
	}

	@Override
	protected final HtmlLinkFactory self()
	{
		return this;
	}

	@Override
	public final CssLink build()
	{
		return buildCssLink();
	}
}
