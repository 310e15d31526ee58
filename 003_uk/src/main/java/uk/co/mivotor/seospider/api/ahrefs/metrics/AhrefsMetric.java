/*
 * Catalogues the metrics that can be requested, with each constant pairing a metric name with the
 * boxed Java type its value takes and the AhrefsUrlMode scope it belongs to. The same metric names
 * repeat across the four scope groups, so a constant stands for a name and scope pair rather than
 * a name alone. The constructor stores all three values on each constant, and getMetricName hands
 * back only the name string, which is the part shared between scopes.
 */
package uk.co.mivotor.seospider.api.ahrefs.metrics;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode;

import static uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode.DOMAIN;
import static uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode.EXACT;
import static uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode.EXACT_HTTP_AND_HTTPS;
import static uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode.SUB_DOMAINS;

/**
 * An enumeration of Ahrefs metrics.
 */
public enum AhrefsMetric {

    /**
     * The EXACT group holds 28 constants. The rank and the three positions metrics are Integer,
     * the traffic and cost metrics are Float, and every other metric is a Long count.
     */
    BACKLINKS_EXACT("backlinks", Long.class, EXACT),
    REFDOMAINS_EXACT("refdomains", Long.class, EXACT),
    AHREFS_RANK_EXACT("ahrefs_rank", Integer.class, EXACT),
    REF_PAGES_EXACT("refpages", Long.class, EXACT),
    PAGES_EXACT("pages", Long.class, EXACT),
    TEXT_EXACT("text", Long.class, EXACT),
    IMAGE_EXACT("image", Long.class, EXACT),
    NO_FOLLOW_EXACT("nofollow", Long.class, EXACT),
    DO_FOLLOW_EXACT("dofollow", Long.class, EXACT),
    REDIRECT_EXACT("redirect", Long.class, EXACT),
    CANONICAL_EXACT("canonical", Long.class, EXACT),
    GOV_EXACT("gov", Long.class, EXACT),
    EDU_EXACT("edu", Long.class, EXACT),
    HTML_PAGES_EXACT("html_pages", Long.class, EXACT),
    LINKS_INTERNAL_EXACT("links_internal", Long.class, EXACT),
    LINKES_EXTERNAL_EXACT("links_external", Long.class, EXACT),
    REFCLASS_C_EXACT("refclass_c", Long.class, EXACT),
    REF_IPS_EXACT("refips", Long.class, EXACT),
    LINKED_ROOT_DOMAINS_EXACT("linked_root_domains", Long.class, EXACT),
    /**
     * The positions, traffic and cost constants in the EXACT group have no scope suffix, unlike
     * their counterparts in the other groups. A bare reference such as TRAFFIC therefore resolves
     * to the EXACT scope and not to DOMAIN.
     */
    POSITIONS("positions", Integer.class, EXACT),
    POSITIONS_TOP3("positions_top3", Integer.class, EXACT),
    POSITIONS_TOP10("positions_top10", Integer.class, EXACT),
    TRAFFIC("traffic", Float.class, EXACT),
    TRAFFIC_TOP3("traffic_top3", Float.class, EXACT),
    TRAFFIC_TOP10("traffic_top10", Float.class, EXACT),
    COST("cost", Float.class, EXACT),
    COST_TOP3("cost_top3", Float.class, EXACT),
    COST_TOP10("cost_top10", Float.class, EXACT),

    /**
     * The EXACT_HTTP_AND_HTTPS group repeats the EXACT list in the same order with the same names
     * and value types, changing only the scope. The rank constant here is named without EXACT in
     * it.
     */
    BACKLINKS_EXACT_HTTP_AND_HTTPS("backlinks", Long.class, EXACT_HTTP_AND_HTTPS),
    REFDOMAINS_EXACT_HTTP_AND_HTTPS("refdomains", Long.class, EXACT_HTTP_AND_HTTPS),
    AHREFS_RANK_HTTP_AND_HTTPS("ahrefs_rank", Integer.class, EXACT_HTTP_AND_HTTPS),
    REF_PAGES_EXACT_HTTP_AND_HTTPS("refpages", Long.class, EXACT_HTTP_AND_HTTPS),
    PAGES_EXACT_HTTP_AND_HTTPS("pages", Long.class, EXACT_HTTP_AND_HTTPS),
    TEXT_EXACT_HTTP_AND_HTTPS("text", Long.class, EXACT_HTTP_AND_HTTPS),
    IMAGE_EXACT_HTTP_AND_HTTPS("image", Long.class, EXACT_HTTP_AND_HTTPS),
    NO_FOLLOW_EXACT_HTTP_AND_HTTPS("nofollow", Long.class, EXACT_HTTP_AND_HTTPS),
    DO_FOLLOW_EXACT_HTTP_AND_HTTPS("dofollow", Long.class, EXACT_HTTP_AND_HTTPS),
    REDIRECT_EXACT_HTTP_AND_HTTPS("redirect", Long.class, EXACT_HTTP_AND_HTTPS),
    CANONICAL_EXACT_HTTP_AND_HTTPS("canonical", Long.class, EXACT_HTTP_AND_HTTPS),
    GOV_EXACT_HTTP_AND_HTTPS("gov", Long.class, EXACT_HTTP_AND_HTTPS),
    EDU_EXACT_HTTP_AND_HTTPS("edu", Long.class, EXACT_HTTP_AND_HTTPS),
    HTML_PAGES_EXACT_HTTP_AND_HTTPS("html_pages", Long.class, EXACT_HTTP_AND_HTTPS),
    LINKS_INTERNAL_EXACT_HTTP_AND_HTTPS("links_internal", Long.class, EXACT_HTTP_AND_HTTPS),
    LINKES_EXTERNAL_EXACT_HTTP_AND_HTTPS("links_external", Long.class, EXACT_HTTP_AND_HTTPS),
    REFCLASS_C_EXACT_HTTP_AND_HTTPS("refclass_c", Long.class, EXACT_HTTP_AND_HTTPS),
    REF_IPS_EXACT_HTTP_AND_HTTPS("refips", Long.class, EXACT_HTTP_AND_HTTPS),
    LINKED_ROOT_DOMAINS_EXACT_HTTP_AND_HTTPS("linked_root_domains", Long.class, EXACT_HTTP_AND_HTTPS),
    POSITIONS_EXACT_HTTP_AND_HTTPS("positions", Integer.class, EXACT_HTTP_AND_HTTPS),
    POSITIONS_TOP3_EXACT_HTTP_AND_HTTPS("positions_top3", Integer.class, EXACT_HTTP_AND_HTTPS),
    POSITIONS_TOP10_EXACT_HTTP_AND_HTTPS("positions_top10", Integer.class, EXACT_HTTP_AND_HTTPS),
    TRAFFIC_EXACT_HTTP_AND_HTTPS("traffic", Float.class, EXACT_HTTP_AND_HTTPS),
    TRAFFIC_TOP3_EXACT_HTTP_AND_HTTPS("traffic_top3", Float.class, EXACT_HTTP_AND_HTTPS),
    TRAFFIC_TOP10_EXACT_HTTP_AND_HTTPS("traffic_top10", Float.class, EXACT_HTTP_AND_HTTPS),
    COST_EXACT_HTTP_AND_HTTPS("cost", Float.class, EXACT_HTTP_AND_HTTPS),
    COST_TOP3_EXACT_HTTP_AND_HTTPS("cost_top3", Float.class, EXACT_HTTP_AND_HTTPS),
    COST_TOP10_EXACT_HTTP_AND_HTTPS("cost_top10", Float.class, EXACT_HTTP_AND_HTTPS),

    /**
     * The SUB_DOMAINS group has no ahrefs_rank entry, so it holds 27 constants against the 28 of
     * each EXACT group. Any per-scope code that expects a rank metric finds none in this scope.
     */
    BACKLINKS_SUB_DOMAINS("backlinks", Long.class, SUB_DOMAINS),
    REFDOMAINS_SUB_DOMAINS("refdomains", Long.class, SUB_DOMAINS),
    REF_PAGES_SUB_DOMAINS("refpages", Long.class, SUB_DOMAINS),
    PAGES_SUB_DOMAINS("pages", Long.class, SUB_DOMAINS),
    TEXT_SUB_DOMAINS("text", Long.class, SUB_DOMAINS),
    IMAGE_SUB_DOMAINS("image", Long.class, SUB_DOMAINS),
    NO_FOLLOW_SUB_DOMAINS("nofollow", Long.class, SUB_DOMAINS),
    DO_FOLLOW_SUB_DOMAINS("dofollow", Long.class, SUB_DOMAINS),
    REDIRECT_SUB_DOMAINS("redirect", Long.class, SUB_DOMAINS),
    CANONICAL_SUB_DOMAINS("canonical", Long.class, SUB_DOMAINS),
    GOV_SUB_DOMAINS("gov", Long.class, SUB_DOMAINS),
    EDU_SUB_DOMAINS("edu", Long.class, SUB_DOMAINS),
    HTML_PAGES_SUB_DOMAINS("html_pages", Long.class, SUB_DOMAINS),
    LINKS_INTERNAL_SUB_DOMAINS("links_internal", Long.class, SUB_DOMAINS),
    LINKES_EXTERNAL_SUB_DOMAINS("links_external", Long.class, SUB_DOMAINS),
    REFCLASS_C_SUB_DOMAINS("refclass_c", Long.class, SUB_DOMAINS),
    REF_IPS_SUB_DOMAINS("refips", Long.class, SUB_DOMAINS),
    LINKED_ROOT_DOMAINS_SUB_DOMAINS("linked_root_domains", Long.class, SUB_DOMAINS),
    POSITIONS_SUB_DOMAINS("positions", Integer.class, SUB_DOMAINS),
    POSITIONS_TOP3_SUB_DOMAINS("positions_top3", Integer.class, SUB_DOMAINS),
    POSITIONS_TOP10_SUB_DOMAINS("positions_top10", Integer.class, SUB_DOMAINS),
    TRAFFIC_SUB_DOMAINS("traffic", Float.class, SUB_DOMAINS),
    TRAFFIC_TOP3_SUB_DOMAINS("traffic_top3", Float.class, SUB_DOMAINS),
    TRAFFIC_TOP10_SUB_DOMAINS("traffic_top10", Float.class, SUB_DOMAINS),
    COST_SUB_DOMAINS("cost", Float.class, SUB_DOMAINS),
    COST_TOP3_SUB_DOMAINS("cost_top3", Float.class, SUB_DOMAINS),
    COST_TOP10_SUB_DOMAINS("cost_top10", Float.class, SUB_DOMAINS),

    /**
     * The DOMAIN group drops ahrefs_rank and adds domain_rating and ahrefs_top, both Integer,
     * which gives 29 constants. These two names appear in no other scope.
     */
    BACKLINKS_DOMAIN("backlinks", Long.class, DOMAIN),
    REFDOMAINS_DOMAIN("refdomains", Long.class, DOMAIN),
    DOMAIN_RATING("domain_rating", Integer.class, DOMAIN),
    AHREFS_TOP("ahrefs_top", Integer.class, DOMAIN),
    REF_PAGES_DOMAIN("refpages", Long.class, DOMAIN),
    PAGES_DOMAIN("pages", Long.class, DOMAIN),
    TEXT_DOMAIN("text", Long.class, DOMAIN),
    IMAGE_DOMAIN("image", Long.class, DOMAIN),
    NO_FOLLOW_DOMAIN("nofollow", Long.class, DOMAIN),
    DO_FOLLOW_DOMAIN("dofollow", Long.class, DOMAIN),
    REDIRECT_DOMAIN("redirect", Long.class, DOMAIN),
    CANONICAL_DOMAIN("canonical", Long.class, DOMAIN),
    GOV_DOMAIN("gov", Long.class, DOMAIN),
    EDU_DOMAIN("edu", Long.class, DOMAIN),
    HTML_PAGES_DOMAIN("html_pages", Long.class, DOMAIN),
    LINKS_INTERNAL_DOMAIN("links_internal", Long.class, DOMAIN),
    LINKES_EXTERNAL_DOMAIN("links_external", Long.class, DOMAIN),
    REFCLASS_C_DOMAIN("refclass_c", Long.class, DOMAIN),
    REF_IPS_DOMAIN("refips", Long.class, DOMAIN),
    LINKED_ROOT_DOMAINS_DOMAIN("linked_root_domains", Long.class, DOMAIN),
    POSITIONS_DOMAIN("positions", Integer.class, DOMAIN),
    POSITIONS_TOP3_DOMAIN("positions_top3", Integer.class, DOMAIN),
    POSITIONS_TOP10_DOMAIN("positions_top10", Integer.class, DOMAIN),
    TRAFFIC_DOMAIN("traffic", Float.class, DOMAIN),
    TRAFFIC_TOP3_DOMAIN("traffic_top3", Float.class, DOMAIN),
    TRAFFIC_TOP10_DOMAIN("traffic_top10", Float.class, DOMAIN),
    COST_DOMAIN("cost", Float.class, DOMAIN),
    COST_TOP3_DOMAIN("cost_top3", Float.class, DOMAIN),
    COST_TOP10_DOMAIN("cost_top10", Float.class, DOMAIN);

    /**
     * This is the metric name as written in the constant's declaration. It is not unique across
     * the enum: "backlinks" is carried by four constants, one per scope, so a lookup by name alone
     * must also match on scope to pick a single constant.
     */
    private final String metricName;

    /**
     * This holds the boxed class that a value of this metric is expected to have: Long, Integer or
     * Float. A given name keeps the same class in every scope where it appears, so "traffic" is
     * Float and "positions" is Integer throughout.
     */
    private final Class<?> valueType;

    /**
     * This is the URL mode the metric belongs to. Together with metricName it tells apart
     * constants that share a name, such as REFDOMAINS_EXACT and REFDOMAINS_DOMAIN.
     */
    private final AhrefsUrlMode scope;

    /**
     * The constructor assigns the fields directly with no checks. Each argument comes from the
     * constant declarations above, and every one of them passes a non-null name, class and mode.
     */
    AhrefsMetric(String metricName, Class<?> type, AhrefsUrlMode scope) {
        this.metricName = metricName;
        this.valueType = type;
        this.scope = scope;
    }

    /**
     * This returns only the shared name, so BACKLINKS_SUB_DOMAINS and BACKLINKS_DOMAIN both yield
     * "backlinks". A caller that also needs the scope has to keep the constant itself instead of
     * just this string.
     */
    public final String getMetricName() {
        return metricName;
    }
}
