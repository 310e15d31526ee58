/*
 * Plain settings holder behind the GaConfigSettings interface, with five flags and limits. One
 * constructor sets them to fixed defaults, the other copies them field by field, and the interface
 * accessors read or write them. Equality, hashing and the text form all cover the same five
 * fields, so two instances with equal settings behave alike in comparisons and as map keys.
 */
package seo.spider.config;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.utils.NumberFormats;

public class DefaultGeneralApiConfig implements Serializable, GaConfigSettings
{
	private static final long serialVersionUID = 1L;
	private boolean mIgnoreUrlTrailingSlash;
	private boolean mIgnoreUrlCase;
	private boolean mLimitMaxResults;
	private int mMaxResults;
	private boolean mCrawlResults;

	/**
	 * Starts with trailing slashes ignored, case kept significant, results limited to 100000 and
	 * crawling of results off.
	 */
	public DefaultGeneralApiConfig(final int i)
	{
		mIgnoreUrlTrailingSlash = true;
		mIgnoreUrlCase = false;
		mLimitMaxResults = true;
		mMaxResults = 100000;
		mCrawlResults = false;
	}

	/**
	 * Only primitives are copied, so later setter calls on either instance don't affect the other.
	 */
	public DefaultGeneralApiConfig(final DefaultGeneralApiConfig config)
	{
		mIgnoreUrlTrailingSlash = config.mIgnoreUrlTrailingSlash;
		mIgnoreUrlCase = config.mIgnoreUrlCase;
		mLimitMaxResults = config.mLimitMaxResults;
		mMaxResults = config.mMaxResults;
		mCrawlResults = config.mCrawlResults;
	}

	@Override
	public final boolean isIgnoreUrlTrailingSlash()
	{
		return mIgnoreUrlTrailingSlash;
	}

	@Override
	public void setIgnoreUrlTrailingSlash(final boolean ignoreUrlTrailingSlash)
	{
		mIgnoreUrlTrailingSlash = ignoreUrlTrailingSlash;
	}

	@Override
	public final boolean isIgnoreUrlCase()
	{
		return mIgnoreUrlCase;
	}

	@Override
	public void setIgnoreUrlCase(final boolean ignoreUrlCase)
	{
		mIgnoreUrlCase = ignoreUrlCase;
	}

	@Override
	public final boolean isLimitMaxResults()
	{
		return mLimitMaxResults;
	}

	@Override
	public void setLimitMaxResults(final boolean limitMaxResults)
	{
		mLimitMaxResults = limitMaxResults;
	}

	@Override
	public final int getMaxResults()
	{
		return mMaxResults;
	}

	@Override
	public final void setMaxResults(final int maxResults)
	{
		// Stored as given, with no range check; zero or a negative count is kept unchanged.
		mMaxResults = maxResults;
	}

	@Override
	public final boolean isCrawlResults()
	{
		return mCrawlResults;
	}

	@Override
	public void setCrawlResults(final boolean crawlResults)
	{
		mCrawlResults = crawlResults;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(final Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		DefaultGeneralApiConfig that = (DefaultGeneralApiConfig) o;

		// Compares the same five fields that hashCode mixes, so equal objects get equal hash
		// codes. A subclass instance never equals this class, because getClass must match exactly.
		return new EqualsBuilder()
				.append(mIgnoreUrlTrailingSlash, that.mIgnoreUrlTrailingSlash)
				.append(mIgnoreUrlCase, that.mIgnoreUrlCase)
				.append(mLimitMaxResults, that.mLimitMaxResults)
				.append(mMaxResults, that.mMaxResults)
				.append(mCrawlResults, that.mCrawlResults)
				.isEquals();
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37)
				.append(mIgnoreUrlTrailingSlash)
				.append(mIgnoreUrlCase)
				.append(mLimitMaxResults)
				.append(mMaxResults)
				.append(mCrawlResults)
				.toHashCode();
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		final String nl = System.getProperty("line.separator");
		// The maximum is formatted through NumberFormats.INTEGER, while the booleans print as
		// plain true or false, one field per line using the platform line separator.
		return "DefaultGeneralApiConfig ["
				+ nl + "mIgnoreUrlTrailingSlash=" + mIgnoreUrlTrailingSlash
				+ nl + "mIgnoreUrlCase=" + mIgnoreUrlCase
				+ nl + "mLimitMaxResults=" + mLimitMaxResults
				+ nl + "mMaxResults=" + NumberFormats.INTEGER.format(mMaxResults)
				+ nl + "mCrawlResults=" + mCrawlResults
				+ "]";
	}	
}
