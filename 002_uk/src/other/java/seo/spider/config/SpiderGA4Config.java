/*
 * Holds the settings for one GA4 data fetch: a date range, URL-matching flags, a result cap, the
 * selected metric and dimension column headers, a dimension filter, and crawl and enabled flags.
 * The no-argument constructor fills defaults from factory calls, and the copy constructor builds
 * deep copies of every nested object. Whenever the metric or dimension selection is replaced
 * through a set or reset method, syncMetricDimensions runs so that each metric takes the value of
 * its same-named dimension. A custom readObject reads each field by name with a fallback, so older
 * streams still load, and resets any dimension value that its header type does not allow.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.google.GoogleDateRangeConfig;

import uk.co.mivotor.seospider.api.ga4.dimension_filter.DimensionFilterConfig;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaders;
import uk.co.mivotor.utils.utils.id1822181302;

public class SpiderGA4Config implements Serializable, id995128248
{
	private static final long serialVersionUID = 1L;

	private GoogleDateRangeConfig mDateRangeConfig;
	private boolean mIgnoreUrlTrailingSlash;
	private boolean mIgnoreUrlCase;
	private boolean mLimitMaxResults;
	private int mMaxResults;

	private GA4ColumnHeaders mUserSelectedMetrics;
	private List<GA4ColumnHeader> mUserSelectedDimensions;
	private DimensionFilterConfig mDimensionFilterConfig;

	private boolean mCrawlResults;

	/**
	 * Starts false and is left false by the no-argument constructor. It is copied and serialized,
	 * but equals and hashCode ignore it.
	 */
	private boolean mEnabled = false;

	/**
	 * Copy constructor
	 */
	public SpiderGA4Config(SpiderGA4Config spiderGA4Config)
	{
		// Each nested object and each dimension header is rebuilt rather than shared, so later
		// edits to the copy do not reach the source config.
		mDateRangeConfig = new GoogleDateRangeConfig(spiderGA4Config.mDateRangeConfig);
		mIgnoreUrlTrailingSlash = spiderGA4Config.mIgnoreUrlTrailingSlash;
		mIgnoreUrlCase = spiderGA4Config.mIgnoreUrlCase;
		mLimitMaxResults = spiderGA4Config.mLimitMaxResults;
		mMaxResults = spiderGA4Config.mMaxResults;

		mUserSelectedMetrics = new GA4ColumnHeaders(spiderGA4Config.mUserSelectedMetrics);
		mUserSelectedDimensions = new ArrayList<>();

		for (GA4ColumnHeader userSelectedDimension : spiderGA4Config.mUserSelectedDimensions)
			mUserSelectedDimensions.add(new GA4ColumnHeader(userSelectedDimension));

		mDimensionFilterConfig = new DimensionFilterConfig(spiderGA4Config.mDimensionFilterConfig);

		mCrawlResults = spiderGA4Config.mCrawlResults;

		// Copied even though equals ignores it, so a copy always matches its source on this flag
		// too.
		mEnabled = spiderGA4Config.mEnabled;
	}

	/** Constructor */
	public SpiderGA4Config()
	{
		// Defaults: trailing slashes are ignored, case is kept, and results are capped at 100000.
		// mEnabled keeps its false initializer.
		mDateRangeConfig = new GoogleDateRangeConfig();
		mIgnoreUrlTrailingSlash = true;
		mIgnoreUrlCase = false;
		mLimitMaxResults = true;
		mMaxResults = 100000;

		mUserSelectedMetrics = uk.co.mivotor.seospider.api.ga4.c.id142006137.id1986286646();
		mUserSelectedDimensions = uk.co.mivotor.seospider.api.ga4.c.id1986286646.id1986286646().id142006137();

		// Points to the shared static default instance instead of creating a new one, so every
		// default-built config holds the same object.
		mDimensionFilterConfig = DimensionFilterConfig.id1986286646;

		mCrawlResults = false;
	}

	/**
	 * @return the ignoreUrlTrailingSlash
	 */
	@Override
	public final boolean isIgnoreUrlTrailingSlash()
	{
		return mIgnoreUrlTrailingSlash;
	}

	/**
	 * @param ignoreUrlTrailingSlash
	 *            the ignoreUrlTrailingSlash to set
	 */
	@Override
	public void setIgnoreUrlTrailingSlash(boolean ignoreUrlTrailingSlash)
	{
		mIgnoreUrlTrailingSlash = ignoreUrlTrailingSlash;
	}

	/**
	 * @return the ignoreUrlCase
	 */
	@Override
	public final boolean isIgnoreUrlCase()
	{
		return mIgnoreUrlCase;
	}

	/**
	 * @param ignoreUrlCase
	 *            the ignoreUrlCase to set
	 */
	@Override
	public void setIgnoreUrlCase(boolean ignoreUrlCase)
	{
		mIgnoreUrlCase = ignoreUrlCase;
	}

	/**
	 * @return the limitMaxResults
	 */
	@Override
	public final boolean isLimitMaxResults()
	{
		return mLimitMaxResults;
	}

	/**
	 * @param limitMaxResults
	 *            the limitMaxResults to set
	 */
	@Override
	public void setLimitMaxResults(boolean limitMaxResults)
	{
		mLimitMaxResults = limitMaxResults;
	}

	/**
	 * @return the maxResults
	 */
	@Override
	public final int getMaxResults()
	{
		return mMaxResults;
	}

	/**
	 * @param maxResults
	 *            the maxResults to set
	 */
	@Override
	public final void setMaxResults(int maxResults)
	{
		mMaxResults = maxResults;
	}

	/**
	 * @return the mCrawlResults
	 */
	@Override
	public final boolean isCrawlResults()
	{
		return mCrawlResults;
	}

	/**
	 * @param crawlResults
	 *            the crawlResults to set
	 */
	@Override
	public void setCrawlResults(boolean crawlResults)
	{
		mCrawlResults = crawlResults;
	}

	/**
	 * @return the dateRangeConfig
	 */
	public final GoogleDateRangeConfig getDateRangeConfig()
	{
		// Returns the live object, so changes made by a caller alter this config directly.
		return mDateRangeConfig;
	}

	/**
	 * @return the mUserSelectedMetrics
	 */
	public final GA4ColumnHeaders getUserSelectedMetrics()
	{
		return mUserSelectedMetrics;
	}

	/**
	 * @param userSelectedMetrics
	 *            the mUserSelectedMetrics to set
	 */
	public final void setUserSelectedMetrics(GA4ColumnHeaders userSelectedMetrics)
	{
		mUserSelectedMetrics = userSelectedMetrics;
		// The caller's object is stored as is, then its headers are aligned with the current
		// dimension list straight away.
		syncMetricDimensions();
	}

	/**
	 * Resets the mUserSelectedMetrics to default
	 */
	public final void resetUserSelectedMetrics()
	{
		mUserSelectedMetrics = uk.co.mivotor.seospider.api.ga4.c.id142006137.id1986286646();
		syncMetricDimensions();
	}

	/**
	 * @return the mUserSelectedDimensions
	 */
	public final List<GA4ColumnHeader> getUserSelectedDimensions()
	{
		// Returns the live list; adding or removing entries changes this config without triggering
		// syncMetricDimensions.
		return mUserSelectedDimensions;
	}

	/**
	 * @return the mUserSelectedDimensions without those whose header type is flagged as invalid
	 */
	public final List<GA4ColumnHeader> getFilteredUserSelectedDimensions()
	{
		// Builds a new list and leaves mUserSelectedDimensions unchanged, so removing items from
		// the result has no effect here.
		return mUserSelectedDimensions.stream().filter(header -> !header.id1986286646().id1491090013())
				.collect(Collectors.toList());
	}

	/**
	 * resets the mUserSelectedDimensions to default
	 */
	public final void resetUserSelectedDimensions()
	{
		mUserSelectedDimensions = uk.co.mivotor.seospider.api.ga4.c.id1986286646.id1986286646().id142006137();
		syncMetricDimensions();
	}

	/**
	 * Copies the setting of each selected dimension onto the metric of the same name
	 */
	public final void syncMetricDimensions()
	{
		// The nested loop compares every metric with every dimension by key. If two dimensions
		// share a key, the later one in the list wins. Example: metrics [A, B] with dimensions
		// [(B->x)] sets only B to x and leaves A as it was.
		for (GA4ColumnHeader metric : mUserSelectedMetrics.id142006137())
		{
			for (GA4ColumnHeader dimension : mUserSelectedDimensions)
			{
				if (metric.id142006137().equals(dimension.id142006137()))
				{
					metric.id1986286646(dimension.id234677204());
				}
			}
		}

		// Invoked once after all assignments, whether or not any metric matched.
		mUserSelectedMetrics.id1986286646();
	}

	/**
	 * @return the mDimensionFilterConfig
	 */
	public final DimensionFilterConfig getDimensionFilterConfig()
	{
		return mDimensionFilterConfig;
	}

	/**
	 * @param filterConfig
	 *            the mDimensionFilterConfig to set
	 */
	public final void setDimensionFilterConfig(DimensionFilterConfig filterConfig)
	{
		// Stored by reference with no copy and no sync step.
		mDimensionFilterConfig = filterConfig;
	}

	/**
	 * Resets the mDimensionFilterConfig to default
	 */
	public final void resetDimensionFilterConfig()
	{
		// Resets to the same shared static instance the constructor uses.
		mDimensionFilterConfig = DimensionFilterConfig.id1986286646;
	}

	/**
	 * Removes the metrics and dimensions whose header type is flagged as invalid
	 */
	public final void removeInvalidColumns()
	{
		// A fresh container is filled, so the old metrics object itself is not changed.
		GA4ColumnHeaders validHeaders = new GA4ColumnHeaders();
		mUserSelectedMetrics.id142006137().stream().filter(header -> !header.id1986286646().id1491090013())
				.forEach(validHeaders::id1986286646);

		// This sync step runs against the dimension list before its invalid entries are removed on
		// the next line.
		setUserSelectedMetrics(validHeaders);

		// Removes entries from the existing list in place, using the same invalid-type test as
		// getFilteredUserSelectedDimensions.
		mUserSelectedDimensions.removeIf(header -> header.id1986286646().id1491090013());
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if ((o == null) || getClass() != o.getClass())
			return false;

		SpiderGA4Config that = (SpiderGA4Config) o;

		// mEnabled is left out, so two configs that differ only in their enabled state count as
		// equal.
		return new EqualsBuilder().append(mIgnoreUrlTrailingSlash, that.mIgnoreUrlTrailingSlash)
				.append(mIgnoreUrlCase, that.mIgnoreUrlCase).append(mLimitMaxResults, that.mLimitMaxResults)
				.append(mMaxResults, that.mMaxResults).append(mCrawlResults, that.mCrawlResults)
				.append(mDateRangeConfig, that.mDateRangeConfig)
				.append(mUserSelectedMetrics, that.mUserSelectedMetrics)
				.append(mUserSelectedDimensions, that.mUserSelectedDimensions)
				.append(mDimensionFilterConfig, that.mDimensionFilterConfig).isEquals();
	}

	@Override
	public int hashCode()
	{
		// Uses the same field set as equals, with mEnabled also left out, so equal configs give
		// equal hash codes.
		return new HashCodeBuilder(17, 37).append(mDateRangeConfig).append(mIgnoreUrlTrailingSlash)
				.append(mIgnoreUrlCase).append(mLimitMaxResults).append(mMaxResults).append(mUserSelectedMetrics)
				.append(mUserSelectedDimensions).append(mDimensionFilterConfig).append(mCrawlResults).toHashCode();
	}

	@Override
	public String toString()
	{
		// The max-results count is shown through a shared number formatter rather than as a raw
		// int.
		uk.co.mivotor.utils.R.id406866189 stringBuilder = new uk.co.mivotor.utils.R.id406866189(
				"SpiderGA4Config", this)
				.id1986286646("mDateRangeConfig", mDateRangeConfig)
				.id1986286646("mIgnoreUrlTrailingSlash", mIgnoreUrlTrailingSlash)
				.id1986286646("mIgnoreUrlCase", mIgnoreUrlCase)
				.id1986286646("mLimitMaxResults", mLimitMaxResults)
				.id1986286646("mMaxResults", id1822181302.id1986286646.format(mMaxResults));

		StringBuilder selectedMetrics = new StringBuilder();
		selectedMetrics.append("[");
		// Each metric key is followed by a comma, so keys a and b give "[a,b,]" and an empty
		// selection gives "[]".
		for (GA4ColumnHeader userSelectedMetric : mUserSelectedMetrics.id142006137())
		{
			selectedMetrics.append(userSelectedMetric.id142006137());
			selectedMetrics.append(",");
		}
		selectedMetrics.append("]");

		stringBuilder = stringBuilder.id1986286646("mUserSelectedMetrics", selectedMetrics.toString());

		StringBuilder selectedDimensions = new StringBuilder();
		selectedDimensions.append("[");
		// Each dimension prints as "(key->value),", for example "(page->x),". Metrics show only
		// their keys.
		for (GA4ColumnHeader userSelectedDimension : mUserSelectedDimensions)
		{
			selectedDimensions.append("(");
			selectedDimensions.append(userSelectedDimension.id142006137());
			selectedDimensions.append("->");
			selectedDimensions.append(userSelectedDimension.id234677204());
			selectedDimensions.append(")");
			selectedDimensions.append(",");
		}
		selectedDimensions.append("]");

		stringBuilder = stringBuilder.id1986286646("mUserSelectedDimensions", selectedDimensions.toString());

		return stringBuilder.id1986286646("mDimensionFilterConfig", mDimensionFilterConfig)
				.id1986286646("mCrawlResults", mCrawlResults).id1986286646("mEnabled", mEnabled).toString();
	}

	public final void setEnabled(boolean enabled)
	{
		mEnabled = enabled;
	}

	public final boolean isEnabled()
	{
		return mEnabled;
	}

	/**
	 * Reads fields by name through a helper, which substitutes the given fallback for any field
	 * missing from the stream.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		uk.co.mivotor.utils.N.id142006137 getField = new uk.co.mivotor.utils.N.id142006137(in);
		mIgnoreUrlTrailingSlash = getField.id1986286646("mIgnoreUrlTrailingSlash", true);
		mIgnoreUrlCase = getField.id1986286646("mIgnoreUrlCase", false);
		mLimitMaxResults = getField.id1986286646("mLimitMaxResults", false);
		mMaxResults = getField.id1986286646("mMaxResults", 100000);

		// The stored dimension list must deserialize as an ArrayList, otherwise this cast throws
		// ClassCastException.
		mUserSelectedMetrics = (GA4ColumnHeaders) getField.id1986286646("mUserSelectedMetrics",
				uk.co.mivotor.seospider.api.ga4.c.id142006137.id1986286646());
		mUserSelectedDimensions = (ArrayList) getField.id1986286646("mUserSelectedDimensions",
				uk.co.mivotor.seospider.api.ga4.c.id1986286646.id1986286646().id142006137());

		for (GA4ColumnHeader dimension : mUserSelectedDimensions)
		{
			uk.co.mivotor.seospider.api.ga4.dimensions.id1986286646 value = dimension.id234677204();
			GA4ColumnHeaderType type = dimension.id1986286646();
			// If the stored value isn't one the header type allows, fall back to the type's default.
			if (!type.id().contains(value))
				dimension.id1986286646(type.id234677204());
		}

		mDimensionFilterConfig = (DimensionFilterConfig) getField.id1986286646("mDimensionFilterConfig",
				DimensionFilterConfig.id1986286646);
		mCrawlResults = getField.id1986286646("mCrawlResults", false);
		mEnabled = getField.id1986286646("mEnabled", false);
		// The date range is rebuilt last, by a static helper that reads from the same field
		// reader.
		mDateRangeConfig = GoogleDateRangeConfig.id1986286646(getField);
	}
}
