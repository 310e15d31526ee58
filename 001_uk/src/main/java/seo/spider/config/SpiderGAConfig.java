/*
 * Holds the settings for pulling Google Analytics data into a crawl: a date range, whether URL
 * matching ignores a trailing slash or letter case, whether to cap results and at what number, the
 * chosen metrics and dimensions, a crawl-results flag and an enabled flag. The no-argument
 * constructor sets defaults, the copy constructor builds an independent instance, and readObject
 * rebuilds one from a serialized stream field by field. The match and limit accessors implement
 * Ga4MatchOptions, so other code can read and set them through that type. getFilteredDimensions
 * returns the stored dimensions minus those whose type reports isRemovedFromAPI, while equals,
 * hashCode and toString see the full stored list.
 */
package seo.spider.config;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.google.GoogleDateRangeConfig;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GAColumnHeaders;
import seo.spider.googleanalytics.a.GAFullHeaders;
import seo.spider.googleanalytics.a.GABasicHeaders;

import uk.co.mivotor.utils.serialisation.ObjectFieldReader;
import uk.co.mivotor.utils.utils.NumberFormat;

public class SpiderGAConfig implements Serializable, Ga4MatchOptions
{
    private static final long serialVersionUID = 1L;

    private GoogleDateRangeConfig mDateRangeConfig;
    private boolean mIgnoreUrlTrailingSlash;
    private boolean mIgnoreUrlCase;
    /**
     * Kept apart from mMaxResults with its own setter, so switching the limit off leaves the
     * stored number in place for when it is switched back on.
     */
    private boolean mLimitMaxResults;
    private int mMaxResults;
    /**
     * Metrics sit in a GAColumnHeaders collection while dimensions are a plain list kept in stored
     * order; toString prints metrics via getSortedHeaders but dimensions in list order.
     */
    private GAColumnHeaders mUserSelectedMetrics;
    private List<GAColumnHeader> mUserSelectedDimensions;
    private boolean mCrawlResults;

    /**
     * Left out of equals and hashCode, so two configs that differ only in this flag compare equal
     * and hash alike; toString, the copy constructor and readObject do carry it.
     */
    private boolean mEnabled = false;

    /**
     * Builds new date range, metrics and dimension header objects from the source's rather than
     * sharing them, so editing the copy's dimension list leaves the source's list untouched; the
     * source's dimension list must be non-null because it is iterated.
     */
    public SpiderGAConfig(SpiderGAConfig o)
    {
        mDateRangeConfig = new GoogleDateRangeConfig(o.mDateRangeConfig);
        mIgnoreUrlTrailingSlash = o.mIgnoreUrlTrailingSlash;
        mIgnoreUrlCase = o.mIgnoreUrlCase;
        mLimitMaxResults = o.mLimitMaxResults;
        mMaxResults = o.mMaxResults;
        mUserSelectedMetrics = new GAColumnHeaders(o.mUserSelectedMetrics);
        mUserSelectedDimensions = new ArrayList<>();
        for (GAColumnHeader dimension : o.mUserSelectedDimensions)
        {
            mUserSelectedDimensions.add(new GAColumnHeader(dimension));
        }
        mCrawlResults = o.mCrawlResults;

        mEnabled = o.mEnabled;
    }

    /**
     * Defaults: trailing slash ignored, case significant, limit on at 100000, the basic header set
     * as metrics and the full header set's sorted list as dimensions; mEnabled stays false from
     * its initializer.
     */
    public SpiderGAConfig()
    {
        mDateRangeConfig = new GoogleDateRangeConfig();
        mIgnoreUrlTrailingSlash = true;
        mIgnoreUrlCase = false;
        mLimitMaxResults = true;
        mMaxResults = 100000;
        mUserSelectedMetrics = GABasicHeaders.create();
        mUserSelectedDimensions = GAFullHeaders.create().getSortedHeaders();
        mCrawlResults = false;
    }

    @Override
    public final boolean isIgnoreUrlTrailingSlash()
    {
        return mIgnoreUrlTrailingSlash;
    }

    @Override
    public void setIgnoreUrlTrailingSlash(boolean ignoreUrlTrailingSlash)
    {
        mIgnoreUrlTrailingSlash = ignoreUrlTrailingSlash;
    }

    @Override
    public final boolean isIgnoreUrlCase()
    {
        return mIgnoreUrlCase;
    }

    @Override
    public void setIgnoreUrlCase(boolean ignoreUrlCase)
    {
        mIgnoreUrlCase = ignoreUrlCase;
    }

    @Override
    public final boolean isLimitMaxResults()
    {
        return mLimitMaxResults;
    }

    @Override
    public void setLimitMaxResults(boolean limitMaxResults)
    {
        mLimitMaxResults = limitMaxResults;
    }

    @Override
    public final int getMaxResults()
    {
        return mMaxResults;
    }

    @Override
    public final void setMaxResults(int maxResults)
    {
        mMaxResults = maxResults;
    }

    @Override
    public final boolean isCrawlResults()
    {
        return mCrawlResults;
    }

    @Override
    public void setCrawlResults(boolean crawlResults)
    {
        mCrawlResults = crawlResults;
    }

    /**
     * Returns the stored instance, not a copy, so callers change this config's date range through
     * it.
     */
    public final GoogleDateRangeConfig getDateRangeConfig()
    {
        return mDateRangeConfig;
    }

    /**
     * Also the stored instance, so changes made through the returned collection show up in equals,
     * hashCode and toString.
     */
    public final GAColumnHeaders getUserSelectedMetrics()
    {
        return mUserSelectedMetrics;
    }

    /**
     * Returns only the dimensions whose type is not removed from the API. The result comes from
     * Stream.toList, so it cannot be modified; the stored list is left unchanged.
     */
    public final List<GAColumnHeader> getFilteredDimensions()
    {
        return mUserSelectedDimensions.stream().
                filter((dc) ->
                {
                    // A dimension is dropped only when its type says it was removed from the API;
                    // every stored header must have a non-null type or this call throws.
                    if (dc.getType().isRemovedFromAPI())
                    {
                        return false;
                    }
                    return true;
                }).toList();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        // Exact-class check, so a subclass instance never equals a plain SpiderGAConfig even with
        // matching fields.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        SpiderGAConfig that = (SpiderGAConfig) o;

        return new EqualsBuilder()
                .append(mIgnoreUrlTrailingSlash, that.mIgnoreUrlTrailingSlash)
                .append(mIgnoreUrlCase, that.mIgnoreUrlCase)
                .append(mLimitMaxResults, that.mLimitMaxResults)
                .append(mMaxResults, that.mMaxResults)
                .append(mCrawlResults, that.mCrawlResults)
                .append(mDateRangeConfig, that.mDateRangeConfig)
                .append(mUserSelectedMetrics, that.mUserSelectedMetrics)
                .append(mUserSelectedDimensions, that.mUserSelectedDimensions)
                .isEquals();
    }

    /**
     * Hashes the same eight fields that equals compares, so equal configs always produce equal
     * hashes.
     */
    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
                .append(mDateRangeConfig)
                .append(mIgnoreUrlTrailingSlash)
                .append(mIgnoreUrlCase)
                .append(mLimitMaxResults)
                .append(mMaxResults)
                .append(mUserSelectedMetrics)
                .append(mUserSelectedDimensions)
                .append(mCrawlResults)
                .toHashCode();
    }

    @Override
    public String toString()
    {
        final String lineSeparator = System.getProperty("line.separator");

        // Each metric name is followed by a comma, the last one included, so metrics a and b print
        // as [a,b,].
        final StringBuilder metrics = new StringBuilder();
        metrics.append("[");
        for (GAColumnHeader h : mUserSelectedMetrics.getSortedHeaders())
        {
            metrics.append(h.getGaName());
            metrics.append(",");
        }
        metrics.append("]");

        final StringBuilder dimensions = new StringBuilder();
        dimensions.append("[");
        for (GAColumnHeader h : mUserSelectedDimensions)
        {
            // Each dimension prints as (gaName->dimension) in stored order, so a single header x
            // with dimension y gives [(x->y),].
            dimensions.append("(");
            dimensions.append(h.getGaName());
            dimensions.append("->");
            dimensions.append(h.getDimension());
            dimensions.append(")");
            dimensions.append(",");
        }
        dimensions.append("]");

        // mMaxResults goes through NumberFormat.USER, so its printed form follows that formatter
        // rather than plain Integer.toString.
        return "SpiderGAConfig [" + lineSeparator
                + "mDateRangeConfig=" + mDateRangeConfig.toString() + lineSeparator
                + "mIgnoreUrlTrailingSlash=" + mIgnoreUrlTrailingSlash + lineSeparator
                + "mIgnoreUrlCase=" + mIgnoreUrlCase + lineSeparator
                + "mLimitMaxResults=" + mLimitMaxResults + lineSeparator
                + "mMaxResults=" + NumberFormat.USER.format(mMaxResults) + lineSeparator
                + "mUserSelectedMetrics=" + metrics.toString() + lineSeparator
                + "mUserSelectedDimensions=" + dimensions.toString() + lineSeparator
                + "mCrawlResults=" + mCrawlResults + lineSeparator
                + "mEnabled=" + mEnabled + "]";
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
     * Called by Java serialization in place of default reading; each field is fetched by name from
     * ObjectFieldReader with the second argument as its fallback value.
     */
    private void readObject(ObjectInputStream ois)
    {
        final ObjectFieldReader reader = new ObjectFieldReader(ois);

        mIgnoreUrlTrailingSlash = reader.getBoolean("mIgnoreUrlTrailingSlash", true);
        mIgnoreUrlCase = reader.getBoolean("mIgnoreUrlCase", false);
        mLimitMaxResults = reader.getBoolean("mLimitMaxResults", false);
        mMaxResults = reader.getInt("mMaxResults", 100000);
        mUserSelectedMetrics = (GAColumnHeaders) reader.getObject("mUserSelectedMetrics", GABasicHeaders.create());
        mUserSelectedDimensions = (List<GAColumnHeader>) reader.getObject("mUserSelectedDimensions", GAFullHeaders.create().getSortedHeaders());
        mCrawlResults = reader.getBoolean("mCrawlResults", false);
        mEnabled = reader.getBoolean("mEnabled", false);
        // The date range is not read as one named field but rebuilt by
        // GoogleDateRangeConfig.fromSettings from the same reader.
        mDateRangeConfig = GoogleDateRangeConfig.fromSettings(reader);
    }
}
