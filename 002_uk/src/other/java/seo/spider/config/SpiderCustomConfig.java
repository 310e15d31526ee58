package seo.spider.config;

import java.io.Serializable;
import java.util.List;

/**
 * Gives read access to custom filters; mFilters has no assignment here, so these methods throw
 * NullPointerException unless it is set some other way.
 */
public class SpiderCustomConfig implements Serializable
{
	private static final long serialVersionUID = 1L;
	private List<SpiderCustomFilter>		mFilters;		// the custom filters

	/**
	 * @return true if any user defined filters are present, otherwise false
	 */
	public final boolean hasFilters()
	{
		return !mFilters.isEmpty();
	}

	/**
	 * @return the number of filters
	 */
	public final int getFilterCount()
	{
		return mFilters.size();
	}

	/**
	 * Get the filter at the specified index
	 *
	 * @param n the index
	 * @return the custom filter
	 */
	public final SpiderCustomFilter getFilter(int n)
	{
		// Throws IndexOutOfBoundsException when n is outside 0 to getFilterCount() - 1.
		return mFilters.get(n);
	}
}
