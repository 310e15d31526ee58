package seo.spider.results;

import java.util.List;
import java.util.Map;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Callback applied to an item for a depth stats category, with the per-category depth lists
 * and the depth.
 */
@FunctionalInterface
interface DepthStatsAction {
   void perform(DepthStats.Category category, AbstractCacheableData data, Map<DepthStats.Category, List<Integer>> depths, int depth);
}
