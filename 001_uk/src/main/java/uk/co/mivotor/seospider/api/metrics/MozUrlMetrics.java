/*
 * Holds the raw metrics for one URL as Gson decodes them. Each public field takes its value from
 * the snake_case JSON name given by SerializedName and carries a camelCase MetricKey key equal to
 * its own field name. The fields cover the page, subdomain and root domain themselves, link counts
 * pointing to each of those three scopes, authority and spam scores, and outbound link counts. Any
 * name absent from the JSON leaves the field at its Java default, null for strings and zero for
 * numbers, so a real zero cannot be told apart from a missing value.
 * MozDerivedMetrics.fromUrlMetrics reads six of the inbound totals and their nofollow partners.
 */
package uk.co.mivotor.seospider.api.metrics;

import com.google.gson.annotations.SerializedName;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Contains raw data from the metrics response.
 */
public class MozUrlMetrics {

    /**
     * page, subDomain and rootDomain are kept exactly as the JSON strings hold them; nothing here
     * parses or normalises them.
     */
    @MetricKey(key = "page")
    @SerializedName("page")
    public String page;
    /**
     * JSON spells this "subdomain" as one word, while the MetricKey key keeps the camelCase
     * subDomain; changing only the SerializedName value would leave this field null after
     * decoding.
     */
    @MetricKey(key = "subDomain")
    @SerializedName("subdomain")
    public String subDomain;
    @MetricKey(key = "rootDomain")
    @SerializedName("root_domain")
    public String rootDomain;
    @MetricKey(key = "title")
    @SerializedName("title")
    public String title;
    /**
     * Kept as a raw string with no date parsing, so its format is whatever the JSON carries.
     */
    @MetricKey(key = "lastCrawled")
    @SerializedName("last_crawled")
    public String lastCrawled;
    /**
     * An int, so a response without http_code reads as 0 rather than as a real status.
     */
    @MetricKey(key = "httpCode")
    @SerializedName("http_code")
    public int httpCode;
    @MetricKey(key = "pagesToPage")
    @SerializedName("pages_to_page")
    public int pagesToPage;
    @MetricKey(key = "nofollowPagesToPage")
    @SerializedName("nofollow_pages_to_page")
    public int nofollowPagesToPage;
    @MetricKey(key = "redirectPagesToPage")
    @SerializedName("redirect_pages_to_page")
    public int redirectPagesToPage;
    /**
     * MozDerivedMetrics subtracts nofollowExternalPagesToPage from this to get its
     * followExternalPagesToPage key; for example, 50 and 8 give 42.
     */
    @MetricKey(key = "externalPagesToPage")
    @SerializedName("external_pages_to_page")
    public int externalPagesToPage;
    /**
     * The JSON name puts external before nofollow, while the field and key put nofollow first; the
     * subdomain and root-domain variants below use the same swap, so keep it when adding similar
     * fields.
     */
    @MetricKey(key = "nofollowExternalPagesToPage")
    @SerializedName("external_nofollow_pages_to_page")
    public int nofollowExternalPagesToPage;
    @MetricKey(key = "externalRedirectPagesToPage")
    @SerializedName("external_redirect_pages_to_page")
    public int externalRedirectPagesToPage;
    @MetricKey(key = "deletedPagesToPage")
    @SerializedName("deleted_pages_to_page")
    public int deletedPagesToPage;
    /**
     * Paired with nofollowRootDomainsToPage below; their difference becomes the derived
     * followRootDomainsToPage.
     */
    @MetricKey(key = "rootDomainsToPage")
    @SerializedName("root_domains_to_page")
    public int rootDomainsToPage;
    @MetricKey(key = "indirectRootDomainsToPage")
    @SerializedName("indirect_root_domains_to_page")
    public int indirectRootDomainsToPage;
    @MetricKey(key = "deletedRootDomainsToPage")
    @SerializedName("deleted_root_domains_to_page")
    public int deletedRootDomainsToPage;
    @MetricKey(key = "nofollowRootDomainsToPage")
    @SerializedName("nofollow_root_domains_to_page")
    public int nofollowRootDomainsToPage;
    /**
     * The subdomain-scope counts follow in the page block's order, without an indirect root-domain
     * count.
     */
    @MetricKey(key = "pagesToSubDomain")
    @SerializedName("pages_to_subdomain")
    public int pagesToSubDomain;
    @MetricKey(key = "nofollowPagesToSubDomain")
    @SerializedName("nofollow_pages_to_subdomain")
    public int nofollowPagesToSubDomain;
    @MetricKey(key = "redirectPagesToSubDomain")
    @SerializedName("redirect_pages_to_subdomain")
    public int redirectPagesToSubDomain;
    /**
     * With nofollowExternalPagesToSubDomain, this feeds the derived
     * followExternalPagesToSubDomain.
     */
    @MetricKey(key = "externalPagesToSubDomain")
    @SerializedName("external_pages_to_subdomain")
    public int externalPagesToSubDomain;
    @MetricKey(key = "nofollowExternalPagesToSubDomain")
    @SerializedName("external_nofollow_pages_to_subdomain")
    public int nofollowExternalPagesToSubDomain;
    @MetricKey(key = "externalRedirectPagesToSubDomain")
    @SerializedName("external_redirect_pages_to_subdomain")
    public int externalRedirectPagesToSubDomain;
    @MetricKey(key = "deletedPagesToSubDomain")
    @SerializedName("deleted_pages_to_subdomain")
    public int deletedPagesToSubDomain;
    /**
     * With nofollowRootDomainsToSubDomain, this feeds the derived followRootDomainsToSubDomain.
     */
    @MetricKey(key = "rootDomainsToSubDomain")
    @SerializedName("root_domains_to_subdomain")
    public int rootDomainsToSubDomain;
    @MetricKey(key = "deletedRootDomainsToSubDomain")
    @SerializedName("deleted_root_domains_to_subdomain")
    public int deletedRootDomainsToSubDomain;
    @MetricKey(key = "nofollowRootDomainsToSubDomain")
    @SerializedName("nofollow_root_domains_to_subdomain")
    public int nofollowRootDomainsToSubDomain;
    /**
     * The root-domain block adds externalIndirectPagesToRootDomain between the external and
     * nofollow-external counts; otherwise it follows the page block's order.
     */
    @MetricKey(key = "pagesToRootDomain")
    @SerializedName("pages_to_root_domain")
    public int pagesToRootDomain;
    @MetricKey(key = "nofollowPagesToRootDomain")
    @SerializedName("nofollow_pages_to_root_domain")
    public int nofollowPagesToRootDomain;
    @MetricKey(key = "redirectPagesToRootDomain")
    @SerializedName("redirect_pages_to_root_domain")
    public int redirectPagesToRootDomain;
    /**
     * With nofollowExternalPagesToRootDomain, this feeds the derived
     * followExternalPagesToRootDomain.
     */
    @MetricKey(key = "externalPagesToRootDomain")
    @SerializedName("external_pages_to_root_domain")
    public int externalPagesToRootDomain;
    @MetricKey(key = "externalIndirectPagesToRootDomain")
    @SerializedName("external_indirect_pages_to_root_domain")
    public int externalIndirectPagesToRootDomain;
    @MetricKey(key = "nofollowExternalPagesToRootDomain")
    @SerializedName("external_nofollow_pages_to_root_domain")
    public int nofollowExternalPagesToRootDomain;
    @MetricKey(key = "externalRedirectPagesToRootDomain")
    @SerializedName("external_redirect_pages_to_root_domain")
    public int externalRedirectPagesToRootDomain;
    @MetricKey(key = "deletedPagesToRootDomain")
    @SerializedName("deleted_pages_to_root_domain")
    public int deletedPagesToRootDomain;
    /**
     * With nofollowRootDomainsToRootDomain, this feeds the derived followRootDomainsToRootDomain.
     */
    @MetricKey(key = "rootDomainsToRootDomain")
    @SerializedName("root_domains_to_root_domain")
    public int rootDomainsToRootDomain;
    @MetricKey(key = "indirectRootDomainsToRootDomain")
    @SerializedName("indirect_root_domains_to_root_domain")
    public int indirectRootDomainsToRootDomain;
    @MetricKey(key = "deletedRootDomainsToRootDomain")
    @SerializedName("deleted_root_domains_to_root_domain")
    public int deletedRootDomainsToRootDomain;
    @MetricKey(key = "nofollowRootDomainsToRootDomain")
    @SerializedName("nofollow_root_domains_to_root_domain")
    public int nofollowRootDomainsToRootDomain;
    /**
     * pageAuthority, domainAuthority and spamScore are ints, and Gson's int reading rejects a
     * fractional JSON number such as 12.5, which makes decoding of the whole object fail.
     */
    @MetricKey(key = "pageAuthority")
    @SerializedName("page_authority")
    public int pageAuthority;
    @MetricKey(key = "domainAuthority")
    @SerializedName("domain_authority")
    public int domainAuthority;
    /**
     * The only float field, so unlike the int scores it keeps a fraction; it is 0.0 when the JSON
     * omits it.
     */
    @MetricKey(key = "linkPropensity")
    @SerializedName("link_propensity")
    public float linkPropensity;
    @MetricKey(key = "spamScore")
    @SerializedName("spam_score")
    public int spamScore;
    /**
     * The outbound counts from the page and from the root domain each come with a nofollow
     * partner, but MozDerivedMetrics derives only inbound follow counts, so none of these pairs
     * are subtracted there.
     */
    @MetricKey(key = "rootDomainsFromPage")
    @SerializedName("root_domains_from_page")
    public int rootDomainsFromPage;
    @MetricKey(key = "nofollowRootDomainsFromPage")
    @SerializedName("nofollow_root_domains_from_page")
    public int nofollowRootDomainsFromPage;
    @MetricKey(key = "pagesFromPage")
    @SerializedName("pages_from_page")
    public int pagesFromPage;
    @MetricKey(key = "nofollowPagesFromPage")
    @SerializedName("nofollow_pages_from_page")
    public int nofollowPagesFromPage;
    @MetricKey(key = "rootDomainsFromRootDomain")
    @SerializedName("root_domains_from_root_domain")
    public int rootDomainsFromRootDomain;
    @MetricKey(key = "nofollowRootDomainsFromRootDomain")
    @SerializedName("nofollow_root_domains_from_root_domain")
    public int nofollowRootDomainsFromRootDomain;
    @MetricKey(key = "pagesFromRootDomain")
    @SerializedName("pages_from_root_domain")
    public int pagesFromRootDomain;
    @MetricKey(key = "nofollowPagesFromRootDomain")
    @SerializedName("nofollow_pages_from_root_domain")
    public int nofollowPagesFromRootDomain;
    @MetricKey(key = "pagesCrawledFromRootDomain")
    @SerializedName("pages_crawled_from_root_domain")
    public int pagesCrawledFromRootDomain;

    /**
     * The labels are the field names, which equal the MetricKey keys, and values print in
     * declaration order; a new field shows up here only if it is appended by hand.
     */
    @Override
    public String toString() {
        return new PrefixedToStringBuilder("MozUrlMetrics", this)
                // Information about the URL.
                .append("page", page)
                .append("subDomain", subDomain)
                .append("rootDomain", rootDomain)
                .append("title", title)
                .append("lastCrawled", lastCrawled)
                .append("httpCode", httpCode)

                .append("pagesToPage", pagesToPage)
                .append("nofollowPagesToPage", nofollowPagesToPage)
                .append("redirectPagesToPage", redirectPagesToPage)
                .append("externalPagesToPage", externalPagesToPage)
                .append("nofollowExternalPagesToPage", nofollowExternalPagesToPage)
                .append("externalRedirectPagesToPage", externalRedirectPagesToPage)
                .append("deletedPagesToPage", deletedPagesToPage)
                .append("rootDomainsToPage", rootDomainsToPage)
                .append("indirectRootDomainsToPage", indirectRootDomainsToPage)
                .append("deletedRootDomainsToPage", deletedRootDomainsToPage)
                .append("nofollowRootDomainsToPage", nofollowRootDomainsToPage)
                .append("pagesToSubDomain", pagesToSubDomain)
                .append("nofollowPagesToSubDomain", nofollowPagesToSubDomain)
                .append("redirectPagesToSubDomain", redirectPagesToSubDomain)
                .append("externalPagesToSubDomain", externalPagesToSubDomain)
                .append("nofollowExternalPagesToSubDomain", nofollowExternalPagesToSubDomain)
                .append("externalRedirectPagesToSubDomain", externalRedirectPagesToSubDomain)
                .append("deletedPagesToSubDomain", deletedPagesToSubDomain)
                .append("rootDomainsToSubDomain", rootDomainsToSubDomain)
                .append("deletedRootDomainsToSubDomain", deletedRootDomainsToSubDomain)
                .append("nofollowRootDomainsToSubDomain", nofollowRootDomainsToSubDomain)
                .append("pagesToRootDomain", pagesToRootDomain)
                .append("nofollowPagesToRootDomain", nofollowPagesToRootDomain)
                .append("redirectPagesToRootDomain", redirectPagesToRootDomain)
                .append("externalPagesToRootDomain", externalPagesToRootDomain)
                .append("externalIndirectPagesToRootDomain", externalIndirectPagesToRootDomain)
                .append("nofollowExternalPagesToRootDomain", nofollowExternalPagesToRootDomain)
                .append("externalRedirectPagesToRootDomain", externalRedirectPagesToRootDomain)
                .append("deletedPagesToRootDomain", deletedPagesToRootDomain)
                .append("rootDomainsToRootDomain", rootDomainsToRootDomain)
                .append("indirectRootDomainsToRootDomain", indirectRootDomainsToRootDomain)
                .append("deletedRootDomainsToRootDomain", deletedRootDomainsToRootDomain)
                .append("nofollowRootDomainsToRootDomain", nofollowRootDomainsToRootDomain)
                .append("pageAuthority", pageAuthority)
                .append("domainAuthority", domainAuthority)
                .append("linkPropensity", linkPropensity)
                .append("spamScore", spamScore)
                .append("rootDomainsFromPage", rootDomainsFromPage)
                .append("nofollowRootDomainsFromPage", nofollowRootDomainsFromPage)
                .append("pagesFromPage", pagesFromPage)
                .append("nofollowPagesFromPage", nofollowPagesFromPage)
                .append("rootDomainsFromRootDomain", rootDomainsFromRootDomain)
                .append("nofollowRootDomainsFromRootDomain", nofollowRootDomainsFromRootDomain)
                .append("pagesFromRootDomain", pagesFromRootDomain)
                .append("nofollowPagesFromRootDomain", nofollowPagesFromRootDomain)
                .append("pagesCrawledFromRootDomain", pagesCrawledFromRootDomain)
                .toString();
    }
}
