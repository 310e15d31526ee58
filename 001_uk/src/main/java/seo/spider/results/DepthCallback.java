/*
 * Callback taking a depth category, a link, the per-category integer lists being filled, and a
 * level.
 */
package seo.spider.results;

import java.util.List;
import java.util.Map;

import uk.co.mivotor.seospider.data.AbstractLink;

@FunctionalInterface
interface DepthCallback {
    void perform(DepthStats.Category cat, AbstractLink link, Map<DepthStats.Category, List<Integer>> tableData, int level);
}
