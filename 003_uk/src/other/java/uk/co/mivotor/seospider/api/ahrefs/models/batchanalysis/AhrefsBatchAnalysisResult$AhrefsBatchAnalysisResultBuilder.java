/*
 * Receives each JSON field of one batch analysis result row through a chained setter, then build
 * passes the collected values positionally to the result record's constructor. JsonPOJOBuilder
 * with an empty prefix lets Jackson match JSON keys to these setters by their JsonProperty names,
 * and Jackson calls build once the row is read. Setters only store the value, except
 * orgTrafficTopByCountry, which flattens a list into one string. Keys absent from the JSON leave
 * the long and int fields at zero and the Integer, Float and String fields at null.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;
import java.util.stream.Collectors;

@JsonPOJOBuilder(withPrefix = "")
public class AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder {

    // Metrics
    private Integer mAhrefsRank;
    /**
     * The long counters start at zero, so a metric missing from the response cannot be told apart
     * from a real zero once built.
     */
    private long mBacklinks;
    private long mBacklinksDofollow;
    private long mBacklinksInternal;
    private long mBacklinksNofollow;
    private long mBacklinksRedirect;
    /**
     * Unlike the long counters, the Float and Integer wrappers stay null when their key is
     * missing, so rank and both ratings can show as absent.
     */
    private Float mDomainRating;
    private int mIndex; // Not an API metric, but needed
    private long mLinkedDomains;
    private long mLinkedDomainsDofollow;
    /**
     * Mode and protocol, like url and index, are among the four DEFAULT_COLS that every built
     * request selects. They are kept as plain strings without conversion.
     */
    private String mMode;
    private long mOrgCost;
    private long mOrgKeywords;
    /**
     * The digits in these five bucket field names are the key suffixes with the underscores
     * removed: orgKeywords1120 reads key org_keywords_11_20, and orgKeywords13 reads
     * org_keywords_1_3.
     */
    private long mOrgKeywords1120;
    private long mOrgKeywords13;
    private long mOrgKeywords2150;
    private long mOrgKeywords410;
    private long mOrgKeywords51Plus;
    private long mOrgTraffic;
    /**
     * Holds the already-joined display string rather than the list, because the matching record
     * component is a String.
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
    private String mUrl; // Not an API metric, but needed
    /**
     * Fields follow the key strings in alphabetical order, as the record's components do, so the
     * field list, the setters and build's argument list can be checked side by side.
     */
    private Float mUrlRating;

    @JsonProperty(AhrefsBatchAnalysisResult.AHREFS_RANK)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder ahrefsRank(Integer ahrefsRank) {
        // Null is accepted here and in the two Float setters, and the record keeps it as null.
        mAhrefsRank = ahrefsRank;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.BACKLINKS)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder backlinks(long backlinks) {
        // A later call for the same key overwrites the earlier value, and the same holds for every
        // setter.
        mBacklinks = backlinks;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.BACKLINKS_DOFOLLOW)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder backlinksDofollow(long backlinksDofollow) {
        mBacklinksDofollow = backlinksDofollow;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.BACKLINKS_INTERNAL)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder backlinksInternal(long backlinksInternal) {
        mBacklinksInternal = backlinksInternal;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.BACKLINKS_NOFOLLOW)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder backlinksNofollow(long backlinksNofollow) {
        mBacklinksNofollow = backlinksNofollow;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.BACKLINKS_REDIRECT)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder backlinksRedirect(long backlinksRedirect) {
        mBacklinksRedirect = backlinksRedirect;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.DOMAIN_RATING)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder domainRating(Float domainRating) {
        mDomainRating = domainRating;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.INDEX)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder index(int index) {
        // The index is not range-checked; whatever integer the JSON carries reaches the record,
        // and a missing key gives zero.
        mIndex = index;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.LINKED_DOMAINS)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder linkedDomains(long linkedDomains) {
        mLinkedDomains = linkedDomains;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.LINKED_DOMAINS_DOFOLLOW)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder linkedDomainsDofollow(long linkedDomainsDofollow) {
        mLinkedDomainsDofollow = linkedDomainsDofollow;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.MODE)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder mode(String mode) {
        mMode = mode;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.ORG_COST)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder orgCost(long orgCost) {
        mOrgCost = orgCost;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.ORG_KEYWORDS)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder orgKeywords(long orgKeywords) {
        // orgKeywords is stored separately from the five bucket fields, and nothing here checks
        // that the buckets add up to it.
        mOrgKeywords = orgKeywords;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.ORG_KEYWORDS1120)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder orgKeywords1120(long orgKeywords1120) {
        mOrgKeywords1120 = orgKeywords1120;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.ORG_KEYWORDS13)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder orgKeywords13(long orgKeywords13) {
        mOrgKeywords13 = orgKeywords13;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.ORG_KEYWORDS2150)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder orgKeywords2150(long orgKeywords2150) {
        mOrgKeywords2150 = orgKeywords2150;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.ORG_KEYWORDS410)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder orgKeywords410(long orgKeywords410) {
        mOrgKeywords410 = orgKeywords410;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.ORG_KEYWORDS51_PLUS)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder orgKeywords51Plus(long orgKeywords51Plus) {
        mOrgKeywords51Plus = orgKeywords51Plus;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.ORG_TRAFFIC)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder orgTraffic(long orgTraffic) {
        mOrgTraffic = orgTraffic;
        return this;
    }

    /**
     * The list must not be null, because stream() is called on it directly, and an empty list
     * yields an empty string. Entries keep the list's order: three items rendering as A, B and C
     * become "A | B | C".
     */
    @JsonProperty(AhrefsBatchAnalysisResult.ORG_TRAFFIC_TOP_BY_COUNTRY)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder orgTrafficTopByCountry(List<AhrefsTrafficTopByCountryItem> orgTrafficTopByCountry) {
        // Joins the per-country entries into a single display string
        mOrgTrafficTopByCountry = orgTrafficTopByCountry.stream()
                .map(AhrefsTrafficTopByCountryItem::toUserFacingString)
                .collect(Collectors.joining(" | "));
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.OUTGOING_LINKS)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder outgoingLinks(long outgoingLinks) {
        mOutgoingLinks = outgoingLinks;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.OUTGOING_LINKS_DOFOLLOW)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder outgoingLinksDofollow(long outgoingLinksDofollow) {
        mOutgoingLinksDofollow = outgoingLinksDofollow;
        return this;
    }

    /**
     * The paid group, like the organic one, is plain long counts with no scaling applied on the
     * way in.
     */
    @JsonProperty(AhrefsBatchAnalysisResult.PAID_ADS)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder paidAds(long paidAds) {
        mPaidAds = paidAds;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.PAID_COST)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder paidCost(long paidCost) {
        mPaidCost = paidCost;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.PAID_KEYWORDS)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder paidKeywords(long paidKeywords) {
        mPaidKeywords = paidKeywords;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.PAID_TRAFFIC)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder paidTraffic(long paidTraffic) {
        mPaidTraffic = paidTraffic;
        return this;
    }

    /**
     * The protocol arrives as a raw string and is not turned into AhrefsProtocol here, so values
     * other than both, http and https pass through unchecked.
     */
    @JsonProperty(AhrefsBatchAnalysisResult.PROTOCOL)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder protocol(String protocol) {
        mProtocol = protocol;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.REFDOMAINS)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder refdomains(long refdomains) {
        // The refdomains total and its dofollow and nofollow splits are three separate inputs, and
        // no relation between them is enforced.
        mRefdomains = refdomains;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.REFDOMAINS_DOFOLLOW)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder refdomainsDofollow(long refdomainsDofollow) {
        mRefdomainsDofollow = refdomainsDofollow;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.REFDOMAINS_NOFOLLOW)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder refdomainsNofollow(long refdomainsNofollow) {
        mRefdomainsNofollow = refdomainsNofollow;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.REFIPS)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder refips(long refips) {
        mRefips = refips;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.REFIPS_SUBNETS)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder refipsSubnets(long refipsSubnets) {
        mRefipsSubnets = refipsSubnets;
        return this;
    }

    /**
     * The URL is stored exactly as received, without normalising.
     */
    @JsonProperty(AhrefsBatchAnalysisResult.URL)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder url(String url) {
        mUrl = url;
        return this;
    }

    @JsonProperty(AhrefsBatchAnalysisResult.URL_RATING)
    public AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder urlRating(Float urlRating) {
        mUrlRating = urlRating;
        return this;
    }

    /**
     * Arguments are positional and must follow the record's component order exactly. Most are
     * long, so swapping two of them still compiles but files each count under the other's name.
     * Build can be called more than once, and each call makes a new record from the current field
     * values.
     */
    public AhrefsBatchAnalysisResult build() {
        return new AhrefsBatchAnalysisResult(
                mAhrefsRank, mBacklinks, mBacklinksDofollow, mBacklinksInternal, mBacklinksNofollow,
                mBacklinksRedirect, mDomainRating, mIndex, mLinkedDomains, mLinkedDomainsDofollow, mMode, mOrgCost,
                mOrgKeywords, mOrgKeywords1120, mOrgKeywords13, mOrgKeywords2150, mOrgKeywords410, mOrgKeywords51Plus,
                mOrgTraffic, mOrgTrafficTopByCountry, mOutgoingLinks, mOutgoingLinksDofollow, mPaidAds, mPaidCost,
                mPaidKeywords, mPaidTraffic, mProtocol, mRefdomains, mRefdomainsDofollow, mRefdomainsNofollow,
                mRefips, mRefipsSubnets, mUrl, mUrlRating
        );
    }
}
