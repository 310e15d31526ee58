package uk.co.mivotor.ui.crawloverview;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id;
import seo.spider.seoelements.id1494061527;
import seo.spider.seoelements.id695894389;
import seo.spider.ui.id852156982;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * Model for a row in an overview tab.
 *
 */
public abstract class OverviewEntry implements id558649308
{
	private static final String EMPTY = "";

	protected String name;

	private String description;

	/**
	 * Constructor.
	 *
	 * @param inName Name for the entry
	 * @param inDescription User friendly description for the entry
	 */
	protected OverviewEntry(final String inName, final String inDescription)
	{
		super();

		this.name = inName;
		this.description = inDescription;
	}

	@Override
	public String id1986286646()
	{
		return name;
	}

	@Override
	public String id142006137()
	{
		return description;
	}

	/**
	 * Returns the absolute value (count) displayed by the entry.
	 *
	 * @return Entry count
	 */
	public Integer getCount()
	{
		// The base entry shows no values; subclasses override whichever figures they display, and
		// callers must accept null.
		return null;
	}

	/**
	 * Returns the percentage value displayed by the entry.
	 *
	 * @return Percentage
	 */
	public Double getRatio()
	{
		return null;
	}

	public Integer getCurrent()
	{
		return null;
	}

	public Integer getPrevious()
	{
		return null;
	}

	public Integer getTarget()
	{
		return null;
	}

	public Integer getMinimum()
	{
		return null;
	}

	public Integer getMaximum()
	{
		return null;
	}

	public Integer getAverage()
	{
		return null;
	}

	/**
	 * Difference between the current and previous counts
	 *
	 * @return Difference value
	 */
	public Integer getDifference()
	{
		// Returns null unless both current and previous are known, so callers must handle an
		// absent difference.
		Integer result = null;
		final Integer current = getCurrent();
		final Integer previous = getPrevious();

		if (current != null && getPrevious() != null)
		{
			result = current - previous;
		}

		return result;
	}

	/**
	 * Percentage change between the current and previous counts
	 *
	 * @return Percent change value
	 */
	public Double getPercentChange()
	{
		// Derived from the difference, so it is null whenever either count is missing.
		Double result = null;
		final Integer previous = getPrevious();
		final Integer difference = getDifference();

		if (previous != null && difference != null)
		{
			result = (double) 0;
			// A previous count of zero cannot be divided by: no change reports 0, any change
			// reports 100. Example: previous 40, current 50 gives 10 * 100 / 40 = 25.0.
			if (previous != 0)
			{
				// The product is computed in int before the cast, so a difference above roughly 21
				// million overflows.
				result = (double) (difference * 100) / previous;
			}
			else if (difference != 0)
			{
				result = (double) 100;
			}
		}

		return result;
	}

	public SeoElementFilterKey getFilterKey()
	{
		return SeoElementFilterKey.UNKNOWN;
	}

	/**
	 * Returns the element associated with the row, if any.
	 *
	 * @return Associated element
	 */
	public id getSeoElement()
	{
		return null;
	}

	/**
	 * Returns the footer label of the entry.
	 *
	 * @return Footer label
	 */
	public String getFooter()
	{
		return EMPTY;
	}

	@Override
	public String toString()
	{
		return name;
	}

	/*
	 * Package-visibility API
	 */

	boolean isFilterable()
	{
		return false;
	}

	id1494061527 getStatType()
	{
		return id1494061527.STAT;
	}

	String getHelpKey()
	{
		return null;
	}

	boolean isDrillable()
	{
		return false;
	}

	void applyFilter(final id852156982 inUiState)
	{
		// Only filterable entries override this; calling it on others throws.
		throw new UnsupportedOperationException();
	}

	void applyFilter(final id695894389 scope, final id852156982 inUiState)
	{
		throw new UnsupportedOperationException();
	}

	String getPlaceholder()
	{
		// Shown when the entry has no value; subclasses may return null to show nothing.
		return "-";
	}

}
