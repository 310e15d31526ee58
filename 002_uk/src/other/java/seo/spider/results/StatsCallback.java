/*
 * Callback taking one URL with its category, a distance, and a map of integer lists keyed by
 * category.
 */
package seo.spider.results;

import java.util.List;
import java.util.Map;

import uk.co.mivotor.seospider.data.id995128248;

@FunctionalInterface
interface StatsCallback {
    void perform(
        final DepthStats.Category category,
        final id995128248 url,
        final Map<DepthStats.Category, List<Integer>> acquired,
        final int distance
    );
}
