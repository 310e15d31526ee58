/*
 * Defines the scopes at which a URL can be queried. Each scope pairs an API name and two UI labels
 * with two URL transforms: one builds the key a result is stored under, and the other builds the
 * URL sent in the request. lookup reads storage through that key, so storing and looking up must
 * use the same level.
 */
package uk.co.mivotor.seospider.api.ahrefs;

import java.util.Optional;
import java.util.function.Function;

import seo.spider.columndata.RequesterType;

import uk.co.mivotor.utils.urlutil.URLUtil;

public enum AhrefsRequestLevel {
    /**
     * Both transforms are the identity, so the key is the URL exactly as given, scheme included.
     */
    EXACT("exact",
            "URL (Exact URL)",
            "Exact",
            Function.identity(),
            Function.identity()),
    /**
     * Shares the API name "exact" with EXACT but keys on "http(s):" plus removeProtocolPrefix of
     * the URL, so both schemes of one URL can share one stored entry.
     */
    EXACT_HTTP_AND_HTTPS("exact",
            "URL (Exact URL http + https)",
            "Exact (http + https)",
            AhrefsRequestLevel::canonicalHttp,
            AhrefsRequestLevel::stripProtocol),
    /**
     * SUB_DOMAINS and DOMAIN build keys from the same URLUtil.getDomain result and differ only in
     * prefix, for example subdomain:X versus domain:X, which keeps their results apart.
     */
    SUB_DOMAINS("subdomains",
            "*.domain/* (domain with all its subdomains)",
            "Subdomain",
            AhrefsRequestLevel::canonicalSubdomain,
            AhrefsRequestLevel::stripProtocol),
    DOMAIN("domain",
            "domain/* (domain without subdomains)",
            "Domain",
            AhrefsRequestLevel::canonicalDomain,
            AhrefsRequestLevel::stripProtocol);

    /**
     * Two constants carry "exact", so compare the constants themselves, not this name, to tell
     * levels apart.
     */
    private final String mApiName;

    /** Name used at group box */
    private final String mGroupName;

    /** Column text in tables */
    private final String mColumnName;

    /** Key under which the result for a URL is stored */
    private final Function<String, String> mCanonicalUrlFunc;

    /** URL as sent in the API request */
    private final Function<String, String> mRequestUrlSupplier;

    AhrefsRequestLevel(final String pApiName,
                       final String pGroupName,
                       final String pColumnName,
                       final Function<String, String> pCanonicalUrlFunc,
                       final Function<String, String> pRequestUrlSupplier) {
        this.mApiName = pApiName;
        this.mGroupName = pGroupName;
        this.mColumnName = pColumnName;
        this.mCanonicalUrlFunc = pCanonicalUrlFunc;
        this.mRequestUrlSupplier = pRequestUrlSupplier;
    }

    public final String getApiName() {
        return mApiName;
    }

    public final String getGroupName() {
        return mGroupName;
    }

    public final String getColumnName() {
        return mColumnName;
    }

    public static int requesterCode(final RequesterType pRequesterType) {
        return pRequesterType.id2140107084();
    }

    public final String getCanonicalUrl(final String pUrl) {
        return mCanonicalUrlFunc.apply(pUrl);
    }

    /**
     * Builds the canonical key, passes it to pStorage.id, and turns a null reply into
     * Optional.empty().
     */
    public final Optional<uk.co.mivotor.seospider.api.b.id2140107084> lookup(
            final uk.co.mivotor.seospider.storage.id1479333333 pStorage, final String pUrl) {
        return Optional.ofNullable(pStorage.id(getCanonicalUrl(pUrl)));
    }

    /**
     * Unlike the key, the request URL carries no prefix; for every level except EXACT it is
     * removeProtocolPrefix of the URL.
     */
    public final String getRequestUrl(final String pUrl) {
        return mRequestUrlSupplier.apply(pUrl);
    }

    private static String canonicalHttp(final String pUrl) {
        return "http(s):" + URLUtil.removeProtocolPrefix(pUrl);
    }

    private static String canonicalSubdomain(final String pUrl) {
        return "subdomain:" + URLUtil.getDomain(pUrl);
    }

    private static String canonicalDomain(final String pUrl) {
        return "domain:" + URLUtil.getDomain(pUrl);
    }

    private static String stripProtocol(final String pUrl) {
        return URLUtil.removeProtocolPrefix(pUrl);
    }
}
