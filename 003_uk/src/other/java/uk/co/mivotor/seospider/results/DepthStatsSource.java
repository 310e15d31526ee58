/*
 * Declares how per-Category depth counts are read back and how a count is recorded for a URL under
 * an integer category.
 */
package uk.co.mivotor.seospider.results;

import java.util.List;

import seo.spider.results.DepthStats.Category;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

public interface DepthStatsSource {

    List<Integer> getDepthCounts(Category category);

    void addDepthCount(AbstractCacheableData url, int category, int value);
}
