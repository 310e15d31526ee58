/*
 * Estimates the Ahrefs API unit cost of requested field sets from a fixed lookup table and sums
 * those costs over the keys of a URL scope.
 */
package uk.co.mivotor.seospider.api.ahrefs;

import java.util.HashMap;
import java.util.Map;

public final class CostTable {

    /**
     * Filled once in the static block and not changed afterwards. Most entries cost 1, the traffic
     * and cost metrics cost 10, and the referring-domain counts cost 5.
     */
    private static final Map<String, Integer> COSTS;

    static {
        COSTS = new HashMap<>();
        COSTS.put("ahrefs_rank", 1);
        COSTS.put("backlinks", 1);
        COSTS.put("backlinks_dofollow", 1);
        COSTS.put("backlinks_internal", 1);
        COSTS.put("backlinks_nofollow", 1);
        COSTS.put("backlinks_redirect", 1);
        COSTS.put("domain_rating", 1);
        COSTS.put("linked_domains", 1);
        COSTS.put("linked_domains_dofollow", 1);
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
     * Returns the cost for a single field set.
     */
    public static int costOf(final String fieldSet) {
        // Unknown field sets fall back to 1, so no name is priced at zero; for example,
        // costOf("refdomains") is 5 and an unlisted name is 1.
        return COSTS.getOrDefault(fieldSet, 1);
    }

    /**
     * Returns the total estimated cost for a URL scope.
     */
    public static int totalCost(final AhrefsUrlScope ahrefsUrlScope) {
        // Each key is priced separately and the prices are summed. For example, org_traffic,
        // refdomains and url_rating total 10 + 5 + 1 = 16, and an empty key list totals 0.
        return ahrefsUrlScope.keys().stream().mapToInt(CostTable::costOf).sum();
    }
}
