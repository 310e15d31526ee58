/*
 * Describes the metrics of an older link-metrics API response, used to read stored values and
 * bring them into the current column form. Each constant holds an API field name, a display name,
 * a column type, a storage type, a request level and a value upgrader. Most upgraders are the
 * identity. PAGE_AUTHORITY_EXACT and DOMAIN_AUTHORITY_DOMAIN truncate stored Floats to Integers,
 * and TIME_LAST_CRAWLED_EXACT turns a stored seconds count into a date string. Callers fetch the
 * storage type to read the raw value, then apply getValueUpgrader to it.
 */
package seo.spider.columndata;

import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import uk.co.mivotor.seospider.api.e.id142006137;
import uk.co.mivotor.utils.utils.id2019801722;

public enum MozscapeMetricsItem {

    CANONICAL_URL("canonicalUrl", "URL", String.class, String.class, id142006137.URL, UnaryOperator.identity()),
    /**
     * The stored Float is passed through toInteger, so a value such as 45.8 becomes 45.
     */
    PAGE_AUTHORITY_EXACT("pageAuthorityExact", "Page Authority", Float.class, Float.class, id142006137.URL, MozscapeMetricsItem::toInteger),
    MOZ_RANK_EXACT("mozRankExact", "MozRank", Float.class, Float.class, id142006137.URL, UnaryOperator.identity()),
    MOZ_RANK_EXTERNAL_EQUITY_EXACT("mozRankExternalEquityExact", "MozRank External Equity", Float.class, Float.class, id142006137.URL, UnaryOperator.identity()),
    MOZ_TRUST_EXACT("mozTrustExact", "MozTrust", Float.class, Float.class, id142006137.URL, UnaryOperator.identity()),
    /**
     * This is the only constant whose storage type, Long, differs from its column type, String.
     * The upgrader bridges the two by formatting the stored seconds as a date.
     */
    TIME_LAST_CRAWLED_EXACT("timeLastCrawledExact", "Time Last Crawled (GMT)", String.class, Long.class, id142006137.URL, MozscapeMetricsItem::toDateString),
    LINKS_EXACT("linksExact", "Links", Integer.class, Integer.class, id142006137.URL, UnaryOperator.identity()),
    EXTERNAL_EQUITY_LINKS_EXACT("externalEquityLinksExact", "External Equity Links", Integer.class, Integer.class, id142006137.URL, UnaryOperator.identity()),
    EQUITY_LINKS_EXACT("equityLinksExact", "Equity Links", Integer.class, Integer.class, id142006137.URL, UnaryOperator.identity()),
    SUBDOMAINS_LINKING_EXACT("subdomainsLinkingExact", "Subdomains Linking", Integer.class, Integer.class, id142006137.URL, UnaryOperator.identity()),
    ROOT_DOMAINS_LINKING_EXACT("rootDomainsLinkingExact", "Root Domains Linking", Integer.class, Integer.class, id142006137.URL, UnaryOperator.identity()),
    EXTERNAL_LINKS_EXACT("externalLinksExact", "External Links", Integer.class, Integer.class, id142006137.URL, UnaryOperator.identity()),
    /**
     * From here to ROOT_DOMAINS_LINKING_TO_SUBDOMAIN's neighbour EXTERNAL_LINKS_TO_SUBDOMAIN,
     * metrics are requested at SUBDOMAIN level. Several reuse display names from the URL group,
     * such as "MozRank".
     */
    EXTERNAL_EQUITY_LINKS_SUB_DOMAIN("externalEquityLinksSubdomain", "External Equity Links", Integer.class, Integer.class, id142006137.SUBDOMAIN, UnaryOperator.identity()),
    SUBDOMAINS_LINKING_SUB_DOMAIN("subdomainsLinkingSubdomain", "Subdomains Linking", Integer.class, Integer.class, id142006137.SUBDOMAIN, UnaryOperator.identity()),
    SPAM_SCORE_SUB_DOMAIN("spamScoreSubdomain", "Spam Score", Integer.class, Integer.class, id142006137.SUBDOMAIN, UnaryOperator.identity()),
    MOZ_TRUST_SUB_DOMAIN("mozTrustSubdomain", "MozTrust", Float.class, Float.class, id142006137.SUBDOMAIN, UnaryOperator.identity()),
    MOZ_RANK_SUBDOMAIN("mozRankSubdomain", "MozRank", Float.class, Float.class, id142006137.SUBDOMAIN, UnaryOperator.identity()),
    MOZ_RANK_EXTERNAL_EQUITY_SUBDOMAIN("mozRankExternalEquitySubdomain", "MozRank External Equity", Float.class, Float.class, id142006137.SUBDOMAIN, UnaryOperator.identity()),
    MOZ_RANK_COMBINED_SUBDOMAIN("mozRankCombinedSubdomain", "MozRank Combined", Float.class, Float.class, id142006137.SUBDOMAIN, UnaryOperator.identity()),
    LINKS_TO_SUBDOMAIN("linksToSubdomain", "Links to Subdomain", Integer.class, Integer.class, id142006137.SUBDOMAIN, UnaryOperator.identity()),
    ROOT_DOMAINS_LINKING_TO_SUBDOMAIN("rootDomainsLinkingToSubdomain", "Root Domains Linking to Subdomain", Integer.class, Integer.class, id142006137.SUBDOMAIN, UnaryOperator.identity()),
    EXTERNAL_LINKS_TO_SUBDOMAIN("externalLinksToSubdomain", "External Links to Subdomain", Integer.class, Integer.class, id142006137.SUBDOMAIN, UnaryOperator.identity()),
    /**
     * DOMAIN-level metrics start here. Domain authority is truncated to an Integer the same way
     * page authority is.
     */
    DOMAIN_AUTHORITY_DOMAIN("domainAuthorityDomain", "Domain Authority", Float.class, Float.class, id142006137.DOMAIN, MozscapeMetricsItem::toInteger),
    EXTERNAL_EQUITY_LINKS_ROOT_DOMAIN("externalEquityLinksRootDomain", "External Equity Links", Integer.class, Integer.class, id142006137.DOMAIN, UnaryOperator.identity()),
    ROOT_DOMAINS_LINKING_DOMAIN("rootDomainsLinkingDomain", "Root Domains Linking", Integer.class, Integer.class, id142006137.DOMAIN, UnaryOperator.identity()),
    LINKING_C_BLOCKS_DOMAIN("linkingCBlocksDomain", "Linking C Blocks", Integer.class, Integer.class, id142006137.DOMAIN, UnaryOperator.identity()),
    MOZ_TRUST_DOMAIN("mozTrustDomain", "MozTrust", Float.class, Float.class, id142006137.DOMAIN, UnaryOperator.identity()),
    MOZ_RANK_DOMAIN("mozRankDomain", "MozRank", Float.class, Float.class, id142006137.DOMAIN, UnaryOperator.identity()),
    MOZ_RANK_EXTERNAL_EQUITY_DOMAIN("mozRankExternalEquityDomain", "MozRank External Equity", Float.class, Float.class, id142006137.DOMAIN, UnaryOperator.identity()),
    MOZ_RANK_COMBINED_DOMAIN("mozRandCombinedDomain", "MozRank Combined", Float.class, Float.class, id142006137.DOMAIN, UnaryOperator.identity()),
    LINKS_TO_ROOT_DOMAIN("linksToRootDomain", "Links to Root Domain", Integer.class, Integer.class, id142006137.DOMAIN, UnaryOperator.identity()),
    EXTERNAL_LINKS_TO_ROOT_DOMAIN("externalLinksToRootDomain", "External Links to Root Domain", Integer.class, Integer.class, id142006137.DOMAIN, UnaryOperator.identity()),
    ;

    private final String mApiName;
    private final String mColumnName;
    private final Class<?> mColType;
    private final Class<?> mDbType;
    private final id142006137 mRequestLevel;
    /**
     * The upgrader is typed on Object because stored values of different classes pass through the
     * same call site. Each function must cast its input to the class named by the constant's
     * storage type.
     */
    private final UnaryOperator<Object> mValueUpgrader;

    /**
     * The parameter shares its name with the field, so the assignment below relies on the this
     * qualifier.
     */
    MozscapeMetricsItem(String apiName, String columnName, Class<?> colType, Class<?> dbType, id142006137 requestLevel, UnaryOperator<Object> mValueUpgrader) {
        this.mApiName = apiName;
        this.mColumnName = columnName;
        this.mColType = colType;
        this.mDbType = dbType;
        this.mRequestLevel = requestLevel;
        this.mValueUpgrader = mValueUpgrader;
    }

    public final String getApiName() {
        return mApiName;
    }

    public final Class<?> getDbType() {
        return mDbType;
    }

    /**
     * The operator is returned as a plain Function, so callers can only apply it.
     */
    public final Function<Object, Object> getValueUpgrader() {
        return mValueUpgrader;
    }

    /**
     * A null input stays null. Otherwise intValue truncates toward zero, so 99.9 gives 99 and -0.5
     * gives 0. A non-Float input fails the cast with ClassCastException.
     */
    private static Integer toInteger(Object input) {
        final var f = (Float) input;
        return f == null ? null : f.intValue();
    }

    /**
     * Null or zero means no crawl time is known, and both give the empty string rather than null.
     */
    private static String toDateString(Object input) {
        final var l = (Long) input;
        var result = "";

        if (l != null && l != 0) {
            // The stored value is in seconds and is converted to milliseconds before being handed
            // to id2019801722.id1986286646. For example, 90 becomes 90000. The result is printed
            // with ISO_LOCAL_DATE, which gives a year-month-day form with no time part.
            result = id2019801722.id1986286646(TimeUnit.SECONDS.toMillis(l)).format(DateTimeFormatter.ISO_LOCAL_DATE);
        }

        return result;
    }
}
