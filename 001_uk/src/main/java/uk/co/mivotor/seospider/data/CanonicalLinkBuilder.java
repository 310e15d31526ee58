/*
 * Builds a RelNextLink from this builder's fields, with origin preset to HTML; build returns that
 * same RelNextLink.
 */
package uk.co.mivotor.seospider.data;

public final class CanonicalLinkBuilder extends LinkBuilder<CanonicalLinkBuilder>
{
	public CanonicalLinkBuilder()
	{
		origin = LinkOrigin.HTML;
	}

	/**
	 * @return RelNextLink
	 */
	public final RelNextLink buildRelNextLink()
	{
		return new RelNextLink(this);
	}

	@Override
	protected final CanonicalLinkBuilder self()
	{
		return this;
	}

	@Override
	public final AbstractGenericLink build()
	{
		return buildRelNextLink();
	}
}
