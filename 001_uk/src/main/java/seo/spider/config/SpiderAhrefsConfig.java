/*
 * Holds the Ahrefs settings for a crawl: an enabled flag, the list of metrics to fetch, a country
 * filter and a volume mode. Jackson binds each field through @JsonProperty, and only the country
 * filter carries a property description. The no-arg constructor sets the defaults. The copy
 * constructor gives the copy its own metric list while sharing the item objects. Java
 * deserialization goes through readObject, which restores the same defaults when the country or
 * volume mode comes back null. Metric getters hand out unmodifiable lists, and equals, hashCode
 * and toString cover all four fields.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.config.json.Persistence;
import seo.spider.config.json.PersistenceMode;

/**
 * Holds the Ahrefs API configuration.
 */
@JsonClassDescription(value = 
"Ahrefs: backlink, keyword and traffic metrics from the Ahrefs API, fetched for each internal HTML or PDF URL as it is crawled, so set it before starting the crawl. Only the country the data is requested for can be set here; which metrics are fetched is chosen in the desktop app. "
+ "Data only arrives while the API is connected, which is not part of this configuration: sf_list_api_connections reports each API's state, and sf_connect_api connects one from credentials already saved on this machine. "
+ "A category configured for an API that is not connected applies cleanly and then fetches nothing.")
public class SpiderAhrefsConfig implements Serializable
{
	/**
	 * Kept fixed so that streams written by this class still deserialize when fields are added,
	 * with readObject filling any new field that comes back null.
	 */
	private static final long serialVersionUID = 1L;
	
	/** Config description. */
	private static String description = """
			Ahrefs: backlink, keyword and traffic metrics from the Ahrefs API, fetched for each internal HTML or PDF URL as it is crawled, so set it before starting the crawl. Only the country the data is requested for can be set here; which metrics are fetched is chosen in the desktop app. \
			Data only arrives while the API is connected, which is not part of this configuration: sf_list_api_connections reports each API's state, and sf_connect_api connects one from credentials already saved on this machine. \
			A category configured for an API that is not connected applies cleanly and then fetches nothing.""";
	
	private static final String COUNTRY_DESCRIPTION = """
			Country every Ahrefs request asks for, as an ISO 3166-1 alpha-2 code: the United Kingdom is GB, not UK. NONE, the default, sends no country.""";
		
	/**
	 * Defaults to false, since neither constructor sets it.
	 */
	@Persistence(mode = PersistenceMode.RUNTIME_STATE)
	@JsonProperty("enabled")
	private boolean mEnabled;
	
	/** The list of metrics to fetch from the Ahrefs API, deprecated ones included. */
	@Persistence(mode = PersistenceMode.UNPUBLISHED)
	@JsonProperty("metrics")
	private ArrayList<AhrefsMetricsItem> mMetrics = new ArrayList<>();
	
	/** The country filter to send with each API call, if any. Applies to all Ahrefs metrics. */
	@JsonPropertyDescription(COUNTRY_DESCRIPTION)
	@JsonProperty("countryFilter")
	private AhrefsISO3166Alpha2 mCountryFilter;
	
	/** The volume mode to apply to all metrics. */
	@Persistence(mode = PersistenceMode.UNPUBLISHED)
	@JsonProperty("volumeMode")
	private AhrefsVolumeMode mVolumeMode;	
	
	/**
	 * Defaults: disabled, metrics set to the core HTTP and HTTPS items, no country filter, and
	 * monthly volume.
	 */
	public SpiderAhrefsConfig()
	{
		// Starts with the default metric selection.
		mMetrics.addAll(AhrefsMetricsItem.getCoreHttpAndHttpsItems());
		
		// These match the fallbacks in readObject, so a new instance and a deserialized one with
		// missing fields agree.
		mCountryFilter = AhrefsISO3166Alpha2.NONE;
		mVolumeMode = AhrefsVolumeMode.MONTHLY;
	}
	
	/**
	 * Enums are shared as they are immutable. The metric list is a new ArrayList, so setMetrics on
	 * either config leaves the other alone, though the item objects themselves are shared.
	 */
	public SpiderAhrefsConfig(SpiderAhrefsConfig pConfig)
	{
		mEnabled = pConfig.mEnabled;
		mMetrics = new ArrayList<>(pConfig.mMetrics);
		mCountryFilter = pConfig.mCountryFilter;
		mVolumeMode = pConfig.mVolumeMode;
	}
	
	public final void setEnabled(boolean pEnabled)
	{
		mEnabled = pEnabled;
	}
	
	public final boolean isEnabled()
	{
		return mEnabled;
	}
	
	/** @return every configured metric, deprecated ones included. */
	public final List<AhrefsMetricsItem> getMetrics()
	{
		// List.copyOf returns an unmodifiable snapshot, so callers must use setMetrics to change
		// the selection. It throws if the list holds a null.
		return List.copyOf(mMetrics);
	}
	
	/** @return {@link #getMetrics()} minus the deprecated ones. */
	public final List<AhrefsMetricsItem> getPublishedMetrics()
	{
		// Keeps the configured order and returns an unmodifiable list.
		return mMetrics.stream().filter(item -> !item.isDeprecated()).toList();
	}
	
	/** Sets every configured metric, deprecated ones included. */
	public final void setMetrics(List<AhrefsMetricsItem> pMetrics)
	{
		// Copies the argument, so later changes to the caller's list do not reach this config.
		mMetrics = new ArrayList<>(pMetrics);
	}
	
	public final void setCountryFilter(AhrefsISO3166Alpha2 pCountry)
	{
		// A null argument is stored as NONE, so NONE stands for "no country".
		mCountryFilter = Objects.requireNonNullElse(pCountry, AhrefsISO3166Alpha2.NONE);
	}
	
	public final AhrefsISO3166Alpha2 getCountryFilter()
	{
		return mCountryFilter;
	}
	
	public final void setVolumeMode(AhrefsVolumeMode pVolumeMode)
	{
		mVolumeMode = pVolumeMode;
	}
	
	public final AhrefsVolumeMode getVolumeMode()
	{
		return mVolumeMode;
	}
	
	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Restores the serialized fields; a field the stream lacks is left null (or false for
		// mEnabled).
		in.defaultReadObject();
		
		if (mVolumeMode == null)
		{
			mVolumeMode = AhrefsVolumeMode.MONTHLY;
		}
		if (mCountryFilter == null)
		{
			mCountryFilter = AhrefsISO3166Alpha2.NONE;
		}
	}
	
	@Override
	public boolean equals(Object pObj)
	{
		if (this == pObj)
		{
			return true;
		}
		if (pObj == null || getClass() != pObj.getClass())
		{
			return false;
		}
		
		SpiderAhrefsConfig that = (SpiderAhrefsConfig) pObj;
		// Metric lists are compared element by element in order, so the same items in a different
		// order make two configs unequal.
		return new EqualsBuilder()
				.append(mEnabled, that.mEnabled)
				.append(mMetrics, that.mMetrics)
				.append(mCountryFilter, that.mCountryFilter)
				.append(mVolumeMode, that.mVolumeMode)
				.isEquals();
	}
	
	@Override
	public int hashCode()
	{
		// Hashes the same four fields that equals compares, so equal configs get equal hashes.
		return new HashCodeBuilder(17, 37)
				.append(mEnabled)
				.append(mMetrics)
				.append(mCountryFilter)
				.append(mVolumeMode)
				.toHashCode();
	}
	@Override
	public String toString()
	{
		// Lists the metrics by display title rather than by each item's own toString.
		List<String> details = mMetrics.stream().map(AhrefsMetricsItem::getDisplayTitle).toList();
		return "SpiderAhrefsConfig [mEnabled=" + mEnabled + ", metrics=" + details + ", countryFilter=" + mCountryFilter + ", volumeMode=" + mVolumeMode + "]";
	}
}
