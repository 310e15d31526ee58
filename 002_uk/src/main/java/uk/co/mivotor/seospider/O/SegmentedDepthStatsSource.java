/*
 * Bridges the per-segment spider stats to the depth stats interface: recording a depth fans out to
 * every segment the link belongs to, while reading counts comes from segment 1 only.
 */
package uk.co.mivotor.seospider.O;

import uk.co.mivotor.seospider.stats.DepthStatsSource;
import uk.co.mivotor.seospider.stats.SpiderStats;
import java.util.List;

import seo.spider.results.DepthStats;

import uk.co.mivotor.seospider.data.AbstractLink;

public final class SegmentedDepthStatsSource implements DepthStatsSource{

    private uk.co.mivotor.seospider.stats.SpiderStats segments;

    public SegmentedDepthStatsSource(final SpiderStats segments) {
        this.segments = segments;
    }

    @Override
    public final List<Integer> depthsOf(final DepthStats.Category category) {
        return segments.getDepthStats(1).getCounts(category); // showing segment 1 stats
    }

    @Override
    public final void recordDepth(final AbstractLink spiderUrl, final int depth, final int totalLinks) {
        // A link with no related ids records nothing; one with several ids is counted once in each
        // of those segments.
        spiderUrl.getRelatedIds()
                 .forEach(segmentId -> segments.getDepthStats(segmentId).recordWithDepth(spiderUrl, depth, totalLinks));
    }

}
