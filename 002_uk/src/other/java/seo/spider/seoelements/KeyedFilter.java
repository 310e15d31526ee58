package seo.spider.seoelements;

import uk.co.mivotor.seospider.filters.FilterRule;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * A filter bound to the key supplied by a key provider.
 */
public final class KeyedFilter implements FilterRule
{
	private id1434253325 keyProvider;

	/**
	 * The key is not captured here; it is taken from the provider each time it is requested, so it
	 * follows any change in the provider.
	 */
	public KeyedFilter(id1434253325 keyProvider)
	{
		this.keyProvider = keyProvider;
	}

	@Override
	public final boolean matches(final AbstractLink data)
	{
		return ResponseChecks.id185793919((PageRecord) data);
	}

	/**
	 * Gets the key of this filter.
	 * @return The key supplied by the key provider.
	 */
	@Override
	public final SeoElementFilterKey getKey()
	{
		return keyProvider.id990626564();
	}
}
