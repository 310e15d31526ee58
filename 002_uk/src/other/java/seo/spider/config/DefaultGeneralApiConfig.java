/*
 * Stores the settings shared by the API integrations: two URL-matching flags, a result cap with
 * its own on/off switch, and whether results are crawled. The int constructor sets the defaults
 * and ignores its argument. The copy constructor, equals, hashCode and toString each handle the
 * same five fields, so adding a field means updating all four.
 */
package seo.spider.config;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Holds the general configuration for the API integrations
 *
 */
public class DefaultGeneralApiConfig implements Serializable, GeneralApiConfig
{
    private static final long serialVersionUID = 1L;
    private boolean mIgnoreUrlTrailingSlash;
    private boolean mIgnoreUrlCase;
    private boolean mLimitMaxResults;
    private int mMaxResults;
    private boolean mCrawlResults;

    /**
     * Instantiates a new General api config.
     *
     * @param pIgnored not used
     */
    public DefaultGeneralApiConfig(int pIgnored)
    {
        // Defaults: trailing slashes ignored, URL case respected, results capped at 100,000, and
        // results not crawled.
        mIgnoreUrlTrailingSlash = true;
        mIgnoreUrlCase = false;

        mLimitMaxResults = true;
        // The cap is held apart from its switch, so turning the limit off and back on keeps the
        // value set earlier.
        mMaxResults = 100_000;

        mCrawlResults = false;
    }

    /**
     * Instantiates a new General api config.
     *
     * @param pOther the other
     */
    public DefaultGeneralApiConfig(DefaultGeneralApiConfig pOther)
    {
        // Every field is a primitive, so copying the values gives a config that changes
        // independently of pOther.
        mIgnoreUrlTrailingSlash = pOther.mIgnoreUrlTrailingSlash;
        mIgnoreUrlCase = pOther.mIgnoreUrlCase;
        mLimitMaxResults = pOther.mLimitMaxResults;
        mMaxResults = pOther.mMaxResults;
        mCrawlResults = pOther.mCrawlResults;
    }

    @Override
    public final boolean isIgnoreUrlTrailingSlash()
    {
        return mIgnoreUrlTrailingSlash;
    }

    @Override
    public void setIgnoreUrlTrailingSlash(boolean pIgnoreUrlTrailingSlash)
    {
        mIgnoreUrlTrailingSlash = pIgnoreUrlTrailingSlash;
    }

    @Override
    public final boolean isIgnoreUrlCase()
    {
        return mIgnoreUrlCase;
    }

    @Override
    public void setIgnoreUrlCase(boolean pIgnoreUrlCase)
    {
        mIgnoreUrlCase = pIgnoreUrlCase;
    }

    @Override
    public final boolean isLimitMaxResults()
    {
        return mLimitMaxResults;
    }

    @Override
    public void setLimitMaxResults(boolean pLimitMaxResults)
    {
        mLimitMaxResults = pLimitMaxResults;
    }

    @Override
    public final int getMaxResults()
    {
        return mMaxResults;
    }

    @Override
    public final void setMaxResults(int pMaxResults)
    {
        // The value is stored as given; any range rule is left to callers.
        mMaxResults = pMaxResults;
    }

    @Override
    public final boolean isCrawlResults()
    {
        return mCrawlResults;
    }

    @Override
    public void setCrawlResults(boolean pCrawlResults)
    {
        mCrawlResults = pCrawlResults;
    }

    @Override
    public boolean equals(Object pOther)
    {
        if(this == pOther)
        {
            return true;
        }
        // The getClass comparison means an instance of a subclass never equals an instance of this
        // class, even with identical field values.
        if(pOther == null || getClass() != pOther.getClass())
        {
            return false;
        }

        DefaultGeneralApiConfig that = (DefaultGeneralApiConfig) pOther;

        return new EqualsBuilder()
                .append(mIgnoreUrlTrailingSlash, that.mIgnoreUrlTrailingSlash)
                .append(mIgnoreUrlCase, that.mIgnoreUrlCase)
                .append(mLimitMaxResults, that.mLimitMaxResults)
                .append(mMaxResults, that.mMaxResults)
                .append(mCrawlResults, that.mCrawlResults)
                .isEquals();
    }

    @Override
    public int hashCode()
    {
        // The same fields as equals are appended, so configs that are equal always get the same
        // hash.
        return new HashCodeBuilder(17, 37)
                .append(mIgnoreUrlTrailingSlash)
                .append(mIgnoreUrlCase)
                .append(mLimitMaxResults)
                .append(mMaxResults)
                .append(mCrawlResults)
                .toHashCode();
    }

    @Override
    public String toString()
    {
        String nl = System.getProperty("line.separator");
        // Each field goes on its own line using the platform line separator, and the cap is shown
        // through the shared number format rather than as a raw int.
        return "DefaultGeneralApiConfig [" + nl + "mIgnoreUrlTrailingSlash=" + mIgnoreUrlTrailingSlash + nl
               + "mIgnoreUrlCase=" + mIgnoreUrlCase + nl + "mLimitMaxResults=" + mLimitMaxResults + nl
               + "mMaxResults=" + NumberFormats.DEFAULT_FORMAT.format(mMaxResults) + nl
               + "mCrawlResults=" + mCrawlResults + "]";
    }
}
