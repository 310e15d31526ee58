package uk.co.mivotor.seospider.stats;

import java.util.List;

import seo.spider.results.DepthStats;

import uk.co.mivotor.seospider.data.AbstractLink;

public interface DepthStatsSource {

    /**
     * Returns the recorded depths for one category.
     */
    List<Integer> depthsOf(DepthStats.Category category);

    /**
     * Records the depth and status seen for one link.
     */
    void recordDepth(AbstractLink dataItem, int depth, int status);
}
