/*
 * Builds an ImageLink, adding optional alt text and two sets of dimensions to the shared builder
 * fields; origin is preset to HTML and build returns the ImageLink.
 */
package uk.co.mivotor.seospider.data;

public final class HtmlLinkBuilder extends LinkBuilder<HtmlLinkBuilder>
{
	/**
	 * These three fields stay null unless their setters are called; each setter returns this for
	 * chaining, and a later call overwrites an earlier value.
	 */
	String altText = null;

	Dimensions dimensions = null;

	Dimensions intrinsicDimensions = null;

	public HtmlLinkBuilder()
	{
		origin = LinkOrigin.HTML;
	}

	/**
	 * @param pAltText
	 *
	 * @return HtmlLinkBuilder
	 */
	public final HtmlLinkBuilder setAltText(final String pAltText)
	{
		altText = pAltText;
		return this;
	}

	/**
	 * @param pDimensions
	 *
	 * @return HtmlLinkBuilder
	 */
	public final HtmlLinkBuilder setDimensions(final Dimensions pDimensions)
	{
		dimensions = pDimensions;
		return this;
	}

	/**
	 * @param pDimensions
	 *
	 * @return HtmlLinkBuilder
	 */
	public final HtmlLinkBuilder setIntrinsicDimensions(final Dimensions pDimensions)
	{
		intrinsicDimensions = pDimensions;
		return this;
	}

	/**
	 * @return ImageLink
	 */
	public final ImageLink buildImageLink()
	{
		return new ImageLink(this);
	}

	@Override
	protected final HtmlLinkBuilder self()
	{
		return this;
	}

	@Override
	public final AbstractGenericLink build()
	{
		return buildImageLink();
	}
}
