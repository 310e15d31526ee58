/*
 * Holds the Majestic settings as three fields: an enabled flag, the index to query and an ordered
 * list of metric columns, all mapped to JSON properties and all compared in equals and hashCode. A
 * new instance starts disabled on the FRESH index with the four exact-level default columns. The
 * copy constructor and setEnabledColumns each build a new ArrayList from the given columns, so
 * later changes to the source list leave this config untouched. getEnabledColumns, by contrast,
 * hands back the stored list itself.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.MajesticMetricsItem;
import seo.spider.config.json.Persistence;
import seo.spider.config.json.PersistenceMode;

import uk.co.mivotor.seospider.api.majestic.MajesticDataSource;

/**
 * Majestic link-metric collection settings: which columns to fetch and which API index they come
 * from.
 */
@JsonClassDescription(SpiderMajesticConfig.DESCRIPTION)
public class SpiderMajesticConfig implements Serializable
{
	/** The columns enabled by default. */
	private static final List<MajesticMetricsItem> DEFAULT_COLUMNS =
			List.of(MajesticMetricsItem.EXTERNAL_BACKLINKS_EXACT, MajesticMetricsItem.REFERRING_DOMAINS_EXACT,
					MajesticMetricsItem.TRUST_FLOW_EXACT, MajesticMetricsItem.CITATION_FLOW_EXACT);

	private static final long serialVersionUID = 0x01L;

	static final String DESCRIPTION = "Majestic: backlink metrics from the Majestic API, such as Trust Flow and Citation Flow, fetched for each internal HTML or PDF URL as it is crawled, so set it before starting the crawl. Only the index queried can be set here; which metrics are fetched is chosen in the desktop app. Data only arrives while the API is connected, which is not part of this configuration: sf_list_api_connections reports each API's state, and sf_connect_api connects one from credentials already saved on this machine. A category configured for an API that is not connected applies cleanly and then fetches nothing.";
	private static final String DATA_SOURCE_DESCRIPTION = "Majestic index every metric is read from: FRESH holds links Majestic has seen recently, HISTORIC its larger long-term one.";
	private static final String COLUMNS_DESCRIPTION = "Majestic metric columns to fetch, each looked up at the level its name ends with (EXACT, HTTP_AND_HTTPS, SUBDOMAIN or DOMAIN).";

	@Persistence(mode = PersistenceMode.RUNTIME_STATE)
	@JsonProperty("enabled")
	private boolean mEnabled;

	/** Which index is queried. */
	@JsonPropertyDescription(DATA_SOURCE_DESCRIPTION)
	@JsonProperty("dataSource")
	private MajesticDataSource mDataSource;

	/** Metric columns to fetch. */
	@Persistence(mode = PersistenceMode.UNPUBLISHED)
	@JsonPropertyDescription(COLUMNS_DESCRIPTION)
	@JsonProperty("enabledColumns")
	private ArrayList<MajesticMetricsItem> mEnabledColumns;

	public SpiderMajesticConfig()
	{
		mEnabled = false;
		mDataSource = MajesticDataSource.FRESH;
		mEnabledColumns = new ArrayList<MajesticMetricsItem>();
		// The defaults are copied into a new ArrayList rather than assigned, because List.of gives
		// an immutable list and any change made through getEnabledColumns would then throw.
		mEnabledColumns.addAll(DEFAULT_COLUMNS);
	}

	public SpiderMajesticConfig(SpiderMajesticConfig copy)
	{
		super();
		mEnabled = copy.mEnabled;
		mDataSource = copy.mDataSource;
		// The column list is copied so the two configs never share one list; the enum elements
		// themselves are constants and are shared.
		mEnabledColumns = new ArrayList<MajesticMetricsItem>(copy.mEnabledColumns);
	}

	public final void setEnabled(boolean state)
	{
		this.mEnabled = state;
	}

	public final boolean isEnabled()
	{
		return mEnabled;
	}

	public void setDataSource(MajesticDataSource dataSource)
	{
		this.mDataSource = dataSource;
	}

	public final MajesticDataSource getDataSource()
	{
		return mDataSource;
	}

	public final List<MajesticMetricsItem> getEnabledColumns()
	{
		// Returns the stored list, not a copy, so adding or removing columns through it changes
		// this config and its equals and hashCode results.
		return mEnabledColumns;
	}

	public final void setEnabledColumns(List<MajesticMetricsItem> enabledColumns)
	{
		// A null argument throws NullPointerException from the ArrayList copy constructor before
		// the field is assigned, so the old columns stay in place.
		this.mEnabledColumns = new ArrayList<MajesticMetricsItem>(enabledColumns);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		// Exact class comparison means an instance of a subclass never equals a plain
		// SpiderMajesticConfig, which keeps equals symmetric.
		if (obj == null || getClass() != obj.getClass())
			return false;

		SpiderMajesticConfig that = (SpiderMajesticConfig) obj;

		// List equality is order-sensitive: columns [TRUST_FLOW_EXACT, CITATION_FLOW_EXACT] and
		// [CITATION_FLOW_EXACT, TRUST_FLOW_EXACT] make two configs unequal even though they fetch
		// the same metrics.
		return new EqualsBuilder()
				.append(mEnabled, that.mEnabled)
				.append(mDataSource, that.mDataSource)
				.append(mEnabledColumns, that.mEnabledColumns)
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		// Hashes the same three fields that equals compares, so equal configs always share a hash
		// code.
		return new HashCodeBuilder(17, 37)
				.append(mEnabled)
				.append(mDataSource)
				.append(mEnabledColumns)
				.toHashCode();
	}

	@Override
	public String toString()
	{
		// Enum::name gives each constant's declared name, even where MajesticMetricsItem overrides
		// toString.
		List<String> columns = mEnabledColumns.stream().map(Enum::name).toList();
		return "SpiderMajesticConfig [mEnabled=" + mEnabled +
				", mDataSource=" + mDataSource +
				", enabledColumns=" + columns + "]";
	}
}
