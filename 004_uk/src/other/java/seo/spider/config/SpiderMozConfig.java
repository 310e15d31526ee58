/*
 * Holds the Moz settings for a crawl: whether Moz is on and which metrics to fetch. A new instance
 * starts disabled with MozMetricsItem.DEFAULT_METRICS. One constructor copies another
 * SpiderMozConfig, and another builds one from SpiderMozscapeConfig settings, keeping its flag and
 * mapping its metrics through MetricsConverter. equals and hashCode compare the flag and the
 * ordered metric list.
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
import seo.spider.config.json.ConfigField;
import seo.spider.config.json.ConfigVisibility;

import uk.co.mivotor.seospider.l.MetricsConverter;

@JsonClassDescription("Moz: link metrics from the Moz API, such as Domain Authority and Page Authority, fetched for each internal HTML or PDF URL as it is crawled, so set it before starting the crawl. Data only arrives while the API is connected, which is not part of this configuration: sf_list_api_connections reports each API's state, "
		+ "and sf_connect_api connects one from credentials already saved on this machine. A category configured for an API that is not connected applies cleanly and then fetches nothing.")
public class SpiderMozConfig	implements Serializable
{
	private static final long serialVersionUID = 1L;

	private static String DESCRIPTION = "Moz: link metrics from the Moz API, such as Domain Authority and Page Authority, fetched for each internal HTML or PDF URL as it is crawled, so set it before starting the crawl. Data only arrives while the API is connected, which is not part of this configuration: sf_list_api_connections reports each API's state, "
		+ "and sf_connect_api connects one from credentials already saved on this machine. A category configured for an API that is not connected applies cleanly and then fetches nothing.";

	private static final String METRICS_DESCRIPTION = "The Moz metrics to fetch, one column each. "
		+ "Replaced wholesale, so send every metric you want, not just the ones you are adding; an empty list fetches nothing. "
		+ "While any page-level metric is chosen (PAGE, PAGE_AUTHORITY, LAST_CRAWLED or a *_TO_PAGE), every URL takes one Moz request; "
		+ "subdomain and root-domain metrics alone take at most one per host. "
		+ "BRAND_AUTHORITY adds a request of its own.";

	/***** Instance data members *****/

	@ConfigField(visibility = ConfigVisibility.RUNTIME_STATE)
	@JsonProperty("enabled")
	private boolean mEnabled = false;

	/**
	 * Declared as a List: the default and copy constructors and setMetrics store their own
	 * ArrayList, while the Mozscape constructor keeps whatever list MetricsConverter returns.
	 */
	@JsonPropertyDescription(METRICS_DESCRIPTION)
	@JsonProperty("metrics")
	private List<MozMetricsItem> mMetrics;

	/**
	 * Default constructor
	 */
	public SpiderMozConfig()
	{
		// A new list rather than DEFAULT_METRICS itself, so edits made through getMetrics never
		// reach the shared default.
		mMetrics = new ArrayList<>();
		mMetrics.addAll(MozMetricsItem.DEFAULT_METRICS);
	}

	public SpiderMozConfig(SpiderMozConfig config)
	{
		mEnabled = config.mEnabled;
		mMetrics = new ArrayList<>(config.mMetrics);
	}

	/**
	 * The enabled flag carries over unchanged; only the metrics need converting, from
	 * MozscapeMetricsItem values to MozMetricsItem ones.
	 */
	public SpiderMozConfig(SpiderMozscapeConfig spiderMozscapeConfig)
	{
		mEnabled = spiderMozscapeConfig.isEnabled();
		mMetrics = MetricsConverter.convert(spiderMozscapeConfig.getMetrics());
	}

	public final void setEnabled(boolean flag)
	{
		mEnabled = flag;
	}

	public final boolean isEnabled()
	{
		return mEnabled;
	}

	/**
	 * Returns the live list: changes made through it alter this config and its equals and hashCode
	 * results.
	 */
	public final List<MozMetricsItem> getMetrics()
	{
		return mMetrics;
	}

	/**
	 * Copies the given list with its order and duplicates, so later changes to the caller's list
	 * do not reach this config.
	 */
	public final void setMetrics(List<MozMetricsItem> metrics)
	{
		mMetrics = new ArrayList<>(metrics);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		if ((obj == null) || (getClass() != obj.getClass()))
		{
			return false;
		}

		SpiderMozConfig rhs = (SpiderMozConfig) obj;
		// List equality compares item by item in order, so metrics [A, B] and [B, A] make two
		// otherwise identical configs unequal.
		return new EqualsBuilder().append(mEnabled, rhs.mEnabled).append(mMetrics, rhs.mMetrics).isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(mEnabled).append(mMetrics).toHashCode();
	}

	@Override
	public String toString()
	{
		return "SpiderMozConfig [mEnabled=" + mEnabled + ", mMetrics=" + mMetrics + "]";
	}
}
