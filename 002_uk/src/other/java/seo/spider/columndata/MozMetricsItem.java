/*
 * Lists the metrics that can be requested from an external link-metrics API and turned into table
 * columns. Each constant carries the API field name, the display name, a column type and a storage
 * type, the level the request is made at (URL, SUBDOMAIN or DOMAIN), and the request method used
 * to fetch it. Callers read these through the getters to build requests and map responses. They
 * call createColumn to get an id1820323457 column bound to the constant.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.api.e.b.b.id1434253325;
import uk.co.mivotor.seospider.api.e.id142006137;

public enum MozMetricsItem {
    /**
     * The URL-level group runs from PAGE to NOFOLLOW_ROOT_DOMAINS_TO_PAGE. Of these, only PAGE and
     * LAST_CRAWLED are String-typed.
     */
    PAGE("page", "Page", String.class, String.class, id142006137.URL),
    PAGE_AUTHORITY("pageAuthority", "Page Authority", Integer.class, Integer.class, id142006137.URL),
    LAST_CRAWLED("lastCrawled", "Last Crawled", String.class, String.class, id142006137.URL),
    EXTERNAL_PAGES_TO_PAGE("externalPagesToPage", "External Pages to Page", Integer.class, Integer.class, id142006137.URL),
    FOLLOW_EXTERNAL_PAGES_TO_PAGE("followExternalPagesToPage", "Follow External Pages to Page", Integer.class, Integer.class, id142006137.URL),
    NOFOLLOW_EXTERNAL_PAGES_TO_PAGE("nofollowExternalPagesToPage", "Nofollow External Pages to Page", Integer.class, Integer.class, id142006137.URL),
    ROOT_DOMAINS_TO_PAGE("rootDomainsToPage", "Root Domains to Page", Integer.class, Integer.class, id142006137.URL),
    FOLLOW_ROOT_DOMAINS_TO_PAGE("followRootDomainsToPage", "Follow Root Domains to Page", Integer.class, Integer.class, id142006137.URL),
    NOFOLLOW_ROOT_DOMAINS_TO_PAGE("nofollowRootDomainsToPage", "Nofollow Root Domains to Page", Integer.class, Integer.class, id142006137.URL),
    /**
     * The next six constants are requested at SUBDOMAIN level and mirror the page-level counts.
     */
    EXTERNAL_PAGES_TO_SUBDOMAIN("externalPagesToSubDomain", "External Pages to Subdomain", Integer.class, Integer.class, id142006137.SUBDOMAIN),
    FOLLOW_EXTERNAL_PAGES_TO_SUBDOMAIN("followExternalPagesToSubDomain", "Follow External Pages to Subdomain", Integer.class, Integer.class, id142006137.SUBDOMAIN),
    NOFOLLOW_EXTERNAL_PAGES_TO_SUBDOMAIN("nofollowExternalPagesToSubDomain", "Nofollow External Pages to Subdomain", Integer.class, Integer.class, id142006137.SUBDOMAIN),
    ROOT_DOMAINS_TO_SUBDOMAIN("rootDomainsToSubDomain", "Root Domains to Subdomain", Integer.class, Integer.class, id142006137.SUBDOMAIN),
    FOLLOW_ROOT_DOMAINS_TO_SUBDOMAIN("followRootDomainsToSubDomain", "Follow Root Domains to Subdomain", Integer.class, Integer.class, id142006137.SUBDOMAIN),
    NOFOLLOW_ROOT_DOMAINS_TO_SUBDOMAIN("nofollowRootDomainsToSubDomain", "Nofollow Root Domains to Subdomain", Integer.class, Integer.class, id142006137.SUBDOMAIN),
    /**
     * Constants from here to the end are requested at DOMAIN level.
     */
    DOMAIN_AUTHORITY("domainAuthority", "Domain Authority", Integer.class, Integer.class, id142006137.DOMAIN),
    /**
     * LINK_PROPENSITY is the only Float-typed metric in this enum.
     */
    LINK_PROPENSITY("linkPropensity", "Link Propensity", Float.class, Float.class, id142006137.DOMAIN),
    SPAM_SCORE("spamScore", "Spam Score", Integer.class, Integer.class, id142006137.DOMAIN),
    /**
     * BRAND_AUTHORITY is the only constant that passes an explicit request method. Every other
     * constant gets FETCH_URL_SITE_METRICS from the five-argument constructor. Fetching it
     * therefore needs a separate request from the rest of the domain-level group.
     */
    BRAND_AUTHORITY("brandAuthority", "Brand Authority", Integer.class, Integer.class, id142006137.DOMAIN, id1434253325.FETCH_BRAND_AUTHORITY),
    EXTERNAL_PAGES_TO_ROOT_DOMAIN("externalPagesToRootDomain", "External Pages to Root Domain", Integer.class, Integer.class, id142006137.DOMAIN),
    FOLLOW_EXTERNAL_PAGES_TO_ROOT_DOMAIN("followExternalPagesToRootDomain", "Follow External Pages to Root Domain", Integer.class, Integer.class, id142006137.DOMAIN),
    NOFOLLOW_EXTERNAL_PAGES_TO_ROOT_DOMAIN("nofollowExternalPagesToRootDomain", "Nofollow External Pages to Root Domain", Integer.class, Integer.class, id142006137.DOMAIN),
    ROOT_DOMAINS_TO_ROOT_DOMAIN("rootDomainsToRootDomain", "Root Domains to Root Domain", Integer.class, Integer.class, id142006137.DOMAIN),
    FOLLOW_ROOT_DOMAINS_TO_ROOT_DOMAIN("followRootDomainsToRootDomain", "Follow Root Domains to Root Domain", Integer.class, Integer.class, id142006137.DOMAIN),
    NOFOLLOW_ROOT_DOMAINS_TO_ROOT_DOMAIN("nofollowRootDomainsToRootDomain", "Nofollow Root Domains to Root Domain", Integer.class, Integer.class, id142006137.DOMAIN),
    /**
     * The trailing semicolon ends the constant list so that fields and constructors can follow.
     */
    ;

    /**
     * The API name is used as the field key in requests and responses, so changing it breaks the
     * mapping for that metric.
     */
    private final String mApiName;
    private final String mUserFacingName;
    /**
     * For every constant here, the column type and the storage type are the same class, but
     * callers read them separately.
     */
    private final Class<?> mColType;
    private final Class<?> mDbType;
    /**
     * The request level groups metrics by whether they describe the page URL, its subdomain or its
     * root domain.
     */
    private final id142006137 mRequestLevel;
    /**
     * The request method decides which fetch call supplies this metric.
     */
    private final id1434253325 mRequestMethod;

    /**
     * This is the shorthand constructor used by every constant except BRAND_AUTHORITY. It
     * delegates with FETCH_URL_SITE_METRICS as the method.
     */
    MozMetricsItem(String apiName, String userFacingName, Class<?> colType, Class<?> dbType, id142006137 level) {
        this(apiName, userFacingName, colType, dbType, level, id1434253325.FETCH_URL_SITE_METRICS);
    }

    MozMetricsItem(String apiName, String userFacingName, Class<?> colType, Class<?> dbType, id142006137 level, id1434253325 method) {
        this.mApiName = apiName;
        this.mUserFacingName = userFacingName;
        this.mColType = colType;
        this.mDbType = dbType;
        this.mRequestLevel = level;
        this.mRequestMethod = method;
    }

    public final String getApiName() {
        return mApiName;
    }

    public final String getUserFacingName() {
        return mUserFacingName;
    }

    public final Class<?> getColType() {
        return mColType;
    }

    public final Class<?> getDbType() {
        return mDbType;
    }

    public final id142006137 getRequestLevel() {
        return mRequestLevel;
    }

    public final id1434253325 getRequestMethod() {
        return mRequestMethod;
    }

    /**
     * Each call builds a new column object around this constant rather than returning a shared
     * one.
     */
    public final id1820323457 createColumn() {
        return new id1820323457(this);
    }

}
