/*
 * Holds the settings for a GA4 data pull during a crawl. These cover URL matching flags, a result
 * cap, the date range, the selected metric and dimension column headers, and a dimension filter.
 * The no-arg constructor fills defaults, and the copy constructor builds new nested objects so the
 * two configs do not share header instances. Metrics and dimensions are linked by header name:
 * every method that replaces either list ends by calling syncMetricsWithDimensions, which pushes
 * each dimension header's chosen dimension onto the same-named metric header. readObject looks
 * fields up by name with fallbacks, so a stream that lacks a field still loads, and it then
 * repairs dimension choices that their header type does not allow.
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

import uk.co.mivotor.seospider.api.ga4.columns.CoreColumnHeaders;
import uk.co.mivotor.seospider.api.ga4.columns.DefaultColumnHeaders;
import uk.co.mivotor.seospider.api.ga4.dimension_filter.DimensionFilterConfig;
import uk.co.mivotor.seospider.api.ga4.dimensions.GA4Dimension;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaders;
import uk.co.mivotor.utils.fields.ObjectFieldReader;
import uk.co.mivotor.utils.text.StyledToStringBuilder;
import uk.co.mivotor.utils.utils.NumberFormats;

public class SpiderGA4Config implements Serializable, GaConfigSettings {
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
     * Left out of equals and hashCode, but copied, serialized and printed by toString, so two
     * configs that differ only here compare equal.
     */
    private boolean mEnabled = false;

    /**
     * Copy constructor for deep copy
     */
    public SpiderGA4Config(SpiderGA4Config other) {
        // The copy builds new nested objects for the date range, metrics, dimensions and filter
        // rather than sharing them. The dimension loop below throws if other's dimension list is
        // null.
        mDateRangeConfig = new GoogleDateRangeConfig(other.mDateRangeConfig);
        mIgnoreUrlTrailingSlash = other.mIgnoreUrlTrailingSlash;
        mIgnoreUrlCase = other.mIgnoreUrlCase;
        mLimitMaxResults = other.mLimitMaxResults;
        mMaxResults = other.mMaxResults;
        mUserSelectedMetrics = new GA4ColumnHeaders(other.mUserSelectedMetrics);

        // Fresh header objects matter because syncMetricsWithDimensions mutates headers in place,
        // so shared headers would let one config's changes show up in the other.
        mUserSelectedDimensions = new ArrayList<>();
        for(GA4ColumnHeader h : other.mUserSelectedDimensions) {
            mUserSelectedDimensions.add(new GA4ColumnHeader(h));
        }
        mDimensionFilterConfig = new DimensionFilterConfig(other.mDimensionFilterConfig);
        mCrawlResults = other.mCrawlResults;
        mEnabled = other.mEnabled;
    }

    /**
     * Defaults: trailing slashes ignored, case respected, results capped at 100,000. mEnabled
     * stays false from its initializer, and metrics are not synced against dimensions here.
     */
    public SpiderGA4Config() {
        mDateRangeConfig = new GoogleDateRangeConfig();
        mIgnoreUrlTrailingSlash = true;
        mIgnoreUrlCase = false;
        mLimitMaxResults = true;
        mMaxResults = 100000;
        mUserSelectedMetrics = CoreColumnHeaders.create();
        mUserSelectedDimensions = DefaultColumnHeaders.buildHeaders().getDimensions();
        // Assigns the shared DEFAULT instance itself, not a copy; resetDimensionFilterConfig does
        // the same.
        mDimensionFilterConfig = DimensionFilterConfig.DEFAULT;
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

    public final GA4ColumnHeaders getUserSelectedMetrics() {
        return mUserSelectedMetrics;
    }

    /**
     * Keeps the caller's object and then mutates its headers through the sync, so the caller sees
     * the changed dimensions too.
     */
    public final void setUserSelectedMetrics(GA4ColumnHeaders userSelectedMetrics) {
        mUserSelectedMetrics = userSelectedMetrics;
        syncMetricsWithDimensions();
    }

    public final void resetUserSelectedMetrics() {
        mUserSelectedMetrics = CoreColumnHeaders.create();
        syncMetricsWithDimensions();
    }

    public final List<GA4ColumnHeader> getUserSelectedDimensions() {
        return mUserSelectedDimensions;
    }

    /**
     * Builds a new list on each call, but it holds the same header objects as the selection, so
     * edits to an element affect this config.
     */
    public final List<GA4ColumnHeader> getVisibleDimensions() {
        return mUserSelectedDimensions.stream()
            .filter( header -> {
                return !header.getType().isHidden();
            } )
            .collect(Collectors.toList());
    }

    public final void resetUserSelectedDimensions() {
        mUserSelectedDimensions = DefaultColumnHeaders.buildHeaders().getDimensions();
        syncMetricsWithDimensions();
    }

    /**
     * For each metric, scans every dimension header and copies the dimension from any header whose
     * name matches exactly. If two dimension headers share a name, the later one wins. Metrics
     * with no matching name keep their current dimension. Example: a metric "X" and a dimension
     * header "X" set to D leave the metric set to D.
     */
    public final void syncMetricsWithDimensions() {
        for(GA4ColumnHeader m : mUserSelectedMetrics.getHeaders()) {
            for (GA4ColumnHeader d : mUserSelectedDimensions) {
                if (m.getName().equals(d.getName())) {
                    m.setDimension(d.getDimension());
                }
            }
        }
        // Runs even when nothing matched, so the metrics container is refreshed after every sync.
        mUserSelectedMetrics.refresh();
    }

    public final DimensionFilterConfig getDimensionFilterConfig() {
        return mDimensionFilterConfig;
    }

    public final void setDimensionFilterConfig(DimensionFilterConfig config) {
        mDimensionFilterConfig = config;
    }

    public final void resetDimensionFilterConfig() {
        mDimensionFilterConfig = DimensionFilterConfig.DEFAULT;
    }

    /**
     * Removes any headers and dimensions that are hidden.
     */
    public final void removeHiddenColumns() {
        // Builds a new container holding only the visible metrics, then routes it through
        // setUserSelectedMetrics so it is synced. That sync runs before hidden dimensions are
        // removed, so it still matches against them.
        GA4ColumnHeaders newHeaders = new GA4ColumnHeaders();
        getUserSelectedMetrics().getHeaders().stream()
                .filter( header -> {
                    return !header.getType().isHidden();
                } )
                .forEach(
                        header -> newHeaders.add(header)
                );
        setUserSelectedMetrics(newHeaders);

        // Removes in place, so any list previously returned by getUserSelectedDimensions sees the
        // change. The list must support removal.
        mUserSelectedDimensions.removeIf(h -> h.getType().isHidden());
    }

    /** Equality and HashCode: */

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Comparing exact classes means an instance is never equal to a subclass instance.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        SpiderGA4Config other = (SpiderGA4Config) obj;
        return new EqualsBuilder()
                .append(mIgnoreUrlTrailingSlash, other.mIgnoreUrlTrailingSlash)
                .append(mIgnoreUrlCase, other.mIgnoreUrlCase)
                .append(mLimitMaxResults, other.mLimitMaxResults)
                .append(mMaxResults, other.mMaxResults)
                .append(mCrawlResults, other.mCrawlResults)
                .append(mDateRangeConfig, other.mDateRangeConfig)
                .append(mUserSelectedMetrics, other.mUserSelectedMetrics)
                .append(mUserSelectedDimensions, other.mUserSelectedDimensions)
                .append(mDimensionFilterConfig, other.mDimensionFilterConfig)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, leaving out mEnabled, so equal configs always
        // hash alike.
        return new HashCodeBuilder(17, 37)
                .append(mDateRangeConfig)
                .append(mIgnoreUrlTrailingSlash)
                .append(mIgnoreUrlCase)
                .append(mLimitMaxResults)
                .append(mMaxResults)
                .append(mUserSelectedMetrics)
                .append(mUserSelectedDimensions)
                .append(mDimensionFilterConfig)
                .append(mCrawlResults)
                .toHashCode();
    }

    /** ToString */

    @Override
    public String toString() {
        // The list is printed with a trailing comma, e.g. metrics a and b give "[a,b,]".
        StringBuilder metrics = new StringBuilder();
        metrics.append("[");
        for (GA4ColumnHeader h : mUserSelectedMetrics.getHeaders()) {
            metrics.append(h.getName());
            metrics.append(",");
        }
        metrics.append("]");

        StringBuilder dimensions = new StringBuilder();
        dimensions.append("[");
        // Each dimension header is printed as "(name->dimension),", so every name shows its chosen
        // dimension.
        for (GA4ColumnHeader h : mUserSelectedDimensions) {
            dimensions.append("(");
            dimensions.append(h.getName());
            dimensions.append("->");
            dimensions.append(h.getDimension());
            dimensions.append(")");
            dimensions.append(",");
        }
        dimensions.append("]");

        return new StyledToStringBuilder("SpiderGA4Config", this)
            .appendField("mDateRangeConfig", mDateRangeConfig)
            .appendBoolean("mIgnoreUrlTrailingSlash", mIgnoreUrlTrailingSlash)
            .appendBoolean("mIgnoreUrlCase", mIgnoreUrlCase)
            .appendBoolean("mLimitMaxResults", mLimitMaxResults)
            .appendField("mMaxResults", NumberFormats.formatter.format(mMaxResults))
            .appendField("mUserSelectedMetrics", metrics.toString())
            .appendField("mUserSelectedDimensions", dimensions.toString())
            .appendField("mDimensionFilterConfig", mDimensionFilterConfig)
            .appendBoolean("mCrawlResults", mCrawlResults)
            .appendBoolean("mEnabled", mEnabled)
            .toString();
    }

    public final void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public final boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Each field is read by name with a fallback. mLimitMaxResults falls back to false here, while
     * the no-arg constructor sets true, so a stream without it loads with no cap.
     */
    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // Populates new fields with defaults as needed.
        ObjectFieldReader reader = new ObjectFieldReader(stream);

        mIgnoreUrlTrailingSlash = reader.readBoolean("mIgnoreUrlTrailingSlash", true);
        mIgnoreUrlCase = reader.readBoolean("mIgnoreUrlCase", false);
        mLimitMaxResults = reader.readBoolean("mLimitMaxResults", false);
        mMaxResults = reader.readInt("mMaxResults", 100000);
        mUserSelectedMetrics = (GA4ColumnHeaders) reader.readObject("mUserSelectedMetrics", CoreColumnHeaders.create());
        // The stored object, and the fallback from getDimensions, must be an ArrayList or the cast
        // fails.
        mUserSelectedDimensions = (ArrayList<GA4ColumnHeader>) reader.readObject("mUserSelectedDimensions", DefaultColumnHeaders.buildHeaders().getDimensions());

        // Reset any dimension selection that is not allowed for its header type.
        for(GA4ColumnHeader d : mUserSelectedDimensions) {
            GA4Dimension currentDimension = d.getDimension();
            GA4ColumnHeaderType type = d.getType();
            if(!type.getAllowedDimensions().contains(currentDimension)) {
                d.setDimension(type.getDefaultDimension());
            }
        }

        mDimensionFilterConfig = (DimensionFilterConfig) reader.readObject("mDimensionFilterConfig", DimensionFilterConfig.DEFAULT);
        mCrawlResults = reader.readBoolean("mCrawlResults", false);
        mEnabled = reader.readBoolean("mEnabled", false);
        // The date range is rebuilt last through its own reader-based loader rather than read as a
        // single field.
        mDateRangeConfig = GoogleDateRangeConfig.readFrom(reader);
    }
}
