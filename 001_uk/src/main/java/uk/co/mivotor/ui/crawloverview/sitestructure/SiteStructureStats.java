/*
 * Gathers per-node site-structure statistics by passing each added or removed link to three
 * collectors: indexability, response codes and depth. STATS_FACTORY returns a new instance with
 * new collectors on every get. Equality and hash code both combine the same three collectors, so
 * two instances match exactly when all three match. It reports itself as loaded and not
 * exportable.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.Objects;
import java.util.function.Supplier;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.DepthStats;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.treetable.NodeStats;
import uk.co.mivotor.ui.crawloverview.IndexabilityStats;
import uk.co.mivotor.ui.crawloverview.ResponseCodesStats;

final class SiteStructureStats implements StatsSource {

	/**
	 * Exposes the constructor as a NodeStats supplier for code that needs one stats object per
	 * node.
	 */
	public static final Supplier<NodeStats> STATS_FACTORY = SiteStructureStats::new;
	private final IndexabilityStats indexabilityStats;
	private final ResponseCodesStats responseCodesStats;
	private final DepthStats depthStats;
	
	SiteStructureStats() {
		this.indexabilityStats = new IndexabilityStats();
		this.responseCodesStats = new ResponseCodesStats();
		this.depthStats = new DepthStats();
	}

	final IndexabilityStats getIndexabilityStats() {
		return indexabilityStats;
	}

	final ResponseCodesStats getResponseCodesStats() {
		return responseCodesStats;
	}

	public final DepthStats getDepthStats() {
		return depthStats;
	}
	
	@Override
	public final void add(final AbstractLink item) {
		// Each added link is recorded by all three collectors in this one call.
		indexabilityStats.add(item);
		responseCodesStats.addResponses(item);
		depthStats.record(item);
	}

	@Override
	public final void remove(final AbstractLink item) {
		indexabilityStats.remove(item);
		responseCodesStats.addRedirects(item);
		depthStats.unrecord(item);
	}

	@Override
	public final boolean isExportable() { return false; }
	
	@Override
	public final boolean isLoaded() { return true; }
	
	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof SiteStructureStats)) {
			return false;
		}
		SiteStructureStats other = (SiteStructureStats) obj;
		return Objects.equals(indexabilityStats, other.indexabilityStats)
					&& Objects.equals(responseCodesStats, other.responseCodesStats)
					&& Objects.equals(depthStats, other.depthStats);
	}

	@Override
	public final int hashCode() {
		// HashCodeBuilder needs odd seeds, and 43 and 521 both are. The hash covers the same three
		// fields that equals compares, keeping the two consistent.
		return new HashCodeBuilder(43, 521)
			.append(indexabilityStats)
			.append(responseCodesStats)
			.append(depthStats)
			.build();
	}
	
	@Override
	public final String toString() {
		return "SiteStructureStats [" 
				+ ", mIndexabilityStats=" + indexabilityStats 
				+ ", mResponseCodesStats=" + responseCodesStats
				+ ", mDepthStats=" + depthStats + "]";
	}
}
