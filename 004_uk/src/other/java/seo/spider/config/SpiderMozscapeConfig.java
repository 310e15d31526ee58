/*
 * Holds Mozscape settings, an enabled flag and a metric list, behind getters only; no method here
 * changes them after construction, so their values come from the defaults or from Java
 * deserialisation. SpiderMozConfig reads both getters when it converts an instance into its own
 * Moz settings.
 */
package seo.spider.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.MozscapeMetricsItem;

public class SpiderMozscapeConfig	implements Serializable
{
	/***** Constants *****/
	
	private static final long serialVersionUID = 1L;

	/***** Instance data members *****/
	
	private boolean mEnabled = false;
	/**
	 * Starts empty, so a default instance converts into a Moz config with whatever
	 * MetricsConverter makes of an empty list.
	 */
	private ArrayList<MozscapeMetricsItem> mMetrics = new ArrayList<>();

	/**
	 * Default constructor
	 */
	public SpiderMozscapeConfig()
	{
		
	}

	public final boolean isEnabled()
	{
		return mEnabled;
	}

	/**
	 * Returns the live list, so a caller can change the metrics in place despite there being no
	 * setter.
	 */
	public final List<MozscapeMetricsItem> getMetrics()
	{
		return mMetrics;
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

		SpiderMozscapeConfig rhs = (SpiderMozscapeConfig) obj;
		return new EqualsBuilder()
				.append(mEnabled, rhs.mEnabled)
				.append(mMetrics, rhs.mMetrics)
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
