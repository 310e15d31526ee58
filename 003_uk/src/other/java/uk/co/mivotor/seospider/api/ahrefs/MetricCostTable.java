package uk.co.mivotor.seospider.api.ahrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Static lookup for the unit cost of each Batch Analysis metric.
 */
public final class MetricCostTable {
    /**
     * Unit costs per metric. 1 unit per metric by default; certain metrics cost more.
     */
    private static final Map<String, Integer> COSTS = new HashMap<>();

    static {
        // Default cost 1 is also applied via getOrDefault below.
        COSTS.put("ahrefs_rank", 1);
        COSTS.put("backlinks", 1);
        COSTS.put("backlinks_dofollow", 1);
        COSTS.put("backlinks_internal", 1);
        COSTS.put("backlinks_nofollow", 1);
        COSTS.put("backlinks_redirect", 1);
        COSTS.put("domain_rating", 1);
        COSTS.put("linked_domains", 1);
        COSTS.put("linked_domains_dofollow", 1);
        // Traffic and cost metrics cost 10 units and refdomains metrics cost 5; all others cost 1.
        COSTS.put("org_cost", 10);
        COSTS.put("org_keywords", 1);
        COSTS.put("org_keywords_11_20", 1);
        COSTS.put("org_keywords_1_3", 1);
        COSTS.put("org_keywords_21_50", 1);
        COSTS.put("org_keywords_4_10", 1);
        COSTS.put("org_keywords_51_plus", 1);
        COSTS.put("org_traffic", 10);
        COSTS.put("org_traffic_top_by_country", 10);
        COSTS.put("outgoing_links", 1);
        COSTS.put("outgoing_links_dofollow", 1);
        COSTS.put("paid_ads", 1);
        COSTS.put("paid_cost", 10);
        COSTS.put("paid_keywords", 1);
        COSTS.put("paid_traffic", 10);
        COSTS.put("refdomains", 5);
        COSTS.put("refdomains_dofollow", 5);
        COSTS.put("refdomains_nofollow", 5);
        COSTS.put("refips", 1);
        COSTS.put("refips_subnets", 1);
        COSTS.put("url_rating", 1);
    }

    /**
     * Gets the unit cost for a single metric, falling back to 1 for metrics not in the table.
     *
     * @param apiName Ahrefs Batch Analysis metric identifier (e.g. {@code url_rating}).
     * @return cost in units.
     */
    public static int getCost(String apiName) {
        // Unknown metrics cost 1, so listing a metric here only matters when its cost is not 1.
        return COSTS.getOrDefault(apiName, 1);
    }

    /**
     * Sums the unit cost of every selected metric.
     *
     * @param selection The metric selection to do the calculation with.
     * @return sum of unit costs across all selected metrics
     */
    public static int totalCost(MetricSelection selection) {
        // For example, selecting org_traffic (10), refdomains (5) and url_rating (1) gives a total
        // of 16 units. Duplicate entries are counted each time.
        return selection.getMetrics().stream()
                .mapToInt(MetricCostTable::getCost)
                .sum();
    }
}
