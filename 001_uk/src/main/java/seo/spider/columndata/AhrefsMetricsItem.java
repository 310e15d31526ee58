/*
 * Catalogues the backlink, traffic and keyword metrics that can be requested from the Ahrefs API,
 * with one constant for each pairing of a metric with a URL request mode. Each constant carries
 * the API field name, a user-facing label, the Java type its column holds, its request mode and a
 * deprecation flag. Callers pick constants and turn each into a column through getDisplayTitle or
 * getColumnHeader, and they fill empty cells with getDefaultValue. To build requests, they pass
 * the chosen list to groupByRequestLevel, which folds it into one AhrefsUrlScope per mode.
 * getNonDeprecatedItems and getCoreHttpAndHttpsItems give ready-made selections, and no state
 * changes after the constructors run.
 */
package seo.spider.columndata;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlScope;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * The same API name is repeated in every mode block, so a constant is identified by its pair of
 * API name and request level, not by the API name alone. Offering a metric at several levels
 * therefore takes one constant per level, each added to the block of its AhrefsUrlMode, with the
 * API name written exactly as the field the request sends.
 */
public enum AhrefsMetricsItem {
   // exact url
   AHREFS_RANK_EXACT("url_rating", "URL Rating", Float.class, AhrefsUrlMode.EXACT),
   BACKLINKS_EXACT("backlinks", "Backlinks", Long.class, AhrefsUrlMode.EXACT),
   DO_FOLLOW_EXACT("backlinks_dofollow", "Backlinks (follow)", Long.class, AhrefsUrlMode.EXACT),
   BACKLINKS_INTERNAL_EXACT("backlinks_internal", "Backlinks (internal)", Long.class, AhrefsUrlMode.EXACT),
   NO_FOLLOW_EXACT("backlinks_nofollow", "Backlinks (nofollow)", Long.class, AhrefsUrlMode.EXACT),
   REDIRECT_EXACT("backlinks_redirect", "Backlinks (redirect)", Long.class, AhrefsUrlMode.EXACT),
   REFDOMAINS_EXACT("refdomains", "Referring Domains", Long.class, AhrefsUrlMode.EXACT),
   REFDOMAINS_DOFOLLOW("refdomains_dofollow", "Referring Domains (follow)", Long.class, AhrefsUrlMode.EXACT),
   REFDOMAINS_NOFOLLOW("refdomains_nofollow", "Referring Domains (nofollow)", Long.class, AhrefsUrlMode.EXACT),
   TRAFFIC("org_traffic", "Organic Traffic", Float.class, AhrefsUrlMode.EXACT),
   /**
    * This is the only String-typed metric in each block. isNumeric is false for it, and
    * getDefaultValue returns an empty string rather than a zero.
    */
   TRAFFIC_TOP_BY_COUNTRY("org_traffic_top_by_country", "Top Organic Traffic By Country", String.class, AhrefsUrlMode.EXACT),
   COST("org_cost", "Organic Cost", Float.class, AhrefsUrlMode.EXACT),
   KEYWORDS("org_keywords", "Organic Keywords", Long.class, AhrefsUrlMode.EXACT),
   KEYWORDS_1120("org_keywords_11_20", "Organic Keywords 11-20", Long.class, AhrefsUrlMode.EXACT),
   KEYWORDS_2150("org_keywords_21_50", "Organic Keywords 21-50", Long.class, AhrefsUrlMode.EXACT),
   KEYWORDS_410("org_keywords_4_10", "Organic Keywords 4-10", Long.class, AhrefsUrlMode.EXACT),
   KEYWORDS_51_PLUS("org_keywords_51_plus", "Organic Keywords 51+", Long.class, AhrefsUrlMode.EXACT),
   KEYWORDS_13("org_keywords_1_3", "Organic Keywords Top 3", Long.class, AhrefsUrlMode.EXACT),
   LINKED_ROOT_DOMAINS_EXACT("linked_domains", "Linked Domains", Long.class, AhrefsUrlMode.EXACT),
   LINKED_DOMAINS_DO_FOLLOW("linked_domains_dofollow", "Linked Domains (follow)", Long.class, AhrefsUrlMode.EXACT),
   OUTGOING_LINKS("outgoing_links", "Outgoing Links", Long.class, AhrefsUrlMode.EXACT),
   OUTGOING_LINKS_DOFOLLOW("outgoing_links_dofollow", "Outgoing Links (follow)", Long.class, AhrefsUrlMode.EXACT),
   PAID_ADS("paid_ads", "Paid Ads", Long.class, AhrefsUrlMode.EXACT),
   /**
    * Paid cost is stored as Long while organic cost on the line above COST is Float.
    * getDefaultValue and isNumeric follow whatever class is given here, so a changed type changes
    * the default cell value too.
    */
   PAID_COST("paid_cost", "Paid Cost", Long.class, AhrefsUrlMode.EXACT),
   PAID_KEYWORDS("paid_keywords", "Paid Keywords", Long.class, AhrefsUrlMode.EXACT),
   PAID_TRAFFIC("paid_traffic", "Paid Traffic", Long.class, AhrefsUrlMode.EXACT),
   REFCLASS_C_EXACT("refips_subnets", "Referring IP Subnets", Long.class, AhrefsUrlMode.EXACT),
   REF_IPS_EXACT("refips", "Referring IPs", Long.class, AhrefsUrlMode.EXACT),

   // exact url http and https
   AHREFS_RANK_HTTP_AND_HTTPS("url_rating", "URL Rating", Float.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   BACKLINKS_EXACT_HTTP_AND_HTTPS("backlinks", "Backlinks", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   DO_FOLLOW_EXACT_HTTP_AND_HTTPS("backlinks_dofollow", "Backlinks (follow)", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   BACKLINKS_INTERNAL_EXACT_HTTP_AND_HTTPS("backlinks_internal", "Backlinks (internal)", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   NO_FOLLOW_EXACT_HTTP_AND_HTTPS("backlinks_nofollow", "Backlinks (nofollow)", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   REDIRECT_EXACT_HTTP_AND_HTTPS("backlinks_redirect", "Backlinks (redirect)", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   REFDOMAINS_EXACT_HTTP_AND_HTTPS("refdomains", "Referring Domains", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   REFDOMAINS_DOFOLLOW_HTTP_AND_HTTPS("refdomains_dofollow", "Referring Domains (follow)", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   REFDOMAINS_NOFOLLOW_HTTP_AND_HTTPS("refdomains_nofollow", "Referring Domains (nofollow)", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   TRAFFIC_EXACT_HTTP_AND_HTTPS("org_traffic", "Organic Traffic", Float.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   TRAFFIC_TOP_BY_COUNTRY_HTTP_AND_HTTPS("org_traffic_top_by_country", "Top Organic Traffic By Country", String.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   COST_EXACT_HTTP_AND_HTTPS("org_cost", "Organic Cost", Float.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   KEYWORDS_HTTP_AND_HTTPS("org_keywords", "Organic Keywords", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   KEYWORDS_1120_HTTP_AND_HTTPS("org_keywords_11_20", "Organic Keywords 11-20", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   KEYWORDS_2150_HTTP_AND_HTTPS("org_keywords_21_50", "Organic Keywords 21-50", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   KEYWORDS_410_HTTP_AND_HTTPS("org_keywords_4_10", "Organic Keywords 4-10", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   KEYWORDS_51_PLUS_HTTP_AND_HTTPS("org_keywords_51_plus", "Organic Keywords 51+", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   KEYWORDS_13_HTTP_AND_HTTPS("org_keywords_1_3", "Organic Keywords Top 3", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   LINKED_ROOT_DOMAINS_EXACT_HTTP_AND_HTTPS("linked_domains", "Linked Domains", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   LINKED_DOMAINS_DO_FOLLOW_HTTP_AND_HTTPS("linked_domains_dofollow", "Linked Domains (follow)", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   OUTGOING_LINKS_HTTP_AND_HTTPS("outgoing_links", "Outgoing Links", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   OUTGOING_LINKS_DOFOLLOW_HTTP_AND_HTTPS("outgoing_links_dofollow", "Outgoing Links (follow)", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   PAID_ADS_HTTP_AND_HTTPS("paid_ads", "Paid Ads", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   PAID_COST_HTTP_AND_HTTPS("paid_cost", "Paid Cost", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   PAID_KEYWORDS_HTTP_AND_HTTPS("paid_keywords", "Paid Keywords", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   PAID_TRAFFIC_HTTP_AND_HTTPS("paid_traffic", "Paid Traffic", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   REFCLASS_C_EXACT_HTTP_AND_HTTPS("refips_subnets", "Referring IP Subnets", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   REF_IPS_EXACT_HTTP_AND_HTTPS("refips", "Referring IPs", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),

   // path
   BACKLINKS_PATH("backlinks", "Backlinks", Long.class, AhrefsUrlMode.PREFIX),
   DO_FOLLOW_PATH("backlinks_dofollow", "Backlinks (follow)", Long.class, AhrefsUrlMode.PREFIX),
   BACKLINKS_INTERNAL_PATH("backlinks_internal", "Backlinks (internal)", Long.class, AhrefsUrlMode.PREFIX),
   NO_FOLLOW_PATH("backlinks_nofollow", "Backlinks (nofollow)", Long.class, AhrefsUrlMode.PREFIX),
   REDIRECT_PATH("backlinks_redirect", "Backlinks (redirect)", Long.class, AhrefsUrlMode.PREFIX),
   REFDOMAINS_PATH("refdomains", "Referring Domains", Long.class, AhrefsUrlMode.PREFIX),
   REFDOMAINS_DOFOLLOW_PATH("refdomains_dofollow", "Referring Domains (follow)", Long.class, AhrefsUrlMode.PREFIX),
   REFDOMAINS_NOFOLLOW_PATH("refdomains_nofollow", "Referring Domains (nofollow)", Long.class, AhrefsUrlMode.PREFIX),
   TRAFFIC_PATH("org_traffic", "Organic Traffic", Float.class, AhrefsUrlMode.PREFIX),
   TRAFFIC_TOP_BY_COUNTRY_PATH("org_traffic_top_by_country", "Top Organic Traffic By Country", String.class, AhrefsUrlMode.PREFIX),
   COST_PATH("org_cost", "Organic Cost", Float.class, AhrefsUrlMode.PREFIX),
   KEYWORDS_PATH("org_keywords", "Organic Keywords", Long.class, AhrefsUrlMode.PREFIX),
   KEYWORDS_1120_PATH("org_keywords_11_20", "Organic Keywords 11-20", Long.class, AhrefsUrlMode.PREFIX),
   KEYWORDS_2150_PATH("org_keywords_21_50", "Organic Keywords 21-50", Long.class, AhrefsUrlMode.PREFIX),
   KEYWORDS_410_PATH("org_keywords_4_10", "Organic Keywords 4-10", Long.class, AhrefsUrlMode.PREFIX),
   KEYWORDS_51_PLUS_PATH("org_keywords_51_plus", "Organic Keywords 51+", Long.class, AhrefsUrlMode.PREFIX),
   KEYWORDS_13_PATH("org_keywords_1_3", "Organic Keywords Top 3", Long.class, AhrefsUrlMode.PREFIX),
   LINKED_ROOT_DOMAINS_PATH("linked_domains", "Linked Domains", Long.class, AhrefsUrlMode.PREFIX),
   LINKED_DOMAINS_DO_FOLLOW_PATH("linked_domains_dofollow", "Linked Domains (follow)", Long.class, AhrefsUrlMode.PREFIX),
   OUTGOING_LINKS_PATH("outgoing_links", "Outgoing Links", Long.class, AhrefsUrlMode.PREFIX),
   OUTGOING_LINKS_DOFOLLOW_PATH("outgoing_links_dofollow", "Outgoing Links (follow)", Long.class, AhrefsUrlMode.PREFIX),
   PAID_ADS_PATH("paid_ads", "Paid Ads", Long.class, AhrefsUrlMode.PREFIX),
   PAID_COST_PATH("paid_cost", "Paid Cost", Long.class, AhrefsUrlMode.PREFIX),
   PAID_KEYWORDS_PATH("paid_keywords", "Paid Keywords", Long.class, AhrefsUrlMode.PREFIX),
   PAID_TRAFFIC_PATH("paid_traffic", "Paid Traffic", Long.class, AhrefsUrlMode.PREFIX),
   REFCLASS_C_PATH("refips_subnets", "Referring IP Subnets", Long.class, AhrefsUrlMode.PREFIX),
   REF_IPS_PATH("refips", "Referring IPs", Long.class, AhrefsUrlMode.PREFIX),

   // subdomains
   DOMAIN_RATING_SUB_DOMAINS("domain_rating", "Domain Rating", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   AHREFS_TOP_SUB_DOMAINS("ahrefs_rank", "Ahrefs Rank", Integer.class, AhrefsUrlMode.SUB_DOMAINS),
   BACKLINKS_SUB_DOMAINS("backlinks", "Backlinks", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   DO_FOLLOW_SUB_DOMAINS("backlinks_dofollow", "Backlinks (follow)", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   BACKLINKS_INTERNAL_SUB_DOMAINS("backlinks_internal", "Backlinks (internal)", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   NO_FOLLOW_SUB_DOMAINS("backlinks_nofollow", "Backlinks (nofollow)", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   REDIRECT_SUB_DOMAINS("backlinks_redirect", "Backlinks (redirect)", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   REFDOMAINS_SUB_DOMAINS("refdomains", "Referring Domains", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   REFDOMAINS_DOFOLLOW_SUB_DOMAINS("refdomains_dofollow", "Referring Domains (follow)", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   REFDOMAINS_NOFOLLOW_SUB_DOMAINS("refdomains_nofollow", "Referring Domains (nofollow)", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   TRAFFIC_SUB_DOMAINS("org_traffic", "Organic Traffic", Float.class, AhrefsUrlMode.SUB_DOMAINS),
   TRAFFIC_TOP_BY_COUNTRY_SUB_DOMAINS("org_traffic_top_by_country", "Top Organic Traffic By Country", String.class, AhrefsUrlMode.SUB_DOMAINS),
   COST_SUB_DOMAINS("org_cost", "Organic Cost", Float.class, AhrefsUrlMode.SUB_DOMAINS),
   KEYWORDS_SUB_DOMAINS("org_keywords", "Organic Keywords", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   KEYWORDS_1120_SUB_DOMAINS("org_keywords_11_20", "Organic Keywords 11-20", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   KEYWORDS_2150_SUB_DOMAINS("org_keywords_21_50", "Organic Keywords 21-50", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   KEYWORDS_410_SUB_DOMAINS("org_keywords_4_10", "Organic Keywords 4-10", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   KEYWORDS_51_PLUS_SUB_DOMAINS("org_keywords_51_plus", "Organic Keywords 51+", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   KEYWORDS_13_SUB_DOMAINS("org_keywords_1_3", "Organic Keywords Top 3", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   LINKED_ROOT_DOMAINS_SUB_DOMAINS("linked_domains", "Linked Domains", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   LINKED_DOMAINS_DO_FOLLOW_SUB_DOMAINS("linked_domains_dofollow", "Linked Domains (follow)", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   OUTGOING_LINKS_SUB_DOMAINS("outgoing_links", "Outgoing Links", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   OUTGOING_LINKS_DOFOLLOW_SUB_DOMAINS("outgoing_links_dofollow", "Outgoing Links (follow)", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   PAID_ADS_SUB_DOMAINS("paid_ads", "Paid Ads", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   PAID_COST_SUB_DOMAINS("paid_cost", "Paid Cost", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   PAID_KEYWORDS_SUB_DOMAINS("paid_keywords", "Paid Keywords", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   PAID_TRAFFIC_SUB_DOMAINS("paid_traffic", "Paid Traffic", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   REFCLASS_C_SUB_DOMAINS("refips_subnets", "Referring IP Subnets", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   REF_IPS_SUB_DOMAINS("refips", "Referring IPs", Long.class, AhrefsUrlMode.SUB_DOMAINS),

   // domain
   DOMAIN_RATING("domain_rating", "Domain Rating", Long.class, AhrefsUrlMode.DOMAIN),
   AHREFS_TOP("ahrefs_rank", "Ahrefs Rank", Integer.class, AhrefsUrlMode.DOMAIN),
   BACKLINKS_DOMAIN("backlinks", "Backlinks", Long.class, AhrefsUrlMode.DOMAIN),
   DO_FOLLOW_DOMAIN("backlinks_dofollow", "Backlinks (follow)", Long.class, AhrefsUrlMode.DOMAIN),
   BACKLINKS_INTERNAL_DOMAIN("backlinks_internal", "Backlinks (internal)", Long.class, AhrefsUrlMode.DOMAIN),
   NO_FOLLOW_DOMAIN("backlinks_nofollow", "Backlinks (nofollow)", Long.class, AhrefsUrlMode.DOMAIN),
   REDIRECT_DOMAIN("backlinks_redirect", "Backlinks (redirect)", Long.class, AhrefsUrlMode.DOMAIN),
   REFDOMAINS_DOMAIN("refdomains", "Referring Domains", Long.class, AhrefsUrlMode.DOMAIN),
   REFDOMAINS_DOFOLLOW_DOMAIN("refdomains_dofollow", "Referring Domains (follow)", Long.class, AhrefsUrlMode.DOMAIN),
   REFDOMAINS_NOFOLLOW_DOMAIN("refdomains_nofollow", "Referring Domains (nofollow)", Long.class, AhrefsUrlMode.DOMAIN),
   TRAFFIC_DOMAIN("org_traffic", "Organic Traffic", Float.class, AhrefsUrlMode.DOMAIN),
   TRAFFIC_TOP_BY_COUNTRY_DOMAIN("org_traffic_top_by_country", "Top Organic Traffic By Country", String.class, AhrefsUrlMode.DOMAIN),
   COST_DOMAIN("org_cost", "Organic Cost", Float.class, AhrefsUrlMode.DOMAIN),
   KEYWORDS_DOMAIN("org_keywords", "Organic Keywords", Long.class, AhrefsUrlMode.DOMAIN),
   KEYWORDS_1120_DOMAIN("org_keywords_11_20", "Organic Keywords 11-20", Long.class, AhrefsUrlMode.DOMAIN),
   KEYWORDS_2150_DOMAIN("org_keywords_21_50", "Organic Keywords 21-50", Long.class, AhrefsUrlMode.DOMAIN),
   KEYWORDS_410_DOMAIN("org_keywords_4_10", "Organic Keywords 4-10", Long.class, AhrefsUrlMode.DOMAIN),
   KEYWORDS_51_PLUS_DOMAIN("org_keywords_51_plus", "Organic Keywords 51+", Long.class, AhrefsUrlMode.DOMAIN),
   KEYWORDS_13_DOMAIN("org_keywords_1_3", "Organic Keywords Top 3", Long.class, AhrefsUrlMode.DOMAIN),
   LINKED_ROOT_DOMAINS_DOMAIN("linked_domains", "Linked Domains", Long.class, AhrefsUrlMode.DOMAIN),
   LINKED_DOMAINS_DO_FOLLOW_DOMAIN("linked_domains_dofollow", "Linked Domains (follow)", Long.class, AhrefsUrlMode.DOMAIN),
   OUTGOING_LINKS_DOMAIN("outgoing_links", "Outgoing Links", Long.class, AhrefsUrlMode.DOMAIN),
   OUTGOING_LINKS_DOFOLLOW_DOMAIN("outgoing_links_dofollow", "Outgoing Links (follow)", Long.class, AhrefsUrlMode.DOMAIN),
   PAID_ADS_DOMAIN("paid_ads", "Paid Ads", Long.class, AhrefsUrlMode.DOMAIN),
   PAID_COST_DOMAIN("paid_cost", "Paid Cost", Long.class, AhrefsUrlMode.DOMAIN),
   PAID_KEYWORDS_DOMAIN("paid_keywords", "Paid Keywords", Long.class, AhrefsUrlMode.DOMAIN),
   PAID_TRAFFIC_DOMAIN("paid_traffic", "Paid Traffic", Long.class, AhrefsUrlMode.DOMAIN),
   REFCLASS_C_DOMAIN("refips_subnets", "Referring IP Subnets", Long.class, AhrefsUrlMode.DOMAIN),
   REF_IPS_DOMAIN("refips", "Referring IPs", Long.class, AhrefsUrlMode.DOMAIN),


   // EXACT URL FIELDS
   // the items below are marked deprecated
   REF_PAGES_EXACT(TruthValue.TRUE, "refpages", "RefPages", Long.class, AhrefsUrlMode.EXACT),
   PAGES_EXACT(TruthValue.TRUE, "pages", "Pages", Long.class, AhrefsUrlMode.EXACT),
   TEXT_EXACT(TruthValue.TRUE, "text", "Text", Long.class, AhrefsUrlMode.EXACT),
   IMAGE_EXACT(TruthValue.TRUE, "image", "Image", Long.class, AhrefsUrlMode.EXACT),
   SITEWIDE_EXACT(TruthValue.TRUE, "sitewide", "Site Wide", Long.class, AhrefsUrlMode.EXACT),
   NOT_SITEWIDE_EXACT(TruthValue.TRUE, "not_sitewide", "Not Site Wide", Long.class, AhrefsUrlMode.EXACT),
   CANONICAL_EXACT(TruthValue.TRUE, "canonical", "Canonical", Long.class, AhrefsUrlMode.EXACT),
   GOV_EXACT(TruthValue.TRUE, "gov", "Gov", Long.class, AhrefsUrlMode.EXACT),
   EDU_EXACT(TruthValue.TRUE, "edu", "Edu", Long.class, AhrefsUrlMode.EXACT),
   HTML_PAGES_EXACT(TruthValue.TRUE, "html_pages", "Html Pages", Long.class, AhrefsUrlMode.EXACT),
   LINKS_INTERNAL_EXACT(TruthValue.TRUE, "links_internal", "Links Internal", Long.class, AhrefsUrlMode.EXACT),
   LINKES_EXTERNAL_EXACT(TruthValue.TRUE, "links_external", "Links External", Long.class, AhrefsUrlMode.EXACT),
   /**
    * The share-count metrics from Twitter through median shares appear only in the two exact-URL
    * deprecated blocks. The SUB_DOMAINS and DOMAIN deprecated blocks go straight from
    * links_external to positions.
    */
   TWITTER_EXACT(TruthValue.TRUE, "twitter", "Twitter", Integer.class, AhrefsUrlMode.EXACT),
   PINTEREST_EXACT(TruthValue.TRUE, "pinterest", "Pinterest", Integer.class, AhrefsUrlMode.EXACT),
   GPLUS_EXACT(TruthValue.TRUE, "gplus", "GPlus", Integer.class, AhrefsUrlMode.EXACT),
   FACEBOOK_EXACT(TruthValue.TRUE, "facebook", "Facebook", Integer.class, AhrefsUrlMode.EXACT),
   FACEBOOK_LIKES_EXACT(TruthValue.TRUE, "facebook_likes", "Facebook Likes", Integer.class, AhrefsUrlMode.EXACT),
   FACEBOOK_SHARES_EXACT(TruthValue.TRUE, "facebook_shares", "Facebook Shares", Integer.class, AhrefsUrlMode.EXACT),
   FACEBOOK_COMMENTS_EXACT(TruthValue.TRUE, "facebook_comments", "Facebook Comments", Integer.class, AhrefsUrlMode.EXACT),
   FACEBOOK_CLICKS_EXACT(TruthValue.TRUE, "facebook_clicks", "Facebook Clicks", Integer.class, AhrefsUrlMode.EXACT),
   FACEBOOK_COMMENTS_BOX_EXACT(TruthValue.TRUE, "facebook_comments_box", "Facebook Comments Box", Integer.class, AhrefsUrlMode.EXACT),
   TOTAL_SHARES_EXACT(TruthValue.TRUE, "total_shares", "Total Shares", Integer.class, AhrefsUrlMode.EXACT),
   MEDIAN_SHARES_EXACT(TruthValue.TRUE, "median_shares", "Median Shares", Integer.class, AhrefsUrlMode.EXACT),
   /**
    * The label "Keywords" differs from the "Organic Keywords" label of KEYWORDS, so their display
    * titles stay distinct even though both count keywords at the same mode.
    */
   POSITIONS(TruthValue.TRUE, "positions", "Keywords", Integer.class, AhrefsUrlMode.EXACT),
   POSITIONS_TOP3(TruthValue.TRUE, "positions_top3", "Keywords Top 3", Integer.class, AhrefsUrlMode.EXACT),
   POSITIONS_TOP10(TruthValue.TRUE, "positions_top10", "Keywords Top 10", Integer.class, AhrefsUrlMode.EXACT),
   TRAFFIC_TOP3(TruthValue.TRUE, "traffic_top3", "Traffic Top 3", Float.class, AhrefsUrlMode.EXACT),
   TRAFFIC_TOP10(TruthValue.TRUE, "traffic_top10", "Traffic Top 10", Float.class, AhrefsUrlMode.EXACT),
   COST_TOP3(TruthValue.TRUE, "cost_top3", "Value Top 3", Float.class, AhrefsUrlMode.EXACT),
   COST_TOP10(TruthValue.TRUE, "cost_top10", "Value Top 10", Float.class, AhrefsUrlMode.EXACT),

   // EXACT URL FIELDS - HTTP AND HTTPS
   REF_PAGES_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "refpages", "RefPages", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   PAGES_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "pages", "Pages", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   TEXT_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "text", "Text", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   IMAGE_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "image", "Image", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   SITEWIDE_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "sitewide", "Site Wide", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   NOT_SITEWIDE_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "not_sitewide", "Not Site Wide", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   CANONICAL_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "canonical", "Canonical", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   GOV_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "gov", "Gov", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   EDU_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "edu", "Edu", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   HTML_PAGES_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "html_pages", "Html Pages", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   LINKS_INTERNAL_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "links_internal", "Links Internal", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   LINKES_EXTERNAL_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "links_external", "Links External", Long.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   TWITTER_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "twitter", "Twitter", Integer.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   PINTEREST_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "pinterest", "Pinterest", Integer.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   GPLUS_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "gplus", "GPlus", Integer.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   FACEBOOK_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "facebook", "Facebook", Integer.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   FACEBOOK_LIKES_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "facebook_likes", "Facebook Likes", Integer.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   FACEBOOK_SHARES_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "facebook_shares", "Facebook Shares", Integer.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   FACEBOOK_COMMENTS_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "facebook_comments", "Facebook Comments", Integer.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   FACEBOOK_CLICKS_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "facebook_clicks", "Facebook Clicks", Integer.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   FACEBOOK_COMMENTS_BOX_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "facebook_comments_box", "Facebook Comments Box", Integer.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   TOTAL_SHARES_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "total_shares", "Total Shares", Integer.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   MEDIAN_SHARES_EXACT_AND_HTTPS(TruthValue.TRUE, "median_shares", "Median Shares", Integer.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   POSITIONS_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "positions", "Keywords", Integer.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   POSITIONS_TOP3_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "positions_top3", "Keywords Top 3", Integer.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   POSITIONS_TOP10_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "positions_top10", "Keywords Top 10", Integer.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   TRAFFIC_TOP3_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "traffic_top3", "Traffic Top 3", Float.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   TRAFFIC_TOP10_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "traffic_top10", "Traffic Top 10", Float.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   COST_TOP3_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "cost_top3", "Value Top 3", Float.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),
   COST_TOP10_EXACT_HTTP_AND_HTTPS(TruthValue.TRUE, "cost_top10", "Value Top 10", Float.class, AhrefsUrlMode.EXACT_HTTP_AND_HTTPS),

   // SUB_DOMAINS URL FIELDS
   REF_PAGES_SUB_DOMAINS(TruthValue.TRUE, "refpages", "RefPages", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   PAGES_SUB_DOMAINS(TruthValue.TRUE, "pages", "Pages", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   TEXT_SUB_DOMAINS(TruthValue.TRUE, "text", "Text", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   IMAGE_SUB_DOMAINS(TruthValue.TRUE, "image", "Image", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   SITEWIDE_SUB_DOMAINS(TruthValue.TRUE, "sitewide", "Site Wide", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   NOT_SITEWIDE_SUB_DOMAINS(TruthValue.TRUE, "not_sitewide", "Not Site Wide", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   CANONICAL_SUB_DOMAINS(TruthValue.TRUE, "canonical", "Canonical", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   GOV_SUB_DOMAINS(TruthValue.TRUE, "gov", "Gov", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   EDU_SUB_DOMAINS(TruthValue.TRUE, "edu", "Edu", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   HTML_PAGES_SUB_DOMAINS(TruthValue.TRUE, "html_pages", "Html Pages", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   LINKS_INTERNAL_SUB_DOMAINS(TruthValue.TRUE, "links_internal", "Links Internal", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   LINKES_EXTERNAL_SUB_DOMAINS(TruthValue.TRUE, "links_external", "Links External", Long.class, AhrefsUrlMode.SUB_DOMAINS),
   POSITIONS_SUB_DOMAINS(TruthValue.TRUE, "positions", "Keywords", Integer.class, AhrefsUrlMode.SUB_DOMAINS),
   POSITIONS_TOP3_SUB_DOMAINS(TruthValue.TRUE, "positions_top3", "Keywords Top 3", Integer.class, AhrefsUrlMode.SUB_DOMAINS),
   POSITIONS_TOP10_SUB_DOMAINS(TruthValue.TRUE, "positions_top10", "Keywords Top 10", Integer.class, AhrefsUrlMode.SUB_DOMAINS),
   TRAFFIC_TOP3_SUB_DOMAINS(TruthValue.TRUE, "traffic_top3", "Traffic Top 3", Float.class, AhrefsUrlMode.SUB_DOMAINS),
   TRAFFIC_TOP10_SUB_DOMAINS(TruthValue.TRUE, "traffic_top10", "Traffic Top 10", Float.class, AhrefsUrlMode.SUB_DOMAINS),
   COST_TOP3_SUB_DOMAINS(TruthValue.TRUE, "cost_top3", "Value Top 3", Float.class, AhrefsUrlMode.SUB_DOMAINS),
   COST_TOP10_SUB_DOMAINS(TruthValue.TRUE, "cost_top10", "Value Top 10", Float.class, AhrefsUrlMode.SUB_DOMAINS),

   // DOMAIN URL FIELDS
   REF_PAGES_DOMAIN(TruthValue.TRUE, "refpages", "RefPages", Long.class, AhrefsUrlMode.DOMAIN),
   PAGES_DOMAIN(TruthValue.TRUE, "pages", "Pages", Long.class, AhrefsUrlMode.DOMAIN),
   TEXT_DOMAIN(TruthValue.TRUE, "text", "Text", Long.class, AhrefsUrlMode.DOMAIN),
   IMAGE_DOMAIN(TruthValue.TRUE, "image", "Image", Long.class, AhrefsUrlMode.DOMAIN),
   SITEWIDE_DOMAIN(TruthValue.TRUE, "sitewide", "Site Wide", Long.class, AhrefsUrlMode.DOMAIN),
   NOT_SITEWIDE_DOMAIN(TruthValue.TRUE, "not_sitewide", "Not Site Wide", Long.class, AhrefsUrlMode.DOMAIN),
   CANONICAL_DOMAIN(TruthValue.TRUE, "canonical", "Canonical", Long.class, AhrefsUrlMode.DOMAIN),
   GOV_DOMAIN(TruthValue.TRUE, "gov", "Gov", Long.class, AhrefsUrlMode.DOMAIN),
   EDU_DOMAIN(TruthValue.TRUE, "edu", "Edu", Long.class, AhrefsUrlMode.DOMAIN),
   HTML_PAGES_DOMAIN(TruthValue.TRUE, "html_pages", "Html Pages", Long.class, AhrefsUrlMode.DOMAIN),
   LINKS_INTERNAL_DOMAIN(TruthValue.TRUE, "links_internal", "Links Internal", Long.class, AhrefsUrlMode.DOMAIN),
   LINKES_EXTERNAL_DOMAIN(TruthValue.TRUE, "links_external", "Links External", Long.class, AhrefsUrlMode.DOMAIN),
   POSITIONS_DOMAIN(TruthValue.TRUE, "positions", "Keywords", Integer.class, AhrefsUrlMode.DOMAIN),
   POSITIONS_TOP3_DOMAIN(TruthValue.TRUE, "positions_top3", "Keywords Top 3", Integer.class, AhrefsUrlMode.DOMAIN),
   POSITIONS_TOP10_DOMAIN(TruthValue.TRUE, "positions_top10", "Keywords Top 10", Integer.class, AhrefsUrlMode.DOMAIN),
   TRAFFIC_TOP3_DOMAIN(TruthValue.TRUE, "traffic_top3", "Traffic Top 3", Float.class, AhrefsUrlMode.DOMAIN),
   TRAFFIC_TOP10_DOMAIN(TruthValue.TRUE, "traffic_top10", "Traffic Top 10", Float.class, AhrefsUrlMode.DOMAIN),
   COST_TOP3_DOMAIN(TruthValue.TRUE, "cost_top3", "Value Top 3", Float.class, AhrefsUrlMode.DOMAIN),
   COST_TOP10_DOMAIN(TruthValue.TRUE, "cost_top10", "Value Top 10", Float.class, AhrefsUrlMode.DOMAIN),
   ;

   /**
    * The flag is held as a TruthValue rather than a boolean. isDeprecated treats only
    * TruthValue.TRUE as deprecated, so any other value reads as not deprecated.
    */
   private final TruthValue mDeprecated;
   /**
    * mApiName is the value groupByRequestLevel collects into each scope and is not unique across
    * constants. mUserFacingName is the human label that getDisplayTitle wraps with a prefix and
    * the mode.
    */
   private final String mApiName, mUserFacingName;
   /**
    * Every declared constant uses one of Integer, Long, Float or String. getDefaultValue compares
    * against exactly these class literals by identity, and isNumeric compares against
    * String.class.
    */
   private final Class<?> mColType;
   /**
    * The mode serves both as the grouping key in groupByRequestLevel and as the source of the
    * short name appended to the display title.
    */
   private final AhrefsUrlMode mRequestLevel;

   /**
    * Every non-deprecated constant is built with this four-argument form, which fixes the flag to
    * TruthValue.FALSE, so those items pass the filter in getNonDeprecatedItems.
    */
   private AhrefsMetricsItem(String apiName, String userFacingName, Class<?> colType, AhrefsUrlMode requestLevel) {
      mDeprecated = TruthValue.FALSE;
      mApiName = apiName;
      mUserFacingName = userFacingName;
      mColType = colType;
      mRequestLevel = requestLevel;
   }

   /**
    * Only the deprecated blocks use this five-argument form, and every one of them passes
    * TruthValue.TRUE. Assigning mColType before mUserFacingName has no effect, since the fields
    * are independent.
    */
   private AhrefsMetricsItem(TruthValue deprecated,
         String apiName,
         String userFacingName,
         Class<?> colType,
         AhrefsUrlMode requestLevel) {
      mDeprecated = deprecated;
      mApiName = apiName;
      mColType = colType;
      mUserFacingName = userFacingName;
      mRequestLevel = requestLevel;
   }

   /**
    * The returned name is the API field identifier, such as "backlinks", and is shared by every
    * mode's constant for that metric. Callers needing a unique key should pair it with
    * getRequestLevel.
    */
   public final String getApiName() {
      return mApiName;
   }

   /**
    * The label carries neither the "Ahrefs" prefix nor the mode, so several constants return the
    * same text. For example, BACKLINKS_EXACT, BACKLINKS_PATH and BACKLINKS_DOMAIN all return
    * "Backlinks".
    */
   public final String getUserFacingName() {
      return mUserFacingName;
   }

   /**
    * A new FieldId is built on each call from getDisplayTitle, so the header text always matches
    * the display title, and changing the title format also changes the header.
    */
   public final FieldId getColumnHeader() {
      return new FieldId(getDisplayTitle());
   }

   /** @return the column display title */
   public final String getDisplayTitle() {
      // The label and the mode's short name are filled into the template. For BACKLINKS_PATH this
      // gives "Ahrefs Backlinks - " followed by the short name of PREFIX. The short name is
      // therefore what separates constants that share a label across blocks.
      return "Ahrefs %s - %s".formatted(mUserFacingName, mRequestLevel.getShortName());
   }

   /** @return column storage/display type: Integer, String, Float, or Long */
   public final Class<?> getColType() {
      // The value is one of the four class literals used in the declarations, and the same class
      // drives getDefaultValue.
      return mColType;
   }

   /** @return true if field is a numeric type */
   public final boolean isNumeric() {
      // Only String is treated as non-numeric, so any other class counts as numeric, including
      // types other than the four in use. Currently every TRAFFIC_TOP_BY_COUNTRY variant returns
      // false and every other constant returns true.
      return mColType != String.class;
   }

   /** @return Ahrefs URL request level type (e.g. exact, subdomains). */
   public final AhrefsUrlMode getRequestLevel() {
      // A null mode would throw NullPointerException here instead of reaching getShortName in the
      // title or the grouping key in groupByRequestLevel, which would also fail on a null key.
      return Objects.requireNonNull(mRequestLevel);
   }

   /** @return if the metrics item is deprecated */
   public final boolean isDeprecated() {
      // The comparison is by reference against TruthValue.TRUE, so it relies on the constructor
      // storing that exact constant.
      return mDeprecated == TruthValue.TRUE;
   }

   /** @return all non-deprecated {@link AhrefsMetricsItem} values */
   public static List<AhrefsMetricsItem> getNonDeprecatedItems() {
      // The method walks values() in declaration order, so the result lists exact, exact HTTP and
      // HTTPS, path, sub-domain and then domain items. The stream's toList returns a new
      // unmodifiable list on each call.
      return Stream.of(values()).filter(item -> !item.isDeprecated()).toList();
   }

   /** @return core {@link AhrefsMetricsItem} fields that request HTTP and HTTPS together */
   public static List<AhrefsMetricsItem> getCoreHttpAndHttpsItems() {
      // All six items use mode EXACT_HTTP_AND_HTTPS and none are deprecated. Grouping them with
      // groupByRequestLevel therefore yields a single scope holding url_rating, backlinks,
      // refdomains, org_traffic, org_cost and org_keywords. Arrays.asList returns a fixed-size
      // list: set works, but add and remove throw UnsupportedOperationException.
      return Arrays.asList(AHREFS_RANK_HTTP_AND_HTTPS,
            BACKLINKS_EXACT_HTTP_AND_HTTPS,
            REFDOMAINS_EXACT_HTTP_AND_HTTPS,
            TRAFFIC_EXACT_HTTP_AND_HTTPS,
            COST_EXACT_HTTP_AND_HTTPS,
            KEYWORDS_HTTP_AND_HTTPS);
   }

   /**
    * @return one {@link AhrefsUrlScope} per request level, holding the {@link #getApiName() apiName}s of the
    *         passed {@link AhrefsMetricsItem}s at that level
    */
   public static Set<AhrefsUrlScope> groupByRequestLevel(List<AhrefsMetricsItem> ahrefsUrlData) {
      // Items are bucketed by request level, and the API names in each bucket are collected into a
      // set, which merges duplicates. Each entry then becomes an AhrefsUrlScope. For example,
      // [BACKLINKS_EXACT, REF_IPS_EXACT, BACKLINKS_PATH, BACKLINKS_EXACT] gives two scopes: EXACT
      // with {backlinks, refips} and PREFIX with {backlinks}. An empty list gives an empty set. A
      // null list or a null element throws NullPointerException. The sets do not keep input order.
      return ahrefsUrlData.stream()
            .collect(Collectors.collectingAndThen(
                  Collectors.groupingBy(AhrefsMetricsItem::getRequestLevel,
                        Collectors.mapping(AhrefsMetricsItem::getApiName, Collectors.toSet())),
                  map -> map.entrySet()
                        .stream()
                        .map(entry -> new AhrefsUrlScope(entry.getKey(), entry.getValue()))
                        .collect(Collectors.toSet())));
   }

   /** @return zero of the column type for numeric fields, or an empty string for string fields */
   public final Object getDefaultValue() {
      // Starting from null means any column type outside the four branches below would return
      // null. All four branches are covered by the declared constants.
      Object o = null;
      // The types are compared by identity against the class literals, so the boxed zero matches
      // the column type exactly. For example, AHREFS_TOP gets Integer 0 and DOMAIN_RATING gets
      // Long 0L.
      if (mColType == Integer.class) {
         o = 0;
      } else if (mColType == Float.class) {
         // A Float literal is needed here, because 0.0 would box to Double and would not match a
         // Float column such as TRAFFIC or COST.
         o = 0.0f;
      } else if (mColType == Long.class) {
         // The long literal boxes to Long, which matches the majority of metrics, such as
         // BACKLINKS_EXACT or PAID_COST.
         o = 0L;
      } else if (mColType == String.class) {
         // String columns default to an empty string rather than a zero, consistent with isNumeric
         // being false for them.
         o = "";
      }

      return o;
   }

   @Override
   public final String toString() {
      // The text shows the API name, label and mode but omits the column type and deprecation
      // flag. Two constants that differ only in those fields would print the same, and display
      // code should use getDisplayTitle rather than this.
      return "AhrefsMetricsItem [mApiName=" + mApiName + ", mUserFacingName=" + mUserFacingName + ", mRequestLevel="
            + mRequestLevel + "]";
   }
}
