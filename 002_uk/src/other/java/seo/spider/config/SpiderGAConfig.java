/*
 * Holds the settings for one fetch of GA column data: a date range, URL-matching flags, a result
 * cap, the selected metric and dimension headers, and crawl and enabled flags. The copy
 * constructor deep-copies the date range and every header, and the no-argument constructor fills
 * defaults from factory calls. Unlike the GA4 config, it has no dimension filter and no step that
 * keeps metrics in step with dimensions. A custom readObject restores each field by name with
 * fallbacks.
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
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GAColumnHeaders;

import uk.co.mivotor.utils.utils.id1822181302;

public class SpiderGAConfig implements Serializable, id995128248
{
	private static final long serialVersionUID = 1L;

	private GoogleDateRangeConfig mDateRangeConfig;
	private boolean mIgnoreUrlTrailingSlash;
	private boolean mIgnoreUrlCase;
	private boolean mLimitMaxResults;
	private int mMaxResults;

	private GAColumnHeaders mUserSelectedMetrics;
	private List<GAColumnHeader> mUserSelectedDimensions;

	private boolean mCrawlResults;

	private boolean mEnabled = false;

	/**
	 * Copy constructor
	 * 
	 */
	public SpiderGAConfig(SpiderGAConfig spiderGAConfig)
	{
		// The date range, the metrics container and each dimension header are rebuilt, so editing
		// the copy leaves the source unchanged.
		mDateRangeConfig = new GoogleDateRangeConfig(spiderGAConfig.mDateRangeConfig);
		mIgnoreUrlTrailingSlash = spiderGAConfig.mIgnoreUrlTrailingSlash;
		mIgnoreUrlCase = spiderGAConfig.mIgnoreUrlCase;
		mLimitMaxResults = spiderGAConfig.mLimitMaxResults;
		mMaxResults = spiderGAConfig.mMaxResults;

		mUserSelectedMetrics = new GAColumnHeaders(spiderGAConfig.mUserSelectedMetrics);
		mUserSelectedDimensions = new ArrayList<>();

		for (GAColumnHeader userSelectedDimension : spiderGAConfig.mUserSelectedDimensions)
			mUserSelectedDimensions.add(new GAColumnHeader(userSelectedDimension));

		mCrawlResults = spiderGAConfig.mCrawlResults;

		mEnabled = spiderGAConfig.mEnabled;
	}

	/**
	 * Constructor
	 * 
	 */
	public SpiderGAConfig()
	{
		mDateRangeConfig = new GoogleDateRangeConfig();
		mIgnoreUrlTrailingSlash = true;
		mIgnoreUrlCase = false;
		mLimitMaxResults = true;
		mMaxResults = 100000;

		// Defaults match the GA4 config: trailing slashes ignored, case kept, results capped at
		// 100000, and mEnabled false from its initializer.
		mUserSelectedMetrics = seo.spider.googleanalytics.a.id142006137.id1986286646();
		mUserSelectedDimensions = seo.spider.googleanalytics.a.id1986286646.id1986286646().id1986286646();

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
		// Returns the live object, so caller changes alter this config.
		return mDateRangeConfig;
	}

	/**
	 * @return the mUserSelectedMetrics
	 */
	public final GAColumnHeaders getUserSelectedMetrics()
	{
		// Also the live object, which there are no setters or reset methods to replace.
		return mUserSelectedMetrics;
	}

	/**
	 * @return the mUserSelectedDimensions without those whose header type is flagged
	 */
	public final List<GAColumnHeader> getFilteredUserSelectedDimensions()
	{
		// Returns a new list without the headers whose type flag is set. The stored list is
		// untouched.
		return mUserSelectedDimensions.stream().filter(header -> !header.id1986286646().id1434253325())
				.collect(Collectors.toList());
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if ((o == null) || getClass() != o.getClass())
			return false;

		SpiderGAConfig that = (SpiderGAConfig) o;

		// mEnabled is not compared, and hashCode leaves it out as well, which keeps the two
		// consistent.
		return new EqualsBuilder().append(mIgnoreUrlTrailingSlash, that.mIgnoreUrlTrailingSlash)
				.append(mIgnoreUrlCase, that.mIgnoreUrlCase).append(mLimitMaxResults, that.mLimitMaxResults)
				.append(mMaxResults, that.mMaxResults).append(mCrawlResults, that.mCrawlResults)
				.append(mDateRangeConfig, that.mDateRangeConfig)
				.append(mUserSelectedMetrics, that.mUserSelectedMetrics)
				.append(mUserSelectedDimensions, that.mUserSelectedDimensions).isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(mDateRangeConfig).append(mIgnoreUrlTrailingSlash)
				.append(mIgnoreUrlCase).append(mLimitMaxResults).append(mMaxResults).append(mUserSelectedMetrics)
				.append(mUserSelectedDimensions).append(mCrawlResults).toHashCode();
	}

	@Override
	public String toString()
	{
		// Builds a multi-line text with one field per line, using the platform line separator,
		// instead of a chained builder.
		final String NL = System.getProperty("line.separator");

		String dateRangeConfig = mDateRangeConfig.toString();
		boolean ignoreUrlTrailingSlash = mIgnoreUrlTrailingSlash;
		boolean ignoreUrlCase = mIgnoreUrlCase;
		boolean limitMaxResults = mLimitMaxResults;
		// Formatted through a shared number formatter rather than printed as a raw int.
		String maxResults = id1822181302.id1986286646.format(mMaxResults);

		StringBuilder selectedMetrics = new StringBuilder();
		selectedMetrics.append("[");
		// Each metric key is followed by a comma, so keys a and b give "[a,b,]" and no metrics
		// give "[]".
		for (GAColumnHeader userSelectedMetric : mUserSelectedMetrics.id1986286646())
		{
			selectedMetrics.append(userSelectedMetric.id142006137());
			selectedMetrics.append(",");
		}
		selectedMetrics.append("]");
		String selectedMetricsString = selectedMetrics.toString();

		StringBuilder selectedDimensions = new StringBuilder();
		selectedDimensions.append("[");
		// Each dimension prints as "(key->value),", pairing its key with its selected value.
		for (GAColumnHeader userSelectedDimension : mUserSelectedDimensions)
		{
			selectedDimensions.append("(");
			selectedDimensions.append(userSelectedDimension.id142006137());
			selectedDimensions.append("->");
			selectedDimensions.append(userSelectedDimension.id());
			selectedDimensions.append(")");
			selectedDimensions.append(",");
		}
		selectedDimensions.append("]");

		// The line opens with "SpiderGAConfig [" and ends with "]" straight after mEnabled, with
		// no final line separator.
		return "SpiderGAConfig [" + NL + "mDateRangeConfig=" + dateRangeConfig + NL + "mIgnoreUrlTrailingSlash="
				+ ignoreUrlTrailingSlash + NL + "mIgnoreUrlCase=" + ignoreUrlCase + NL + "mLimitMaxResults="
				+ limitMaxResults + NL + "mMaxResults=" + maxResults + NL + "mUserSelectedMetrics="
				+ selectedMetricsString + NL + "mUserSelectedDimensions=" + selectedDimensions.toString() + NL
				+ "mCrawlResults=" + mCrawlResults + NL + "mEnabled=" + mEnabled + "]";
	}

	public final void setEnabled(boolean enabled)
	{
		mEnabled = enabled;
	}

	public final boolean isEnabled()
	{
		return mEnabled;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Each field is read by name, and the given fallback is used when the stream lacks that
		// field.
		uk.co.mivotor.utils.N.id142006137 getField = new uk.co.mivotor.utils.N.id142006137(in);
		mIgnoreUrlTrailingSlash = getField.id1986286646("mIgnoreUrlTrailingSlash", true);
		mIgnoreUrlCase = getField.id1986286646("mIgnoreUrlCase", false);
		mLimitMaxResults = getField.id1986286646("mLimitMaxResults", false);
		mMaxResults = getField.id1986286646("mMaxResults", 100000);

		mUserSelectedMetrics = (GAColumnHeaders) getField.id1986286646("mUserSelectedMetrics",
				seo.spider.googleanalytics.a.id142006137.id1986286646());
		// The list must come back as an ArrayList, or this cast throws. Unlike the GA4 config,
		// dimension values are not checked against their header type after reading.
		mUserSelectedDimensions = (ArrayList) getField.id1986286646("mUserSelectedDimensions",
				seo.spider.googleanalytics.a.id1986286646.id1986286646().id1986286646());

		mCrawlResults = getField.id1986286646("mCrawlResults", false);
		mEnabled = getField.id1986286646("mEnabled", false);
		// The date range is rebuilt last, by a static helper that reads from the same field
		// reader.
		mDateRangeConfig = GoogleDateRangeConfig.id1986286646(getField);
	}
}
