/*
 * Defines the immutable record for one row of batch analysis results, plus the JSON key strings
 * that the request, the builder and the record share. Jackson deserialises rows through the
 * builder named in JsonDeserialize rather than the canonical constructor, and it serialises them
 * with keys in the JsonPropertyOrder sequence. Every component except index, mode, protocol and
 * url also carries ApiMetricKey with its own JSON key as the id. Those four are exactly the
 * request's DEFAULT_COLS.
 */
package uk.co.mivotor.seospider.api.ahrefs.models.batchanalysis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

/**
 * This class represents a Java object version of the JSON object returned when using the Ahrefs Batch Analysis API
 * endpoint.
 */
@JsonDeserialize(builder = AhrefsBatchAnalysisResult$AhrefsBatchAnalysisResultBuilder.class)
@JsonPropertyOrder({
        // Output keys appear in this order, which is the key strings in ascending character order:
        // org_keywords_11_20 comes before org_keywords_1_3 because '1' sorts before '_'. A new
        // component needs an entry at its sorted position to keep that order.
        AhrefsBatchAnalysisResult.AHREFS_RANK,
        AhrefsBatchAnalysisResult.BACKLINKS,
        AhrefsBatchAnalysisResult.BACKLINKS_DOFOLLOW,
        AhrefsBatchAnalysisResult.BACKLINKS_INTERNAL,
        AhrefsBatchAnalysisResult.BACKLINKS_NOFOLLOW,
        AhrefsBatchAnalysisResult.BACKLINKS_REDIRECT,
        AhrefsBatchAnalysisResult.DOMAIN_RATING,
        AhrefsBatchAnalysisResult.INDEX,
        AhrefsBatchAnalysisResult.LINKED_DOMAINS,
        AhrefsBatchAnalysisResult.LINKED_DOMAINS_DOFOLLOW,
        AhrefsBatchAnalysisResult.MODE,
        AhrefsBatchAnalysisResult.ORG_COST,
        AhrefsBatchAnalysisResult.ORG_KEYWORDS,
        AhrefsBatchAnalysisResult.ORG_KEYWORDS1120,
        AhrefsBatchAnalysisResult.ORG_KEYWORDS13,
        AhrefsBatchAnalysisResult.ORG_KEYWORDS2150,
        AhrefsBatchAnalysisResult.ORG_KEYWORDS410,
        AhrefsBatchAnalysisResult.ORG_KEYWORDS51_PLUS,
        AhrefsBatchAnalysisResult.ORG_TRAFFIC,
        AhrefsBatchAnalysisResult.ORG_TRAFFIC_TOP_BY_COUNTRY,
        AhrefsBatchAnalysisResult.OUTGOING_LINKS,
        AhrefsBatchAnalysisResult.OUTGOING_LINKS_DOFOLLOW,
        AhrefsBatchAnalysisResult.PAID_ADS,
        AhrefsBatchAnalysisResult.PAID_COST,
        AhrefsBatchAnalysisResult.PAID_KEYWORDS,
        AhrefsBatchAnalysisResult.PAID_TRAFFIC,
        AhrefsBatchAnalysisResult.PROTOCOL,
        AhrefsBatchAnalysisResult.REFDOMAINS,
        AhrefsBatchAnalysisResult.REFDOMAINS_DOFOLLOW,
        AhrefsBatchAnalysisResult.REFDOMAINS_NOFOLLOW,
        AhrefsBatchAnalysisResult.REFIPS,
        AhrefsBatchAnalysisResult.REFIPS_SUBNETS,
        AhrefsBatchAnalysisResult.URL,
        AhrefsBatchAnalysisResult.URL_RATING
})
public record AhrefsBatchAnalysisResult(
        @JsonProperty(AHREFS_RANK) @ApiMetricKey(id = AHREFS_RANK) Integer ahrefsRank,
        @JsonProperty(BACKLINKS) @ApiMetricKey(id = BACKLINKS) long backlinks,
        @JsonProperty(BACKLINKS_DOFOLLOW) @ApiMetricKey(id = BACKLINKS_DOFOLLOW) long backlinksDofollow,
        @JsonProperty(BACKLINKS_INTERNAL) @ApiMetricKey(id = BACKLINKS_INTERNAL) long backlinksInternal,
        @JsonProperty(BACKLINKS_NOFOLLOW) @ApiMetricKey(id = BACKLINKS_NOFOLLOW) long backlinksNofollow,
        @JsonProperty(BACKLINKS_REDIRECT) @ApiMetricKey(id = BACKLINKS_REDIRECT) long backlinksRedirect,
        @JsonProperty(DOMAIN_RATING) @ApiMetricKey(id = DOMAIN_RATING) Float domainRating,
        @JsonProperty(INDEX) int index,
        @JsonProperty(LINKED_DOMAINS) @ApiMetricKey(id = LINKED_DOMAINS) long linkedDomains,
        @JsonProperty(LINKED_DOMAINS_DOFOLLOW) @ApiMetricKey(id = LINKED_DOMAINS_DOFOLLOW) long linkedDomainsDofollow,
        @JsonProperty(MODE) String mode,
        @JsonProperty(ORG_COST) @ApiMetricKey(id = ORG_COST) long orgCost,
        @JsonProperty(ORG_KEYWORDS) @ApiMetricKey(id = ORG_KEYWORDS) long orgKeywords,
        @JsonProperty(ORG_KEYWORDS1120) @ApiMetricKey(id = ORG_KEYWORDS1120) long orgKeywords1120,
        @JsonProperty(ORG_KEYWORDS13) @ApiMetricKey(id = ORG_KEYWORDS13) long orgKeywords13,
        @JsonProperty(ORG_KEYWORDS2150) @ApiMetricKey(id = ORG_KEYWORDS2150) long orgKeywords2150,
        @JsonProperty(ORG_KEYWORDS410) @ApiMetricKey(id = ORG_KEYWORDS410) long orgKeywords410,
        @JsonProperty(ORG_KEYWORDS51_PLUS) @ApiMetricKey(id = ORG_KEYWORDS51_PLUS) long orgKeywords51Plus,
        @JsonProperty(ORG_TRAFFIC) @ApiMetricKey(id = ORG_TRAFFIC) long orgTraffic,
        @JsonProperty(ORG_TRAFFIC_TOP_BY_COUNTRY) @ApiMetricKey(id = ORG_TRAFFIC_TOP_BY_COUNTRY) String orgTrafficTopByCountry,
        @JsonProperty(OUTGOING_LINKS) @ApiMetricKey(id = OUTGOING_LINKS) long outgoingLinks,
        @JsonProperty(OUTGOING_LINKS_DOFOLLOW) @ApiMetricKey(id = OUTGOING_LINKS_DOFOLLOW) long outgoingLinksDofollow,
        @JsonProperty(PAID_ADS) @ApiMetricKey(id = PAID_ADS) long paidAds,
        @JsonProperty(PAID_COST) @ApiMetricKey(id = PAID_COST) long paidCost,
        @JsonProperty(PAID_KEYWORDS) @ApiMetricKey(id = PAID_KEYWORDS) long paidKeywords,
        @JsonProperty(PAID_TRAFFIC) @ApiMetricKey(id = PAID_TRAFFIC) long paidTraffic,
        @JsonProperty(PROTOCOL) String protocol,
        @JsonProperty(REFDOMAINS) @ApiMetricKey(id = REFDOMAINS) long refdomains,
        @JsonProperty(REFDOMAINS_DOFOLLOW) @ApiMetricKey(id = REFDOMAINS_DOFOLLOW) long refdomainsDofollow,
        @JsonProperty(REFDOMAINS_NOFOLLOW) @ApiMetricKey(id = REFDOMAINS_NOFOLLOW) long refdomainsNofollow,
        @JsonProperty(REFIPS) @ApiMetricKey(id = REFIPS) long refips,
        @JsonProperty(REFIPS_SUBNETS) @ApiMetricKey(id = REFIPS_SUBNETS) long refipsSubnets,
        @JsonProperty(URL) String url,
        @JsonProperty(URL_RATING) @ApiMetricKey(id = URL_RATING) Float urlRating
) {
    // Each constant is the JSON key in JsonProperty. It is also the ApiMetricKey id for every
    // component that has one. For URL, INDEX, MODE and PROTOCOL it is a default column in the
    // request's select list. Changing a string therefore changes all of these together.
    public static final String AHREFS_RANK = "ahrefs_rank";
    // BACKLINKS and most other count keys map to primitive long components, which the builder
    // leaves at zero when the row lacks them.
    public static final String BACKLINKS = "backlinks";
    public static final String BACKLINKS_DOFOLLOW = "backlinks_dofollow";
    public static final String BACKLINKS_INTERNAL = "backlinks_internal";
    public static final String BACKLINKS_NOFOLLOW = "backlinks_nofollow";
    public static final String BACKLINKS_REDIRECT = "backlinks_redirect";
    // DOMAIN_RATING and URL_RATING map to Float components and AHREFS_RANK to Integer. These are
    // the only wrapper-typed numeric metrics, so among the numbers only they can be null on a
    // built record.
    public static final String DOMAIN_RATING = "domain_rating";
    // INDEX has no ApiMetricKey on its component. It is requested as a default column, and the
    // builder stores it as an int that is zero if the response omits it.
    public static final String INDEX = "index";
    public static final String LINKED_DOMAINS = "linked_domains";
    public static final String LINKED_DOMAINS_DOFOLLOW = "linked_domains_dofollow";
    // MODE and PROTOCOL, like URL below, stay plain strings on the record and are not parsed into
    // enums.
    public static final String MODE = "mode";
    public static final String ORG_COST = "org_cost";
    public static final String ORG_KEYWORDS = "org_keywords";
    // By character order the bucket keys sort as 11_20, 1_3, 21_50, 4_10, 51_plus, which is why
    // the record and the builder list them in that non-numeric sequence.
    public static final String ORG_KEYWORDS1120 = "org_keywords_11_20";
    public static final String ORG_KEYWORDS13 = "org_keywords_1_3";
    public static final String ORG_KEYWORDS2150 = "org_keywords_21_50";
    public static final String ORG_KEYWORDS410 = "org_keywords_4_10";
    public static final String ORG_KEYWORDS51_PLUS = "org_keywords_51_plus";
    public static final String ORG_TRAFFIC = "org_traffic";
    // The record holds this key's value as one String, while the JSON supplies a list that the
    // builder joins with " | ".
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
    // URL is the first of the default columns the request selects, and its component carries no
    // ApiMetricKey.
    public static final String URL = "url";
    // URL_RATING comes last because "url" sorts before "url_rating".
    public static final String URL_RATING = "url_rating";
}
