/*
 * Keeps an enabled flag and a list of Mozscape metric items, readable through getters and compared
 * in equals and hashCode. It has no setters, so an instance keeps its defaults unless its fields
 * arrive through Java deserialisation.
 */
package seo.spider.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.MozscapeMetricsItem;

/**
 * Old configuration for the Mozscape API, converted by the {@link SpiderMozConfig} constructor
 * that takes it.
 */
public class SpiderMozscapeConfig implements Serializable
{
	private static final long serialVersionUID = 0x01L;

	private boolean mEnabled;
	private ArrayList<MozscapeMetricsItem> mMetrics;

	public SpiderMozscapeConfig()
	{
		this.mEnabled = false;
		// Starts empty, so converting a default instance gives a disabled Moz config with whatever
		// MozscapeMetricsConverter produces for an empty list.
		this.mMetrics = new ArrayList<MozscapeMetricsItem>();
	}

	public final boolean isEnabled()
	{
		return mEnabled;
	}

	public final List<MozscapeMetricsItem> getMetrics()
	{
		// Returns the stored list, not a copy.
		return mMetrics;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		SpiderMozscapeConfig that = (SpiderMozscapeConfig) obj;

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
		return "SpiderMozscapeConfig [mEnabled=" + mEnabled + ", mMetrics=" + mMetrics + "]";
	}
}
