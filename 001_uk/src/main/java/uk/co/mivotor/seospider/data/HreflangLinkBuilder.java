/*
 * Builds a JsLinkData from this builder's fields, with origin preset to HTML; build returns that
 * same JsLinkData.
 */
package uk.co.mivotor.seospider.data;

public final class HreflangLinkBuilder extends LinkBuilder<HreflangLinkBuilder>
{
	public HreflangLinkBuilder()
	{
		origin = LinkOrigin.HTML;
	}

	/**
	 * @return JsLinkData
	 */
	public final JsLinkData buildJsLinkData()
	{
		return new JsLinkData(this);
	}

	@Override
	protected final HreflangLinkBuilder self()
	{
		return this;
	}

	@Override
	public final AbstractGenericLink build()
	{
		return buildJsLinkData();
	}
}
