package seo.spider.seoelements;

import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * A filter bound to the key supplied by a key provider.
 */
public final class KeyedFilter implements id247932021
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
	public final boolean id1986286646(final id995128248 data)
	{
		return id1498844128.id185793919((id911857524) data);
	}

	/**
	 * Gets the key of this filter.
	 * @return The key supplied by the key provider.
	 */
	@Override
	public final SeoElementFilterKey id1986286646()
	{
		return keyProvider.id990626564();
	}
}
