/*
 * Holds the Moz settings as an enabled flag and an ordered list of metric columns, both compared
 * in equals and hashCode. A new instance starts disabled with the page link items as its metrics.
 * An instance can also be built as a copy of another config, or converted from an older
 * SpiderMozscapeConfig: the enabled state carries over and the metrics go through
 * MozscapeMetricsConverter. setMetrics stores a copy of its argument, while getMetrics returns the
 * stored list itself.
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

import seo.spider.columndata.MozMetricsItem;
import seo.spider.config.json.Persistence;
import seo.spider.config.json.PersistenceMode;

import uk.co.mivotor.seospider.dbupgrade.MozscapeMetricsConverter;

/**
 * Moz link-metric collection settings: the metric columns fetched for each internal URL.
 */
@JsonClassDescription(SpiderMozConfig.DESCRIPTION)
public class SpiderMozConfig implements Serializable
{
	private static final long serialVersionUID = 0x01L;

	static final String DESCRIPTION = "Moz: link metrics from the Moz API, such as Domain Authority and Page Authority, fetched for each internal HTML or PDF URL as it is crawled, so set it before starting the crawl. Data only arrives while the API is connected, which is not part of this configuration: sf_list_api_connections reports each API's state, and sf_connect_api connects one from credentials already saved on this machine. A category configured for an API that is not connected applies cleanly and then fetches nothing.";
	private static final String METRICS_DESCRIPTION = "The Moz metrics to fetch, one column each. Replaced wholesale, so send every metric you want, not just the ones you are adding; an empty list fetches nothing. While any page-level metric is chosen (PAGE, PAGE_AUTHORITY, LAST_CRAWLED or a *_TO_PAGE), every URL takes one Moz request; subdomain and root-domain metrics alone take at most one per host. BRAND_AUTHORITY adds a request of its own.";

	@Persistence(mode = PersistenceMode.RUNTIME_STATE)
	@JsonProperty("enabled")
	private boolean mEnabled = false;

	/** Metric columns to fetch. */
	@JsonPropertyDescription(METRICS_DESCRIPTION)
	@JsonProperty("metrics")
	private List<MozMetricsItem> mMetrics = new ArrayList<>();

	public SpiderMozConfig()
	{
		// Adds to the list made by the field initialiser, so the defaults are a modifiable copy of
		// PAGE_LINK_ITEMS rather than that collection itself.
		mMetrics.addAll(MozMetricsItem.PAGE_LINK_ITEMS);
	}

	/**
	 * Copy constructor.
	 */
	public SpiderMozConfig(SpiderMozConfig toCopy)
	{
		this.mEnabled = toCopy.mEnabled;
		// Replaces the list made by the field initialiser with a copy, so the two configs never
		// share one list.
		this.mMetrics = new ArrayList<>(toCopy.mMetrics);
	}

	/**
	 * Construct from the old Mozscape API configuration object.
	 *
	 * @param mozscapeConfig
	 *        the Mozscape configuration to convert
	 */
	public SpiderMozConfig(SpiderMozscapeConfig mozscapeConfig)
	{
		this.mEnabled = mozscapeConfig.isEnabled();
		// The list the converter returns is stored as it is, without the copy that setMetrics
		// makes.
		this.mMetrics = MozscapeMetricsConverter.convert(mozscapeConfig.getMetrics());
	}

	public final void setEnabled(boolean state)
	{
		this.mEnabled = state;
	}

	public final boolean isEnabled()
	{
		return mEnabled;
	}

	public final List<MozMetricsItem> getMetrics()
	{
		// Returns the stored list, not a copy, so changes made through it alter this config
		// directly.
		return mMetrics;
	}

	public final void setMetrics(List<MozMetricsItem> metrics)
	{
		// An empty list is kept and fetches no metrics. A null argument throws
		// NullPointerException and leaves the old list in place.
		this.mMetrics = new ArrayList<>(metrics);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		SpiderMozConfig that = (SpiderMozConfig) obj;

		// Compares the metrics in order, so the same metrics listed in a different order make two
		// configs unequal.
		return new EqualsBuilder()
				.append(this.mEnabled, that.mEnabled)
				.append(this.mMetrics, that.mMetrics)
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37)
				.append(mEnabled)
				.append(mMetrics)
				.toHashCode();
	}

	@Override
	public String toString()
	{
		return "SpiderMozConfig [mEnabled=" + mEnabled + ", mMetrics=" + mMetrics + "]";
	}
}
