/*
 * Holds the Majestic settings for a crawl: an on/off flag, the index to query and the metric
 * columns to fetch. A new instance starts disabled, reading from FRESH, with the four exact-URL
 * columns in DEFAULT_ENABLED_COLUMNS. The copy constructor and setEnabledColumns each build their
 * own ArrayList, so a copy never shares its column list with its source. Equality, hashing and
 * toString all cover the same three fields, so two configs that differ only in column order are
 * neither equal nor printed alike.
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
import seo.spider.config.json.ConfigField;
import seo.spider.config.json.ConfigVisibility;

import uk.co.mivotor.seospider.api.majestic.MajesticDataSource;

@JsonClassDescription("Majestic: backlink metrics from the Majestic API, such as Trust Flow and Citation Flow, fetched for each internal HTML or PDF URL as it is crawled, so set it before starting the crawl. Only the index queried can be set here; which metrics are fetched is chosen in the desktop app. Data only arrives while the API is connected, which is not part of this configuration: sf_list_api_connections "
		+ "reports each API's state, and sf_connect_api connects one from credentials already saved on this machine. A category configured for an API that is not connected applies cleanly and then fetches nothing.")
public class SpiderMajesticConfig	implements Serializable
{
	/**
	 * Exact-URL columns enabled by default.
	 */
	private static final List<MajesticMetricsItem> DEFAULT_ENABLED_COLUMNS = List.of(
		MajesticMetricsItem.EXTERNAL_BACKLINKS_EXACT, MajesticMetricsItem.REFERRING_DOMAINS_EXACT,
		MajesticMetricsItem.TRUST_FLOW_EXACT, MajesticMetricsItem.CITATION_FLOW_EXACT);

	private static final long serialVersionUID = 1L;

	private static String DESCRIPTION = "Majestic: backlink metrics from the Majestic API, such as Trust Flow and Citation Flow, fetched for each internal HTML or PDF URL as it is crawled, so set it before starting the crawl. Only the index queried can be set here; which metrics are fetched is chosen in the desktop app. Data only arrives while the API is connected, which is not part of this configuration: sf_list_api_connections "
		+ "reports each API's state, and sf_connect_api connects one from credentials already saved on this machine. A category configured for an API that is not connected applies cleanly and then fetches nothing.";

	private static final String DATA_SOURCE_DESCRIPTION = "Majestic index every metric is read from: FRESH holds links Majestic has seen recently, HISTORIC its larger long-term one.";
	private static final String ENABLED_COLUMNS_DESCRIPTION = "Majestic metric columns to fetch, each looked up at the level its name ends with (EXACT, HTTP_AND_HTTPS, SUBDOMAIN or DOMAIN).";

	/***** Instance data members *****/

	@ConfigField(visibility = ConfigVisibility.RUNTIME_STATE)
	@JsonProperty("enabled")
	private boolean mEnabled = false;

	/**
	 * Defaults to FRESH; the setter stores whatever it is given, including null, which equals and
	 * hashCode pass to EqualsBuilder and HashCodeBuilder like any other value.
	 */
	@JsonPropertyDescription(DATA_SOURCE_DESCRIPTION)
	@JsonProperty("dataSource")
	private MajesticDataSource mDataSource = MajesticDataSource.FRESH;

	/**
	 * Its ConfigField visibility is UNPUBLISHED, unlike dataSource, while it still carries a JSON
	 * name and description.
	 */
	@ConfigField(visibility = ConfigVisibility.UNPUBLISHED)
	@JsonPropertyDescription(ENABLED_COLUMNS_DESCRIPTION)
	@JsonProperty("enabledColumns")
	private ArrayList<MajesticMetricsItem> mEnabledColumns;

	/**
	 * Default constructor
	 */
	public SpiderMajesticConfig()
	{
		// Fills a new list from the immutable List.of default instead of storing that default, so
		// edits made later through getEnabledColumns act on a modifiable list that belongs to this
		// instance alone.
		mEnabledColumns = new ArrayList<>();
		mEnabledColumns.addAll(DEFAULT_ENABLED_COLUMNS);
	}

	public SpiderMajesticConfig(SpiderMajesticConfig config)
	{
		mEnabled = config.mEnabled;
		mDataSource = config.mDataSource;
		// Copies the list, so adding or removing columns on either config leaves the other
		// unchanged; the two still share the same enum items.
		mEnabledColumns = new ArrayList<>(config.mEnabledColumns);
	}
	
	public final void setEnabled(boolean flag)
	{
		mEnabled = flag;
	}

	public final boolean isEnabled()
	{
		return mEnabled;
	}

	public void setDataSource(MajesticDataSource dataSource)
	{
		mDataSource = dataSource;
	}

	public final MajesticDataSource getDataSource()
	{
		return mDataSource;
	}

	/**
	 * Returns the live list, not a copy: adding or removing items through it changes this config,
	 * its equals result and its hash code.
	 */
	public final List<MajesticMetricsItem> getEnabledColumns()
	{
		return mEnabledColumns;
	}

	/**
	 * Stores a copy, so the caller can keep changing its own list without affecting this config;
	 * order and duplicates are kept, and order matters to equals.
	 */
	public final void setEnabledColumns(List<MajesticMetricsItem> columns)
	{
		mEnabledColumns = new ArrayList<>(columns);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		// Comparing getClass means an instance of a subclass never equals a plain
		// SpiderMajesticConfig, even when every field matches.
		if ((obj == null) || (getClass() != obj.getClass())) return false;
		SpiderMajesticConfig rhs = (SpiderMajesticConfig) obj;
		return new EqualsBuilder()
				.append(mEnabled, rhs.mEnabled)
				.append(mDataSource, rhs.mDataSource)
				.append(mEnabledColumns, rhs.mEnabledColumns)
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37)
				.append(mEnabled)
				.append(mDataSource)
				.append(mEnabledColumns)
				.toHashCode();
	}

	@Override
	public String toString()
	{
		// Prints each column by its enum name, e.g. [TRUST_FLOW_EXACT, CITATION_FLOW_EXACT], since
		// name() cannot be overridden by MajesticMetricsItem.
		List<String> columnNames = mEnabledColumns.stream().map(MajesticMetricsItem::name).toList();
		return "SpiderMajesticConfig [mEnabled=" + mEnabled + ", mDataSource=" + mDataSource + ", enabledColumns=" + columnNames + "]";
	}
}
