/*
 * Holds the GA4 settings for one crawl: date range, URL matching rules, row limit, the chosen
 * metric columns and per-metric dimensions, a dimension filter, whether GA4-only URLs are crawled,
 * and an enabled flag. Metrics and dimensions are two lists joined by GA name, and every setter or
 * reset of either list calls syncMetricDimensions so each metric column carries the dimension
 * chosen for it. Fields are filled in one of three ways: defaults from the no-argument
 * constructor, a deep copy, or Java deserialization through readObject. JSON names and
 * descriptions come from the Jackson annotations on fields and accessors.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonMerge;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.fasterxml.jackson.annotation.OptBoolean;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.google.GoogleDateRangeConfig;
import seo.spider.config.json.Persistence;
import seo.spider.config.json.PersistenceMode;

import uk.co.mivotor.seospider.api.ga4.catalog.DefaultMetrics;
import uk.co.mivotor.seospider.api.ga4.columns.DefaultColumnHeaders;
import uk.co.mivotor.seospider.api.ga4.dimension_filter.DimensionFilterConfig;
import uk.co.mivotor.seospider.api.ga4.dimensions.Ga4Dimension;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaders;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.utils.NumberFormat;

@JsonClassDescription("GA4: Google Analytics 4 metrics matched onto crawled URLs. Data comes only from the account, property and "
		+ "data stream selected in the desktop app, which sf_list_api_connections shows as selection; URLs outside "
		+ "it get none. Requested once when the crawl starts, so set it before starting the crawl; resuming keeps "
		+ "what was already fetched. Only the date range can be set here; metrics, dimensions, filter and row limit "
		+ "are chosen in the desktop app. Data only arrives while the API is connected, which is not part of this "
		+ "configuration: sf_list_api_connections reports each API's state, and sf_connect_api connects one from "
		+ "credentials already saved on this machine. A category configured for an API that is not connected "
		+ "applies cleanly and then fetches nothing.")
public class SpiderGA4Config implements Serializable, Ga4MatchOptions
	{
	private static final long serialVersionUID = 1L;
	private static String classDescription =
		"GA4: Google Analytics 4 metrics matched onto crawled URLs. Data comes only from the account, property and "
		+ "data stream selected in the desktop app, which sf_list_api_connections shows as selection; URLs outside "
		+ "it get none. Requested once when the crawl starts, so set it before starting the crawl; resuming keeps "
		+ "what was already fetched. Only the date range can be set here; metrics, dimensions, filter and row limit "
		+ "are chosen in the desktop app. Data only arrives while the API is connected, which is not part of this "
		+ "configuration: sf_list_api_connections reports each API's state, and sf_connect_api connects one from "
		+ "credentials already saved on this machine. A category configured for an API that is not connected "
		+ "applies cleanly and then fetches nothing.";
	/**
	 * Shared by both URL matching flags, so the trailing-slash and case fields show the same
	 * description text.
	 */
	private static final String urlNormalizationDescription =
		"Normalizes URL matching between crawled URLs and GA4 page-path data (does not affect crawl behaviour).";
	private static final String maxResultsDescription =
		"Maximum number of GA4 rows to fetch; only enforced when limitMaxResults is true.";
	private static final String metricsDescription =
		"GA4 API metric columns to fetch for each crawled URL.";
	private static final String dimensionsDescription =
		"GA4 dimensions (breakdown attributes, e.g. channel or device) paired with a metric to fetch.";
	private static final String dimensionFilterDescription =
		"Filters GA4 results to a specific segment; value's meaning depends on type (e.g. an audience name when "
		+ "type is AUDIENCE_NAME).";
	private static final String crawlResultsDescription =
		"If true, adds URLs found only in GA4 data (not linked internally) to the crawl queue, instead of only "
		+ "matching them against already-crawled URLs.";

	@JsonProperty("dateRangeConfig")
	private GoogleDateRangeConfig mDateRangeConfig;
	@Persistence(mode = PersistenceMode.UNPUBLISHED)
	@JsonPropertyDescription(urlNormalizationDescription)
	@JsonProperty("ignoreUrlTrailingSlash")
	private boolean mIgnoreUrlTrailingSlash;
	@Persistence(mode = PersistenceMode.UNPUBLISHED)
	@JsonPropertyDescription(urlNormalizationDescription)
	@JsonProperty("ignoreUrlCase")
	private boolean mIgnoreUrlCase;
	@Persistence(mode = PersistenceMode.UNPUBLISHED)
	@JsonProperty("limitMaxResults")
	private boolean mLimitMaxResults;
	@Persistence(mode = PersistenceMode.UNPUBLISHED)
	@JsonPropertyDescription(maxResultsDescription)
	@JsonProperty("maxResults")
	private int mMaxResults;

	/**
	 * Its JSON name, description and merge rule sit on the getter and setter pair, not on this
	 * field.
	 */
	private GA4ColumnHeaders mUserSelectedMetrics;
	private List<GA4ColumnHeader> mUserSelectedDimensions;

	@Persistence(mode = PersistenceMode.UNPUBLISHED)
	@JsonPropertyDescription(dimensionFilterDescription)
	@JsonProperty("dimensionFilterConfig")
	private DimensionFilterConfig mDimensionFilterConfig;
	@Persistence(mode = PersistenceMode.UNPUBLISHED)
	@JsonPropertyDescription(crawlResultsDescription)
	@JsonProperty("crawlResults")
	private boolean mCrawlResults;
	@Persistence(mode = PersistenceMode.RUNTIME_STATE)
	@JsonProperty("enabled")
	private boolean mEnabled = false;

	/**
	 * Deep-copies the date range, metrics, filter and each dimension header, so later changes to
	 * the copy's headers do not reach the source. The source's dimension list must not be null, or
	 * the loop throws a NullPointerException.
	 */
	public SpiderGA4Config(final SpiderGA4Config source)
		{
		mDateRangeConfig = new GoogleDateRangeConfig(source.mDateRangeConfig);
		mIgnoreUrlTrailingSlash = source.mIgnoreUrlTrailingSlash;
		mIgnoreUrlCase = source.mIgnoreUrlCase;
		mLimitMaxResults = source.mLimitMaxResults;
		mMaxResults = source.mMaxResults;
		mUserSelectedMetrics = new GA4ColumnHeaders(source.mUserSelectedMetrics);
		mUserSelectedDimensions = new ArrayList<>();
		for (GA4ColumnHeader dimension : source.mUserSelectedDimensions)
			{
			mUserSelectedDimensions.add(new GA4ColumnHeader(dimension));
			}
		mDimensionFilterConfig = new DimensionFilterConfig(source.mDimensionFilterConfig);
		mCrawlResults = source.mCrawlResults;
		mEnabled = source.mEnabled;
		}

	/**
	 * mEnabled is left at its field initializer of false. The row limit starts switched on at
	 * 100000, and only the trailing slash is ignored when matching URLs.
	 */
	public SpiderGA4Config()
		{
		mDateRangeConfig = new GoogleDateRangeConfig();
		mIgnoreUrlTrailingSlash = true;
		mIgnoreUrlCase = false;
		mLimitMaxResults = true;
		mMaxResults = 100000;
		mUserSelectedMetrics = DefaultMetrics.defaultMetrics();
		mUserSelectedDimensions = new ArrayList<>(DefaultColumnHeaders.buildHeaders().getHeaders());
		mDimensionFilterConfig = new DimensionFilterConfig();
		mCrawlResults = false;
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

	/**
	 * Stores the value with no range check, so zero or a negative count is kept as given.
	 */
	@Override
	public final void setMaxResults(final int maxResults)
		{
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
	 * Returns the live object, so changes made through it alter this configuration directly.
	 */
	public final GoogleDateRangeConfig getDateRangeConfig()
		{
		return mDateRangeConfig;
		}

	@Persistence(mode = PersistenceMode.UNPUBLISHED)
	@JsonPropertyDescription(metricsDescription)
	@JsonProperty("userSelectedMetrics")
	public GA4ColumnHeaders getUserSelectedMetrics()
		{
		return mUserSelectedMetrics;
		}

	/**
	 * With merge turned off, Jackson builds a fresh GA4ColumnHeaders for this property and does
	 * not update the existing one in place. The sync then runs against the current dimension list.
	 */
	@Persistence(mode = PersistenceMode.UNPUBLISHED)
	@JsonMerge(OptBoolean.FALSE)
	@JsonProperty("userSelectedMetrics")
	public void setUserSelectedMetrics(final GA4ColumnHeaders userSelectedMetrics)
		{
		mUserSelectedMetrics = userSelectedMetrics;
		syncMetricDimensions();
		}

	public final void resetUserSelectedMetrics()
		{
		mUserSelectedMetrics = DefaultMetrics.defaultMetrics();
		syncMetricDimensions();
		}

	@Persistence(mode = PersistenceMode.UNPUBLISHED)
	@JsonPropertyDescription(dimensionsDescription)
	@JsonProperty("userSelectedDimensions")
	public List<GA4ColumnHeader> getUserSelectedDimensions()
		{
		return mUserSelectedDimensions;
		}

	/**
	 * Skips headers whose type is deprecated. Stream.toList returns an unmodifiable list, so
	 * callers cannot add to or remove from the result.
	 */
	public final List<GA4ColumnHeader> getActiveDimensions()
		{
		return mUserSelectedDimensions.stream()
				.filter(dim -> !dim.getType().isDeprecated())
				.toList();
		}

	@Persistence(mode = PersistenceMode.UNPUBLISHED)
	@JsonProperty("userSelectedDimensions")
	public void setUserSelectedDimensions(final List<GA4ColumnHeader> userSelectedDimensions)
		{
		mUserSelectedDimensions = userSelectedDimensions;
		syncMetricDimensions();
		}

	public final void resetUserSelectedDimensions()
		{
		mUserSelectedDimensions = new ArrayList<>(DefaultColumnHeaders.buildHeaders().getHeaders());
		syncMetricDimensions();
		}

	/** Copies the dimension chosen for each metric onto the matching metric column. */
	public final void syncMetricDimensions()
		{
		// Checks each metric against every dimension, which is metrics times dimensions
		// comparisons. If several dimension headers share a metric's GA name, the last one in list
		// order wins. For example, with entries for the same name set to A and then B, the metric
		// ends with B. A metric with no matching entry keeps its current dimension.
		for (GA4ColumnHeader metric : mUserSelectedMetrics.getHeaders())
			{
			for (GA4ColumnHeader dimension : mUserSelectedDimensions)
				{
				// Calls equals on the metric's name, so a metric with a null GA name throws here.
				// A null name on the dimension side simply does not match.
				if (!metric.getGaName().equals(dimension.getGaName()))
					{
					continue;
					}

				metric.setDimension(dimension.getDimension());
				}
			}
		// Runs after every dimension has been copied, so the groups are rebuilt once from the
		// final dimensions rather than after each change.
		mUserSelectedMetrics.rebuildGroups();
		}

	public final DimensionFilterConfig getDimensionFilterConfig()
		{
		return mDimensionFilterConfig;
		}

	public final void setDimensionFilterConfig(final DimensionFilterConfig dimensionFilterConfig)
		{
		mDimensionFilterConfig = dimensionFilterConfig;
		}

	public final void resetDimensionFilterConfig()
		{
		mDimensionFilterConfig = new DimensionFilterConfig();
		}

	/**
	 * Rebuilds the metrics from the non-deprecated headers and sets them through the setter, which
	 * also runs the sync. Deprecated dimensions are then removed in place. That step needs a
	 * modifiable dimension list: removeIf on an unmodifiable list throws
	 * UnsupportedOperationException.
	 */
	public final void removeFlaggedColumns()
		{
		GA4ColumnHeaders headers = new GA4ColumnHeaders();
		mUserSelectedMetrics.getHeaders().stream()
				.filter(h -> !h.getType().isDeprecated())
				.forEach(headers::add);
		setUserSelectedMetrics(headers);

		mUserSelectedDimensions.removeIf(dim -> dim.getType().isDeprecated());
		}

	@Override
	public boolean equals(final Object obj)
		{
		if (this == obj)
			{
			return true;
			}
		if (obj == null || getClass() != obj.getClass())
			{
			return false;
			}
		final SpiderGA4Config config = (SpiderGA4Config)obj;
		// EqualsBuilder stops comparing once a difference is found, so putting the primitive flags
		// first lets cheap checks settle most mismatches before the header collections are
		// compared. mEnabled takes part, so two configurations that differ only in being enabled
		// are not equal.
		return new EqualsBuilder()
			.append(mIgnoreUrlTrailingSlash, config.mIgnoreUrlTrailingSlash)
			.append(mIgnoreUrlCase, config.mIgnoreUrlCase)
			.append(mLimitMaxResults, config.mLimitMaxResults)
			.append(mMaxResults, config.mMaxResults)
			.append(mCrawlResults, config.mCrawlResults)
			.append(mDateRangeConfig, config.mDateRangeConfig)
			.append(mUserSelectedMetrics, config.mUserSelectedMetrics)
			.append(mUserSelectedDimensions, config.mUserSelectedDimensions)
			.append(mDimensionFilterConfig, config.mDimensionFilterConfig)
			.append(mEnabled, config.mEnabled)
			.isEquals();
		}

	@Override
	public int hashCode()
		{
		// Uses the same ten fields as equals, so objects that are equal get the same hash.
		// HashCodeBuilder requires both seeds to be odd and throws IllegalArgumentException
		// otherwise.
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
				.append(mEnabled)
				.toHashCode();
		}

	@Override
	public String toString()
		{
		return new PrefixedToStringBuilder("SpiderGA4Config", this)
				.append("mDateRangeConfig", mDateRangeConfig)
				.append("mIgnoreUrlTrailingSlash", mIgnoreUrlTrailingSlash)
				.append("mIgnoreUrlCase", mIgnoreUrlCase)
				.append("mLimitMaxResults", mLimitMaxResults)
				.append("mMaxResults", NumberFormat.USER.format(mMaxResults))
				.append("mUserSelectedMetrics",
						mUserSelectedMetrics.getHeaders().stream()
								.map(h -> new StringBuilder()
										.append(h.getGaName())
										.append(",")
								).collect(Collectors.joining("", "[", "]"))
				)
				.append("mUserSelectedDimensions",
						mUserSelectedDimensions.stream()
								.map(h -> new StringBuilder()
										.append("(")
										.append(h.getGaName())
										.append("->")
										.append(h.getDimension())
										.append(")")
										.append(",")
								).collect(Collectors.joining("", "[", "]"))
				)
				.append("mDimensionFilterConfig", mDimensionFilterConfig)
				.append("mCrawlResults", mCrawlResults)
				.append("mEnabled", mEnabled)
				.toString();
		}

	/**
	 * Part of equals and hashCode, so calling this changes how the configuration compares with
	 * others.
	 */
	public final void setEnabled(final boolean enabled)
		{
		mEnabled = enabled;
		}

	public final boolean isEnabled()
		{
		return mEnabled;
		}

	@SuppressWarnings("unused")
	private void readObject(final ObjectInputStream ois)
		{
		ObjectFieldReader fields = new ObjectFieldReader(ois);
		mIgnoreUrlTrailingSlash = fields.getBoolean("mIgnoreUrlTrailingSlash", true);
		mIgnoreUrlCase = fields.getBoolean("mIgnoreUrlCase", false);
		mLimitMaxResults = fields.getBoolean("mLimitMaxResults", false);
		mMaxResults = fields.getInt("mMaxResults", 100_000);
		// Unlike the setters, this does not call syncMetricDimensions. The metrics keep whatever
		// dimensions were stored with them.
		mUserSelectedMetrics = (GA4ColumnHeaders)fields.getObject("mUserSelectedMetrics", DefaultMetrics.defaultMetrics());
		mUserSelectedDimensions =
			(ArrayList<GA4ColumnHeader>)fields.getObject("mUserSelectedDimensions", DefaultColumnHeaders.buildHeaders().getHeaders());
		// a saved dimension the column type no longer allows falls back to the type's default
		for (final GA4ColumnHeader header : mUserSelectedDimensions)
			{
			// A null saved dimension is looked up like any other value. It falls back to the
			// primary dimension only if the supported set does not contain null.
			final Ga4Dimension savedDimension = header.getDimension();
			final GA4ColumnHeaderType type = header.getType();
			if (!type.getSupportedDimensions().contains(savedDimension))
				{
				header.setDimension(type.getPrimaryDimension());
				}
			}
		mDimensionFilterConfig = (DimensionFilterConfig)fields.getObject("mDimensionFilterConfig", new DimensionFilterConfig());
		mCrawlResults = fields.getBoolean("mCrawlResults", false);
		mEnabled = fields.getBoolean("mEnabled", false);
		// The date range is built from the same field reader, so its saved settings are read from
		// this object's stream.
		mDateRangeConfig = GoogleDateRangeConfig.fromSettings(fields);
		}
	}
