package seo.spider.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.AhrefsMetricsItem;

/**
 * Spider crawl Ahrefs config.
 */

public class SpiderAhrefsConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean						mEnabled;
	private ArrayList<AhrefsMetricsItem>	mMetrics;

	/**
	 * Constructor. Sets the default metrics.
	 */
	public SpiderAhrefsConfig () {
		mMetrics = new ArrayList<> ();
		mMetrics.addAll (Arrays.asList (new AhrefsMetricsItem[] {
				AhrefsMetricsItem.BACKLINKS_EXACT,
				AhrefsMetricsItem.REFDOMAINS_EXACT,
				AhrefsMetricsItem.AHREFS_RANK_EXACT
		}));
	}

	/**
	 * Copy constructor
	 * @param configToCopy the configuration to copy
	 */
	public SpiderAhrefsConfig (final SpiderAhrefsConfig configToCopy) {
		this.mEnabled = configToCopy.mEnabled;
		this.mMetrics = new ArrayList<> (configToCopy.mMetrics);
	}

	/**
	 * @param enabled {@code true} to enable fetching Ahrefs data, {@code false} otherwise
	 */
	public final void setEnabled (boolean enabled) {
		this.mEnabled = enabled;
	}

	/**
	 * @return {@code true} if fetching Ahrefs data is enabled, {@code false} otherwise
	 */
	public final boolean isEnabled () {
		return mEnabled;
	}

	/**
	 * @return the list of metrics
	 */
	public final List<AhrefsMetricsItem> getMetrics () {
		// Returns the live list, so callers can edit the metrics in place.
		return mMetrics;
	}

	/**
	 * Get the metrics, leaving out the flagged ones
	 * @return the metrics that are not flagged
	 */
	public final List<AhrefsMetricsItem> getFilteredMetrics() {
		// Builds a new list on each call, keeping the original order and dropping metrics whose
		// flag is set.
		return mMetrics.stream().filter(m -> !m.id1434253325()).collect(Collectors.toList());
	}

	/**
	 * Set the list of metrics
	 * @param metrics The list of metrics to replace the current list with
	 */
	public final void setMetrics (final List<AhrefsMetricsItem> metrics) {
		// The argument is copied so the caller's list stays separate; a null argument throws.
		this.mMetrics = new ArrayList<> (metrics);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals (final Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		final SpiderAhrefsConfig that = (SpiderAhrefsConfig) obj;
		return new EqualsBuilder()
				.append(this.mEnabled, that.mEnabled)
				.append(this.mMetrics, that.mMetrics)
				.isEquals();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode () {
		return new HashCodeBuilder(17, 37)
				.append(this.mEnabled)
				.append(this.mMetrics)
				.toHashCode();
	}

	/**
	 * @return the ids of the configured metrics, for printing
	 */
	private List<String> getMetricIds () {
		// Prints metric ids rather than enum names.
		return mMetrics.stream().map(m -> m.id406866189().id406866189()).collect(Collectors.toList());
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString () {
		return "SpiderAhrefsConfig [mEnabled=" + mEnabled + ", metrics=" + getMetricIds() + "]";
	}

}
