/*
 * Holds one row of an Ahrefs batch-analysis response as an immutable record, with one component
 * per JSON field: link counts, ratings, organic and paid search figures, and the echoed url,
 * protocol, mode and index. Jackson reads it through the nested builder. Each JSON key goes to the
 * builder setter tagged with the matching string constant, and that setter stores the value in a
 * mutable field. build() then passes every field positionally to the record constructor. Most
 * components also carry a @MetricKey whose key equals the JSON name, but index, mode, protocol and
 * url carry none.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * With a builder named here, Jackson reads JSON through the builder rather than calling the
 * canonical constructor. The property order applies when the record is written back to JSON and
 * lists the keys alphabetically. A component added later but left out of this list would be
 * written after all the listed keys.
 */
@JsonDeserialize(builder = AhrefsBatchAnalysisResult.AhrefsBatchAnalysisResultBuilder.class)
@JsonPropertyOrder({"ahrefs_rank", "backlinks", "backlinks_dofollow", "backlinks_internal", "backlinks_nofollow", "backlinks_redirect", "domain_rating", "index", "linked_domains", "linked_domains_dofollow", "mode", "org_cost", "org_keywords", "org_keywords_11_20", "org_keywords_1_3", "org_keywords_21_50", "org_keywords_4_10", "org_keywords_51_plus", "org_traffic", "org_traffic_top_by_country", "outgoing_links", "outgoing_links_dofollow", "paid_ads", "paid_cost", "paid_keywords", "paid_traffic", "protocol", "refdomains", "refdomains_dofollow", "refdomains_nofollow", "refips", "refips_subnets", "url", "url_rating"})
public record AhrefsBatchAnalysisResult(
        @JsonProperty("ahrefs_rank")
        @MetricKey(key = "ahrefs_rank")
        Integer ahrefsRank,
        @JsonProperty("backlinks")
        @MetricKey(key = "backlinks")
        long backlinks,
        @JsonProperty("backlinks_dofollow")
        @MetricKey(key = "backlinks_dofollow")
        long backlinksDofollow,
        @JsonProperty("backlinks_internal")
        @MetricKey(key = "backlinks_internal")
        long backlinksInternal,
        @JsonProperty("backlinks_nofollow")
        @MetricKey(key = "backlinks_nofollow")
        long backlinksNofollow,
        @JsonProperty("backlinks_redirect")
        @MetricKey(key = "backlinks_redirect")
        long backlinksRedirect,
        @JsonProperty("domain_rating")
        @MetricKey(key = "domain_rating")
        Float domainRating,
        @JsonProperty("index")
        int index,
        @JsonProperty("linked_domains")
        @MetricKey(key = "linked_domains")
        long linkedDomains,
        @JsonProperty("linked_domains_dofollow")
        @MetricKey(key = "linked_domains_dofollow")
        long linkedDomainsDofollow,
        @JsonProperty("mode")
        String mode,
        @JsonProperty("org_cost")
        @MetricKey(key = "org_cost")
        long orgCost,
        @JsonProperty("org_keywords")
        @MetricKey(key = "org_keywords")
        long orgKeywords,
        @JsonProperty("org_keywords_11_20")
        @MetricKey(key = "org_keywords_11_20")
        long orgKeywords1120,
        @JsonProperty("org_keywords_1_3")
        @MetricKey(key = "org_keywords_1_3")
        long orgKeywords13,
        @JsonProperty("org_keywords_21_50")
        @MetricKey(key = "org_keywords_21_50")
        long orgKeywords2150,
        @JsonProperty("org_keywords_4_10")
        @MetricKey(key = "org_keywords_4_10")
        long orgKeywords410,
        @JsonProperty("org_keywords_51_plus")
        @MetricKey(key = "org_keywords_51_plus")
        long orgKeywords51Plus,
        @JsonProperty("org_traffic")
        @MetricKey(key = "org_traffic")
        long orgTraffic,
        @JsonProperty("org_traffic_top_by_country")
        @MetricKey(key = "org_traffic_top_by_country")
        String orgTrafficTopByCountry,
        @JsonProperty("outgoing_links")
        @MetricKey(key = "outgoing_links")
        long outgoingLinks,
        @JsonProperty("outgoing_links_dofollow")
        @MetricKey(key = "outgoing_links_dofollow")
        long outgoingLinksDofollow,
        @JsonProperty("paid_ads")
        @MetricKey(key = "paid_ads")
        long paidAds,
        @JsonProperty("paid_cost")
        @MetricKey(key = "paid_cost")
        long paidCost,
        @JsonProperty("paid_keywords")
        @MetricKey(key = "paid_keywords")
        long paidKeywords,
        @JsonProperty("paid_traffic")
        @MetricKey(key = "paid_traffic")
        long paidTraffic,
        @JsonProperty("protocol")
        String protocol,
        @JsonProperty("refdomains")
        @MetricKey(key = "refdomains")
        long refdomains,
        @JsonProperty("refdomains_dofollow")
        @MetricKey(key = "refdomains_dofollow")
        long refdomainsDofollow,
        @JsonProperty("refdomains_nofollow")
        @MetricKey(key = "refdomains_nofollow")
        long refdomainsNofollow,
        @JsonProperty("refips")
        @MetricKey(key = "refips")
        long refips,
        @JsonProperty("refips_subnets")
        @MetricKey(key = "refips_subnets")
        long refipsSubnets,
        @JsonProperty("url")
        String url,
        @JsonProperty("url_rating")
        @MetricKey(key = "url_rating")
        Float urlRating
) {

  // These constants repeat the JSON names used on the record components, and they are what bind
  // the builder setters to JSON keys. If a constant drifted from its component's @JsonProperty
  // name, reading would use one key and writing another.
  public static final String AHREFS_RANK = "ahrefs_rank";

  public static final String BACKLINKS = "backlinks";

  public static final String BACKLINKS_DOFOLLOW = "backlinks_dofollow";

  public static final String BACKLINKS_INTERNAL = "backlinks_internal";

  public static final String BACKLINKS_NOFOLLOW = "backlinks_nofollow";

  public static final String BACKLINKS_REDIRECT = "backlinks_redirect";

  public static final String DOMAIN_RATING = "domain_rating";

  // Index, mode, protocol and url have constants here too, although their record components carry
  // no @MetricKey.
  public static final String INDEX = "index";

  public static final String LINKED_DOMAINS = "linked_domains";

  public static final String LINKED_DOMAINS_DOFOLLOW = "linked_domains_dofollow";

  public static final String MODE = "mode";

  public static final String ORG_COST = "org_cost";

  public static final String ORG_KEYWORDS = "org_keywords";

  // The constant names drop the underscores between the rank bounds. So ORG_KEYWORDS1120 is the
  // key org_keywords_11_20 and ORG_KEYWORDS13 is org_keywords_1_3.
  public static final String ORG_KEYWORDS1120 = "org_keywords_11_20";

  public static final String ORG_KEYWORDS13 = "org_keywords_1_3";

  public static final String ORG_KEYWORDS2150 = "org_keywords_21_50";

  public static final String ORG_KEYWORDS410 = "org_keywords_4_10";

  public static final String ORG_KEYWORDS51_PLUS = "org_keywords_51_plus";

  public static final String ORG_TRAFFIC = "org_traffic";

  public static final String ORG_TRAFFIC_TOP_BY_COUNTRY = "org_traffic_top_by_country";

  public static final String OUTGOING_LINKS = "outgoing_links";

  public static final String OUTGOING_LINKS_DOFOLLOW = "outgoing_links_dofollow";

  public static final String PAID_ADS = "paid_ads";

  public static final String PAID_COST = "paid_cost";

  public static final String PAID_KEYWORDS = "paid_keywords";

  public static final String PAID_TRAFFIC = "paid_traffic";

  public static final String PROTOCOL = "protocol";

  public static final String REFDOMAINS = "refdomains";

  public static final String REFDOMAINS_DOFOLLOW = "refdomains_dofollow";

  public static final String REFDOMAINS_NOFOLLOW = "refdomains_nofollow";

  public static final String REFIPS = "refips";

  public static final String REFIPS_SUBNETS = "refips_subnets";

  public static final String URL = "url";

  public static final String URL_RATING = "url_rating";

  // An empty withPrefix tells Jackson that the setters are named after the properties themselves,
  // not withX. Jackson creates one builder per JSON object, calls the setters as the keys appear,
  // and then calls build().
  @JsonPOJOBuilder(withPrefix = "")
  public static class AhrefsBatchAnalysisResultBuilder {

    /**
     * Fields start at Java defaults. A key absent from the JSON therefore leaves a long or int
     * component at 0 and an Integer, Float or String component at null. Nothing here tells a
     * missing count from a real zero.
     */
    private Integer mAhrefsRank;

    private long mBacklinks;

    private long mBacklinksDofollow;

    private long mBacklinksInternal;

    private long mBacklinksNofollow;

    private long mBacklinksRedirect;

    /**
     * Because this is a boxed Float, an absent domain_rating stays null in the record, unlike the
     * long counts, which fall back to 0.
     */
    private Float mDomainRating;

    private int mIndex;

    private long mLinkedDomains;

    private long mLinkedDomainsDofollow;

    private String mMode;

    private long mOrgCost;

    private long mOrgKeywords;

    private long mOrgKeywords1120;

    private long mOrgKeywords13;

    private long mOrgKeywords2150;

    private long mOrgKeywords410;

    private long mOrgKeywords51Plus;

    private long mOrgTraffic;

    /**
     * Holds the already-joined text rather than the list that arrives in JSON, so the record
     * exposes only this string.
     */
    private String mOrgTrafficTopByCountry;

    private long mOutgoingLinks;

    private long mOutgoingLinksDofollow;

    private long mPaidAds;

    private long mPaidCost;

    private long mPaidKeywords;

    private long mPaidTraffic;

    private String mProtocol;

    private long mRefdomains;

    private long mRefdomainsDofollow;

    private long mRefdomainsNofollow;

    private long mRefips;

    private long mRefipsSubnets;

    private String mUrl;

    private Float mUrlRating;

    /**
     * Each setter overwrites its field and returns this so calls can be chained. If a key appears
     * twice in one JSON object, the later value wins because the setter simply runs again.
     */
    @JsonProperty(AHREFS_RANK)
    public AhrefsBatchAnalysisResultBuilder ahrefsRank(final Integer ahrefsRank) {
      mAhrefsRank = ahrefsRank;
      return this;
    }

    /**
     * Long setters take a primitive, so by default Jackson turns a JSON null for backlinks into 0
     * instead of keeping it as null.
     */
    @JsonProperty(BACKLINKS)
    public AhrefsBatchAnalysisResultBuilder backlinks(final long backlinks) {
      mBacklinks = backlinks;
      return this;
    }

    @JsonProperty(BACKLINKS_DOFOLLOW)
    public AhrefsBatchAnalysisResultBuilder backlinksDofollow(final long backlinksDofollow) {
      mBacklinksDofollow = backlinksDofollow;
      return this;
    }

    @JsonProperty(BACKLINKS_INTERNAL)
    public AhrefsBatchAnalysisResultBuilder backlinksInternal(final long backlinksInternal) {
      mBacklinksInternal = backlinksInternal;
      return this;
    }

    @JsonProperty(BACKLINKS_NOFOLLOW)
    public AhrefsBatchAnalysisResultBuilder backlinksNofollow(final long backlinksNofollow) {
      mBacklinksNofollow = backlinksNofollow;
      return this;
    }

    @JsonProperty(BACKLINKS_REDIRECT)
    public AhrefsBatchAnalysisResultBuilder backlinksRedirect(final long backlinksRedirect) {
      mBacklinksRedirect = backlinksRedirect;
      return this;
    }

    /**
     * A JSON number with a fraction is stored as a Float, so any precision beyond about seven
     * significant digits is lost.
     */
    @JsonProperty(DOMAIN_RATING)
    public AhrefsBatchAnalysisResultBuilder domainRating(final Float domainRating) {
      mDomainRating = domainRating;
      return this;
    }

    /**
     * index is an int, not a long like the counts. A JSON value outside the int range makes
     * Jackson reject the input rather than wrap it.
     */
    @JsonProperty(INDEX)
    public AhrefsBatchAnalysisResultBuilder index(final int index) {
      mIndex = index;
      return this;
    }

    @JsonProperty(LINKED_DOMAINS)
    public AhrefsBatchAnalysisResultBuilder linkedDomains(final long linkedDomains) {
      mLinkedDomains = linkedDomains;
      return this;
    }

    @JsonProperty(LINKED_DOMAINS_DOFOLLOW)
    public AhrefsBatchAnalysisResultBuilder linkedDomainsDofollow(final long linkedDomainsDofollow) {
      mLinkedDomainsDofollow = linkedDomainsDofollow;
      return this;
    }

    @JsonProperty(MODE)
    public AhrefsBatchAnalysisResultBuilder mode(final String mode) {
      mMode = mode;
      return this;
    }

    @JsonProperty(ORG_COST)
    public AhrefsBatchAnalysisResultBuilder orgCost(final long orgCost) {
      mOrgCost = orgCost;
      return this;
    }

    @JsonProperty(ORG_KEYWORDS)
    public AhrefsBatchAnalysisResultBuilder orgKeywords(final long orgKeywords) {
      mOrgKeywords = orgKeywords;
      return this;
    }

    @JsonProperty(ORG_KEYWORDS1120)
    public AhrefsBatchAnalysisResultBuilder orgKeywords1120(final long orgKeywords1120) {
      mOrgKeywords1120 = orgKeywords1120;
      return this;
    }

    @JsonProperty(ORG_KEYWORDS13)
    public AhrefsBatchAnalysisResultBuilder orgKeywords13(final long orgKeywords13) {
      mOrgKeywords13 = orgKeywords13;
      return this;
    }

    @JsonProperty(ORG_KEYWORDS2150)
    public AhrefsBatchAnalysisResultBuilder orgKeywords2150(final long orgKeywords2150) {
      mOrgKeywords2150 = orgKeywords2150;
      return this;
    }

    @JsonProperty(ORG_KEYWORDS410)
    public AhrefsBatchAnalysisResultBuilder orgKeywords410(final long orgKeywords410) {
      mOrgKeywords410 = orgKeywords410;
      return this;
    }

    @JsonProperty(ORG_KEYWORDS51_PLUS)
    public AhrefsBatchAnalysisResultBuilder orgKeywords51Plus(final long orgKeywords51Plus) {
      mOrgKeywords51Plus = orgKeywords51Plus;
      return this;
    }

    @JsonProperty(ORG_TRAFFIC)
    public AhrefsBatchAnalysisResultBuilder orgTraffic(final long orgTraffic) {
      mOrgTraffic = orgTraffic;
      return this;
    }

    // Flattens the per-country items into a single " | " separated string; a missing list yields ""
    @JsonProperty(ORG_TRAFFIC_TOP_BY_COUNTRY)
    public AhrefsBatchAnalysisResultBuilder orgTrafficTopByCountry(final List<AhrefsTrafficTopByCountryItem> orgTrafficTopByCountry) {
      // Each item is rendered by its own toUserFacingString and the pieces are joined with " | ".
      // Items rendering as A and B give A | B, and a single item gives just its own text. An empty
      // list gives the same empty string as a missing one. A null element inside the list would
      // make the method reference throw NullPointerException.
      mOrgTrafficTopByCountry = Objects.requireNonNullElse(orgTrafficTopByCountry, List.<AhrefsTrafficTopByCountryItem>of()).stream().map(AhrefsTrafficTopByCountryItem::toUserFacingString).collect(Collectors.joining(" | "));
      return this;
    }

    @JsonProperty(OUTGOING_LINKS)
    public AhrefsBatchAnalysisResultBuilder outgoingLinks(final long outgoingLinks) {
      mOutgoingLinks = outgoingLinks;
      return this;
    }

    @JsonProperty(OUTGOING_LINKS_DOFOLLOW)
    public AhrefsBatchAnalysisResultBuilder outgoingLinksDofollow(final long outgoingLinksDofollow) {
      mOutgoingLinksDofollow = outgoingLinksDofollow;
      return this;
    }

    @JsonProperty(PAID_ADS)
    public AhrefsBatchAnalysisResultBuilder paidAds(final long paidAds) {
      mPaidAds = paidAds;
      return this;
    }

    @JsonProperty(PAID_COST)
    public AhrefsBatchAnalysisResultBuilder paidCost(final long paidCost) {
      mPaidCost = paidCost;
      return this;
    }

    @JsonProperty(PAID_KEYWORDS)
    public AhrefsBatchAnalysisResultBuilder paidKeywords(final long paidKeywords) {
      mPaidKeywords = paidKeywords;
      return this;
    }

    @JsonProperty(PAID_TRAFFIC)
    public AhrefsBatchAnalysisResultBuilder paidTraffic(final long paidTraffic) {
      mPaidTraffic = paidTraffic;
      return this;
    }

    /**
     * protocol, like mode and url, is copied unchanged with no check on its content.
     */
    @JsonProperty(PROTOCOL)
    public AhrefsBatchAnalysisResultBuilder protocol(final String protocol) {
      mProtocol = protocol;
      return this;
    }

    @JsonProperty(REFDOMAINS)
    public AhrefsBatchAnalysisResultBuilder refdomains(final long refdomains) {
      mRefdomains = refdomains;
      return this;
    }

    @JsonProperty(REFDOMAINS_DOFOLLOW)
    public AhrefsBatchAnalysisResultBuilder refdomainsDofollow(final long refdomainsDofollow) {
      mRefdomainsDofollow = refdomainsDofollow;
      return this;
    }

    @JsonProperty(REFDOMAINS_NOFOLLOW)
    public AhrefsBatchAnalysisResultBuilder refdomainsNofollow(final long refdomainsNofollow) {
      mRefdomainsNofollow = refdomainsNofollow;
      return this;
    }

    @JsonProperty(REFIPS)
    public AhrefsBatchAnalysisResultBuilder refips(final long refips) {
      mRefips = refips;
      return this;
    }

    @JsonProperty(REFIPS_SUBNETS)
    public AhrefsBatchAnalysisResultBuilder refipsSubnets(final long refipsSubnets) {
      mRefipsSubnets = refipsSubnets;
      return this;
    }

    @JsonProperty(URL)
    public AhrefsBatchAnalysisResultBuilder url(final String url) {
      mUrl = url;
      return this;
    }

    /**
     * url_rating works like domain_rating: it is a boxed Float and stays null when the key is
     * absent.
     */
    @JsonProperty(URL_RATING)
    public AhrefsBatchAnalysisResultBuilder urlRating(final Float urlRating) {
      mUrlRating = urlRating;
      return this;
    }

    /**
     * Jackson calls this once all keys of the object have been applied. Code can also call it
     * directly after chaining setters. Calling it twice yields two equal but separate records,
     * since the fields are not reset.
     */
    public AhrefsBatchAnalysisResult build() {
      // Arguments are positional and must follow the record component order exactly. Many
      // neighbours are longs, so swapping two of them, for instance mOrgKeywords1120 and
      // mOrgKeywords13, would still compile and silently put counts under the wrong keys.
      return new AhrefsBatchAnalysisResult(mAhrefsRank, mBacklinks, mBacklinksDofollow, mBacklinksInternal, mBacklinksNofollow, mBacklinksRedirect, mDomainRating, mIndex, mLinkedDomains, mLinkedDomainsDofollow, mMode, mOrgCost, mOrgKeywords, mOrgKeywords1120, mOrgKeywords13, mOrgKeywords2150, mOrgKeywords410, mOrgKeywords51Plus, mOrgTraffic, mOrgTrafficTopByCountry, mOutgoingLinks, mOutgoingLinksDofollow, mPaidAds, mPaidCost, mPaidKeywords, mPaidTraffic, mProtocol, mRefdomains, mRefdomainsDofollow, mRefdomainsNofollow, mRefips, mRefipsSubnets, mUrl, mUrlRating);
    }

  }

}
