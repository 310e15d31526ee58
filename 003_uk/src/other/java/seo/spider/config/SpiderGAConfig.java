/*
 * Holds the settings for a Google Analytics data pull using GAColumnHeader types. It has the same
 * URL flags, result cap, date range, metric and dimension selections, crawl and enabled flags as
 * the GA4 config, but no dimension filter. It has no methods that replace or re-sync metrics and
 * dimensions, so headers are only set by the constructors and deserialization. readObject reads
 * fields by name with defaults, letting streams that lack a field still load.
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
import seo.spider.googleanalytics.ColumnDefaults;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GAColumnHeaders;

import uk.co.mivotor.utils.fields.ObjectFieldReader;
import uk.co.mivotor.utils.utils.NumberFormats;

public class SpiderGAConfig implements Serializable, GaConfigSettings {
    private static final long serialVersionUID = 1L;
    private GoogleDateRangeConfig mDateRangeConfig;
    private boolean mIgnoreUrlTrailingSlash;
    private boolean mIgnoreUrlCase;
    private boolean mLimitMaxResults;
    private int mMaxResults;
    private GAColumnHeaders mUserSelectedMetrics;
    private List<GAColumnHeader> mUserSelectedDimensions;
    private boolean mCrawlResults;

    /**
     * Left out of equals and hashCode, but copied, serialized and printed.
     */
    private boolean mEnabled = false;

    /**
     * Copy constructor for deep copy
     */
    public SpiderGAConfig(SpiderGAConfig other) {
        // New nested objects are built, so the copy does not share its date range, metrics or
        // dimension headers with the source. The loop below throws if other's dimension list is
        // null.
        mDateRangeConfig = new GoogleDateRangeConfig(other.mDateRangeConfig);
        mIgnoreUrlTrailingSlash = other.mIgnoreUrlTrailingSlash;
        mIgnoreUrlCase = other.mIgnoreUrlCase;
        mLimitMaxResults = other.mLimitMaxResults;
        mMaxResults = other.mMaxResults;
        mUserSelectedMetrics = new GAColumnHeaders(other.mUserSelectedMetrics);

        mUserSelectedDimensions = new ArrayList<>();
        for(GAColumnHeader h : other.mUserSelectedDimensions) {
            mUserSelectedDimensions.add(new GAColumnHeader(h));
        }

        mCrawlResults = other.mCrawlResults;
        mEnabled = other.mEnabled;
    }

    /**
     * Defaults: trailing slashes ignored, case respected, results capped at 100,000, headers taken
     * from ColumnDefaults. mEnabled stays false from its initializer.
     */
    public SpiderGAConfig() {
        mDateRangeConfig = new GoogleDateRangeConfig();
        mIgnoreUrlTrailingSlash = true;
        mIgnoreUrlCase = false;
        mLimitMaxResults = true;
        mMaxResults = 100000;
        mUserSelectedMetrics = ColumnDefaults.coreMetrics.create();
        mUserSelectedDimensions = ColumnDefaults.dimensions.create().getColumns();
        mCrawlResults = false;
    }

    @Override
    public final boolean getIgnoreUrlTrailingSlash() {
        return mIgnoreUrlTrailingSlash;
    }

    @Override
    public void setIgnoreUrlTrailingSlash(boolean ignoreUrlTrailingSlash) {
        mIgnoreUrlTrailingSlash = ignoreUrlTrailingSlash;
    }

    @Override
    public final boolean getIgnoreUrlCase() {
        return mIgnoreUrlCase;
    }

    @Override
    public void setIgnoreUrlCase(boolean ignoreUrlCase) {
        mIgnoreUrlCase = ignoreUrlCase;
    }

    @Override
    public final boolean getLimitMaxResults() {
        return mLimitMaxResults;
    }

    @Override
    public void setLimitMaxResults(boolean limitMaxResults) {
        mLimitMaxResults = limitMaxResults;
    }

    @Override
    public final int getMaxResults() {
        return mMaxResults;
    }

    @Override
    public final void setMaxResults(int maxResults) {
        mMaxResults = maxResults;
    }

    @Override
    public final boolean getCrawlResults() {
        return mCrawlResults;
    }

    @Override
    public void setCrawlResults(boolean crawlResults) {
        mCrawlResults = crawlResults;
    }

    public final GoogleDateRangeConfig getDateRangeConfig() {
        return mDateRangeConfig;
    }

    /**
     * Returns the live container, so changes made through it alter this config and its equality.
     */
    public final GAColumnHeaders getUserSelectedMetrics() {
        return mUserSelectedMetrics;
    }

    /**
     * Builds a new list on each call holding the same header objects, filtered to headers whose
     * type is not hidden.
     */
    public final List<GAColumnHeader> getVisibleDimensions() {
        return mUserSelectedDimensions.stream()
                .filter( header -> {
                    return !header.getType().isHidden();
                } )
                .collect(Collectors.toList());
    }

    /** Equality and HashCode: */

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Exact class comparison means subclass instances are never equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        SpiderGAConfig other = (SpiderGAConfig) obj;
        // Compares every field except mEnabled, matching the fields used in hashCode.
        return new EqualsBuilder()
                .append(mIgnoreUrlTrailingSlash, other.mIgnoreUrlTrailingSlash)
                .append(mIgnoreUrlCase, other.mIgnoreUrlCase)
                .append(mLimitMaxResults, other.mLimitMaxResults)
                .append(mMaxResults, other.mMaxResults)
                .append(mCrawlResults, other.mCrawlResults)
                .append(mDateRangeConfig, other.mDateRangeConfig)
                .append(mUserSelectedMetrics, other.mUserSelectedMetrics)
                .append(mUserSelectedDimensions, other.mUserSelectedDimensions)
                .isEquals();
    }

    @Override
    public int hashCode() {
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

    /** ToString */

    @Override
    public String toString() {
        // Uses the platform's line separator, so the output differs between operating systems.
        final String LINE_SEPARATOR = System.getProperty("line.separator");

        StringBuilder metrics = new StringBuilder();
        metrics.append("[");
        // The list is printed with a trailing comma, e.g. metrics a and b give "[a,b,]".
        for (GAColumnHeader h : mUserSelectedMetrics.getHeaders()) {
            metrics.append(h.getName());
            metrics.append(",");
        }
        metrics.append("]");

        StringBuilder dimensions = new StringBuilder();
        dimensions.append("[");
        for (GAColumnHeader h : mUserSelectedDimensions) {
            dimensions.append("(");
            dimensions.append(h.getName());
            dimensions.append("->");
            dimensions.append(h.getDimension());
            dimensions.append(")");
            dimensions.append(",");
        }
        dimensions.append("]");

        // One field per line, with the dimensions printed as "(name->dimension)," pairs and the
        // cap run through the shared number formatter.
        return "SpiderGAConfig ["
                + LINE_SEPARATOR + "mDateRangeConfig=" + mDateRangeConfig.toString() + LINE_SEPARATOR
                + "mIgnoreUrlTrailingSlash=" + mIgnoreUrlTrailingSlash + LINE_SEPARATOR
                + "mIgnoreUrlCase=" + mIgnoreUrlCase + LINE_SEPARATOR
                + "mLimitMaxResults=" + mLimitMaxResults + LINE_SEPARATOR
                + "mMaxResults=" + NumberFormats.formatter.format(mMaxResults) + LINE_SEPARATOR
                + "mUserSelectedMetrics=" + metrics.toString() + LINE_SEPARATOR
                + "mUserSelectedDimensions=" + dimensions.toString() + LINE_SEPARATOR
                + "mCrawlResults=" + mCrawlResults + LINE_SEPARATOR
                + "mEnabled=" + mEnabled + "]";
    }

    public final void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public final boolean isEnabled() {
        return mEnabled;
    }

    /**
     * mLimitMaxResults falls back to false here, while the no-arg constructor sets true, so a
     * stream without it loads with no cap. Unlike the GA4 config, stored dimensions are not
     * checked against their header types.
     */
    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // Populates new fields with defaults as needed.
        ObjectFieldReader reader = new ObjectFieldReader(stream);

        mIgnoreUrlTrailingSlash = reader.readBoolean("mIgnoreUrlTrailingSlash", true);
        mIgnoreUrlCase = reader.readBoolean("mIgnoreUrlCase", false);
        mLimitMaxResults = reader.readBoolean("mLimitMaxResults", false);
        mMaxResults = reader.readInt("mMaxResults", 100000);
        mUserSelectedMetrics = (GAColumnHeaders) reader.readObject("mUserSelectedMetrics", ColumnDefaults.coreMetrics.create());
        // The stored list, and the fallback from getColumns, must be an ArrayList or the cast
        // fails.
        mUserSelectedDimensions =
                (ArrayList<GAColumnHeader>) reader.readObject("mUserSelectedDimensions", ColumnDefaults.dimensions.create().getColumns());
        mCrawlResults = reader.readBoolean("mCrawlResults", false);
        mEnabled = reader.readBoolean("mEnabled", false);
        // The date range is rebuilt last through its own reader-based loader.
        mDateRangeConfig = GoogleDateRangeConfig.readFrom(reader);
    }
}
