/*
 * Holds one URL's link metrics, as Gson parses them from a JSON object whose snake_case keys are
 * bound by SerializedName; each field is also tagged with a camelCase MetricName. Inbound counts
 * come at three target levels (page, subdomain and root domain), followed by outbound counts from
 * the page and root domain and four score fields. The twelve public int fields are the totals and
 * nofollow counts that MozDerivedMetrics.from subtracts. The class declares no getters, and
 * toString is the only code in it that reads the other fields.
 */
package uk.co.mivotor.seospider.api.e.b.c;

import com.google.gson.annotations.SerializedName;
import uk.co.mivotor.seospider.api.h.MetricName;
import uk.co.mivotor.utils.R.ToStringHelper;

public class MozUrlMetrics {

    /**
     * The location strings, title and lastCrawled are reference fields, so they stay null when the
     * JSON object lacks their keys; Gson does not reject a missing key.
     */
    @MetricName(name = "page")
    @SerializedName("page")
    private String page;

    @MetricName(name = "subDomain")
    @SerializedName("subdomain")
    private String subDomain;

    @MetricName(name = "rootDomain")
    @SerializedName("root_domain")
    private String rootDomain;

    @MetricName(name = "title")
    @SerializedName("title")
    private String title;

    /**
     * Kept as the raw string from the JSON, not parsed into a date type, so any check of its
     * format falls to whoever reads it.
     */
    @MetricName(name = "lastCrawled")
    @SerializedName("last_crawled")
    private String lastCrawled;

    /**
     * A missing numeric key leaves an int field at 0, so a 0 here cannot be told apart from an
     * absent value.
     */
    @MetricName(name = "httpCode")
    @SerializedName("http_code")
    private int httpCode;

    /**
     * Each inbound block follows a similar order: all pages, nofollow, redirect, external,
     * external nofollow, external redirect and deleted counts, then the root domain counts.
     */
    @MetricName(name = "pagesToPage")
    @SerializedName("pages_to_page")
    private int pagesToPage;

    @MetricName(name = "nofollowPagesToPage")
    @SerializedName("nofollow_pages_to_page")
    private int nofollowPagesToPage;

    @MetricName(name = "redirectPagesToPage")
    @SerializedName("redirect_pages_to_page")
    private int redirectPagesToPage;

    /**
     * Public so that MozDerivedMetrics.from can read it directly; the followed count it derives is
     * this value minus nofollowExternalPagesToPage.
     */
    @MetricName(name = "externalPagesToPage")
    @SerializedName("external_pages_to_page")
    public int externalPagesToPage;

    /**
     * The JSON key puts external before nofollow while the Java name puts nofollow first, so match
     * payload keys by their own spelling.
     */
    @MetricName(name = "nofollowExternalPagesToPage")
    @SerializedName("external_nofollow_pages_to_page")
    public int nofollowExternalPagesToPage;

    @MetricName(name = "externalRedirectPagesToPage")
    @SerializedName("external_redirect_pages_to_page")
    private int externalRedirectPagesToPage;

    @MetricName(name = "deletedPagesToPage")
    @SerializedName("deleted_pages_to_page")
    private int deletedPagesToPage;

    /**
     * Public and paired with nofollowRootDomainsToPage; for example, 30 linking root domains with
     * 5 nofollow give a followed count of 25 in MozDerivedMetrics.
     */
    @MetricName(name = "rootDomainsToPage")
    @SerializedName("root_domains_to_page")
    public int rootDomainsToPage;

    @MetricName(name = "indirectRootDomainsToPage")
    @SerializedName("indirect_root_domains_to_page")
    private int indirectRootDomainsToPage;

    @MetricName(name = "deletedRootDomainsToPage")
    @SerializedName("deleted_root_domains_to_page")
    private int deletedRootDomainsToPage;

    /**
     * Subtracted from rootDomainsToPage; if the JSON omits it, it stays 0 and the derived followed
     * count equals the total.
     */
    @MetricName(name = "nofollowRootDomainsToPage")
    @SerializedName("nofollow_root_domains_to_page")
    public int nofollowRootDomainsToPage;

    /**
     * The subdomain block has no indirect root domain count, unlike the page and root domain
     * blocks.
     */
    @MetricName(name = "pagesToSubDomain")
    @SerializedName("pages_to_subdomain")
    private int pagesToSubDomain;

    @MetricName(name = "nofollowPagesToSubDomain")
    @SerializedName("nofollow_pages_to_subdomain")
    private int nofollowPagesToSubDomain;

    @MetricName(name = "redirectPagesToSubDomain")
    @SerializedName("redirect_pages_to_subdomain")
    private int redirectPagesToSubDomain;

    /**
     * Public for the subdomain subtraction in MozDerivedMetrics.from, like the page-level pair
     * above.
     */
    @MetricName(name = "externalPagesToSubDomain")
    @SerializedName("external_pages_to_subdomain")
    public int externalPagesToSubDomain;

    /**
     * The key order is again external_nofollow, not nofollow_external, as at the page level.
     */
    @MetricName(name = "nofollowExternalPagesToSubDomain")
    @SerializedName("external_nofollow_pages_to_subdomain")
    public int nofollowExternalPagesToSubDomain;

    @MetricName(name = "externalRedirectPagesToSubDomain")
    @SerializedName("external_redirect_pages_to_subdomain")
    private int externalRedirectPagesToSubDomain;

    @MetricName(name = "deletedPagesToSubDomain")
    @SerializedName("deleted_pages_to_subdomain")
    private int deletedPagesToSubDomain;

    @MetricName(name = "rootDomainsToSubDomain")
    @SerializedName("root_domains_to_subdomain")
    public int rootDomainsToSubDomain;

    @MetricName(name = "deletedRootDomainsToSubDomain")
    @SerializedName("deleted_root_domains_to_subdomain")
    private int deletedRootDomainsToSubDomain;

    @MetricName(name = "nofollowRootDomainsToSubDomain")
    @SerializedName("nofollow_root_domains_to_subdomain")
    public int nofollowRootDomainsToSubDomain;

    /**
     * The root domain block adds externalIndirectPagesToRootDomain, which MozDerivedMetrics does
     * not read.
     */
    @MetricName(name = "pagesToRootDomain")
    @SerializedName("pages_to_root_domain")
    private int pagesToRootDomain;

    @MetricName(name = "nofollowPagesToRootDomain")
    @SerializedName("nofollow_pages_to_root_domain")
    private int nofollowPagesToRootDomain;

    @MetricName(name = "redirectPagesToRootDomain")
    @SerializedName("redirect_pages_to_root_domain")
    private int redirectPagesToRootDomain;

    @MetricName(name = "externalPagesToRootDomain")
    @SerializedName("external_pages_to_root_domain")
    public int externalPagesToRootDomain;

    @MetricName(name = "externalIndirectPagesToRootDomain")
    @SerializedName("external_indirect_pages_to_root_domain")
    private int externalIndirectPagesToRootDomain;

    /**
     * The key starts with external_nofollow here as well; this count is subtracted from
     * externalPagesToRootDomain.
     */
    @MetricName(name = "nofollowExternalPagesToRootDomain")
    @SerializedName("external_nofollow_pages_to_root_domain")
    public int nofollowExternalPagesToRootDomain;

    @MetricName(name = "externalRedirectPagesToRootDomain")
    @SerializedName("external_redirect_pages_to_root_domain")
    private int externalRedirectPagesToRootDomain;

    @MetricName(name = "deletedPagesToRootDomain")
    @SerializedName("deleted_pages_to_root_domain")
    private int deletedPagesToRootDomain;

    /**
     * The last public pair: this value minus nofollowRootDomainsToRootDomain gives
     * followRootDomainsToRootDomain.
     */
    @MetricName(name = "rootDomainsToRootDomain")
    @SerializedName("root_domains_to_root_domain")
    public int rootDomainsToRootDomain;

    @MetricName(name = "indirectRootDomainsToRootDomain")
    @SerializedName("indirect_root_domains_to_root_domain")
    private int indirectRootDomainsToRootDomain;

    @MetricName(name = "deletedRootDomainsToRootDomain")
    @SerializedName("deleted_root_domains_to_root_domain")
    private int deletedRootDomainsToRootDomain;

    @MetricName(name = "nofollowRootDomainsToRootDomain")
    @SerializedName("nofollow_root_domains_to_root_domain")
    public int nofollowRootDomainsToRootDomain;

    /**
     * Scores are ints except linkPropensity, which is a float, so only that one keeps a fractional
     * part from the JSON.
     */
    @MetricName(name = "pageAuthority")
    @SerializedName("page_authority")
    private int pageAuthority;

    @MetricName(name = "domainAuthority")
    @SerializedName("domain_authority")
    private int domainAuthority;

    @MetricName(name = "linkPropensity")
    @SerializedName("link_propensity")
    private float linkPropensity;

    @MetricName(name = "spamScore")
    @SerializedName("spam_score")
    private int spamScore;

    /**
     * Outbound counts from the page and root domain come in plain and nofollow pairs; none of them
     * is public or used by MozDerivedMetrics.
     */
    @MetricName(name = "rootDomainsFromPage")
    @SerializedName("root_domains_from_page")
    private int rootDomainsFromPage;

    @MetricName(name = "nofollowRootDomainsFromPage")
    @SerializedName("nofollow_root_domains_from_page")
    private int nofollowRootDomainsFromPage;

    @MetricName(name = "pagesFromPage")
    @SerializedName("pages_from_page")
    private int pagesFromPage;

    @MetricName(name = "nofollowPagesFromPage")
    @SerializedName("nofollow_pages_from_page")
    private int nofollowPagesFromPage;

    @MetricName(name = "rootDomainsFromRootDomain")
    @SerializedName("root_domains_from_root_domain")
    private int rootDomainsFromRootDomain;

    @MetricName(name = "nofollowRootDomainsFromRootDomain")
    @SerializedName("nofollow_root_domains_from_root_domain")
    private int nofollowRootDomainsFromRootDomain;

    @MetricName(name = "pagesFromRootDomain")
    @SerializedName("pages_from_root_domain")
    private int pagesFromRootDomain;

    @MetricName(name = "nofollowPagesFromRootDomain")
    @SerializedName("nofollow_pages_from_root_domain")
    private int nofollowPagesFromRootDomain;

    /**
     * This is the only outbound field without a nofollow partner.
     */
    @MetricName(name = "pagesCrawledFromRootDomain")
    @SerializedName("pages_crawled_from_root_domain")
    private int pagesCrawledFromRootDomain;

    @Override
    public String toString() {
        // Prints every field in declaration order, under labels that match the MetricName names;
        // in this class it is the only reader of the private fields.
        return new ToStringHelper("MozUrlMetrics", this).add("page", this.page).add("subDomain", this.subDomain).add("rootDomain", this.rootDomain).add("title", this.title).add("lastCrawled", this.lastCrawled).add("httpCode", this.httpCode).add("pagesToPage", this.pagesToPage).add("nofollowPagesToPage", this.nofollowPagesToPage).add("redirectPagesToPage", this.redirectPagesToPage).add("externalPagesToPage", this.externalPagesToPage).add("nofollowExternalPagesToPage", this.nofollowExternalPagesToPage).add("externalRedirectPagesToPage", this.externalRedirectPagesToPage).add("deletedPagesToPage", this.deletedPagesToPage).add("rootDomainsToPage", this.rootDomainsToPage).add("indirectRootDomainsToPage", this.indirectRootDomainsToPage).add("deletedRootDomainsToPage", this.deletedRootDomainsToPage).add("nofollowRootDomainsToPage", this.nofollowRootDomainsToPage).add("pagesToSubDomain", this.pagesToSubDomain).add("nofollowPagesToSubDomain", this.nofollowPagesToSubDomain).add("redirectPagesToSubDomain", this.redirectPagesToSubDomain).add("externalPagesToSubDomain", this.externalPagesToSubDomain).add("nofollowExternalPagesToSubDomain", this.nofollowExternalPagesToSubDomain).add("externalRedirectPagesToSubDomain", this.externalRedirectPagesToSubDomain).add("deletedPagesToSubDomain", this.deletedPagesToSubDomain).add("rootDomainsToSubDomain", this.rootDomainsToSubDomain).add("deletedRootDomainsToSubDomain", this.deletedRootDomainsToSubDomain).add("nofollowRootDomainsToSubDomain", this.nofollowRootDomainsToSubDomain).add("pagesToRootDomain", this.pagesToRootDomain).add("nofollowPagesToRootDomain", this.nofollowPagesToRootDomain).add("redirectPagesToRootDomain", this.redirectPagesToRootDomain).add("externalPagesToRootDomain", this.externalPagesToRootDomain).add("externalIndirectPagesToRootDomain", this.externalIndirectPagesToRootDomain).add("nofollowExternalPagesToRootDomain", this.nofollowExternalPagesToRootDomain).add("externalRedirectPagesToRootDomain", this.externalRedirectPagesToRootDomain).add("deletedPagesToRootDomain", this.deletedPagesToRootDomain).add("rootDomainsToRootDomain", this.rootDomainsToRootDomain).add("indirectRootDomainsToRootDomain", this.indirectRootDomainsToRootDomain).add("deletedRootDomainsToRootDomain", this.deletedRootDomainsToRootDomain).add("nofollowRootDomainsToRootDomain", this.nofollowRootDomainsToRootDomain).add("pageAuthority", this.pageAuthority).add("domainAuthority", this.domainAuthority).add("linkPropensity", this.linkPropensity).add("spamScore", this.spamScore).add("rootDomainsFromPage", this.rootDomainsFromPage).add("nofollowRootDomainsFromPage", this.nofollowRootDomainsFromPage).add("pagesFromPage", this.pagesFromPage).add("nofollowPagesFromPage", this.nofollowPagesFromPage).add("rootDomainsFromRootDomain", this.rootDomainsFromRootDomain).add("nofollowRootDomainsFromRootDomain", this.nofollowRootDomainsFromRootDomain).add("pagesFromRootDomain", this.pagesFromRootDomain).add("nofollowPagesFromRootDomain", this.nofollowPagesFromRootDomain).add("pagesCrawledFromRootDomain", this.pagesCrawledFromRootDomain).toString();
    }
}
