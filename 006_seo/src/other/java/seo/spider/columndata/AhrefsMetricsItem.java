/*
 * Defines a fixed catalogue of Ahrefs API metrics as enum constants, each pairing the API field
 * name with a label shown to users, the Java class of its values, the RequestLevel it is fetched
 * at, and a deprecated flag. Each metric is declared once for every level it is offered at: exact,
 * exact over HTTP and HTTPS, prefix, subdomains and domain. As a result, the same field name and
 * label recur, and only the level tells the copies apart. All state lives in final fields set by
 * one of two constructors, so every constant is immutable after class initialisation. Callers read
 * the names, type and level through getters, get a typed zero or empty value from getDefaultValue,
 * and obtain a column provider from createProvider, which wraps the constant in a new
 * AhrefsMetricsProvider.
 */
package seo.spider.columndata;

import java.util.Objects;

import uk.co.mivotor.seospider.api.ahrefs.RequestLevel;

/**
 * Each constant is one metric at one request level. The metric set is written out again for each
 * level, and the deprecated metrics follow, grouped by every level except prefix. Enum values()
 * returns constants in declaration order, so moving or inserting a constant changes that order and
 * the ordinal of every constant after it.
 */
public enum AhrefsMetricsItem {

	/**
	 * The ahrefs rank.
	 */
	//------- ahrefs Metrics EXACT Start --------
	AHREFS_RANK_EXACT("url_rating", "URL Rating", Float.class, RequestLevel.EXACT),

	/**
	 * Like the url_rating constant above, every constant up to the deprecated block uses the
	 * four-argument constructor, so isDeprecated is false for it; this first block is fetched at
	 * RequestLevel.EXACT.
	 */
	BACKLINKS_EXACT("backlinks", "Backlinks", Integer.class, RequestLevel.EXACT),

	/**
	 * Backlinks come as a total plus follow, internal, nofollow and redirect splits, all typed
	 * Integer, and each level's block repeats these five fields in the same order.
	 */
	DO_FOLLOW_EXACT("backlinks_dofollow", "Backlinks (follow)", Integer.class, RequestLevel.EXACT),

	BACKLINKS_INTERNAL_EXACT("backlinks_internal", "Backlinks (internal)", Integer.class, RequestLevel.EXACT),

	NO_FOLLOW_EXACT("backlinks_nofollow", "Backlinks (nofollow)", Integer.class, RequestLevel.EXACT),

	REDIRECT_EXACT("backlinks_redirect", "Backlinks (redirect)", Integer.class, RequestLevel.EXACT),

	/**
	 * The referring-domains total is typed Long while its follow and nofollow splits below are
	 * Integer, so getDefaultValue returns Long 0 for this constant and Integer 0 for the two
	 * splits; every level's block keeps the same split of types.
	 */
	REFDOMAINS_EXACT("refdomains", "Referring Domains", Long.class, RequestLevel.EXACT),

	REFDOMAINS_DOFOLLOW("refdomains_dofollow", "Referring Domains (follow)", Integer.class, RequestLevel.EXACT),

	REFDOMAINS_NOFOLLOW("refdomains_nofollow", "Referring Domains (nofollow)", Integer.class, RequestLevel.EXACT),

	/**
	 * Organic traffic and, below, organic cost are Float columns, so their default value is 0.0f
	 * rather than an integer zero.
	 */
	TRAFFIC("org_traffic", "Organic Traffic", Float.class, RequestLevel.EXACT),

	/**
	 * This is the only String-typed metric in each level's block; its default value is the empty
	 * string rather than a number.
	 */
	TRAFFIC_TOP_BY_COUNTRY("org_traffic_top_by_country", "Top Organic Traffic By Country", String.class,
			RequestLevel.EXACT),

	COST("org_cost", "Organic Cost", Float.class, RequestLevel.EXACT),

	KEYWORDS("org_keywords", "Organic Keywords", Integer.class, RequestLevel.EXACT),

	/**
	 * The organic keyword buckets are declared as 11-20, 21-50, 4-10, 51+ and then top 3, not in
	 * rank order; a list built from values() shows them in this order, and every later block
	 * repeats it.
	 */
	KEYWORDS_1120("org_keywords_11_20", "Organic Keywords 11-20", Integer.class, RequestLevel.EXACT),

	KEYWORDS_2150("org_keywords_21_50", "Organic Keywords 21-50", Integer.class, RequestLevel.EXACT),

	KEYWORDS_410("org_keywords_4_10", "Organic Keywords 4-10", Integer.class, RequestLevel.EXACT),

	KEYWORDS_51_PLUS("org_keywords_51_plus", "Organic Keywords 51+", Integer.class, RequestLevel.EXACT),

	KEYWORDS_13("org_keywords_1_3", "Organic Keywords Top 3", Integer.class, RequestLevel.EXACT),

	/**
	 * Linked-domain and outgoing-link counts each come as a total and a follow-only figure; unlike
	 * backlinks and referring domains, no nofollow split is defined for them.
	 */
	LINKED_ROOT_DOMAINS_EXACT("linked_domains", "Linked Domains", Integer.class, RequestLevel.EXACT),

	LINKED_DOMAINS_DO_FOLLOW("linked_domains_dofollow", "Linked Domains (follow)", Integer.class, RequestLevel.EXACT),

	OUTGOING_LINKS("outgoing_links", "Outgoing Links", Integer.class, RequestLevel.EXACT),

	OUTGOING_LINKS_DOFOLLOW("outgoing_links_dofollow", "Outgoing Links (follow)", Integer.class, RequestLevel.EXACT),

	/**
	 * The four paid metrics are all typed Integer, including paid_cost, so its default is Integer
	 * 0 while org_cost above defaults to Float 0.
	 */
	PAID_ADS("paid_ads", "Paid Ads", Integer.class, RequestLevel.EXACT),

	PAID_COST("paid_cost", "Paid Cost", Integer.class, RequestLevel.EXACT),

	PAID_KEYWORDS("paid_keywords", "Paid Keywords", Integer.class, RequestLevel.EXACT),

	PAID_TRAFFIC("paid_traffic", "Paid Traffic", Integer.class, RequestLevel.EXACT),

	/**
	 * The constant name REFCLASS_C maps to the API field refips_subnets; getApiName returns the
	 * field name, not the constant name.
	 */
	REFCLASS_C_EXACT("refips_subnets", "Referring IP Subnets", Integer.class, RequestLevel.EXACT),

	REF_IPS_EXACT("refips", "Referring IPs", Integer.class, RequestLevel.EXACT),

	//------- ahrefs Metrics EXACT HTTP AND HTTPS Start --------
	AHREFS_RANK_HTTP_AND_HTTPS("url_rating", "URL Rating", Float.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	/**
	 * This block repeats the exact block's API names, labels and types one for one, differing only
	 * in RequestLevel.EXACT_HTTP_AND_HTTPS. Two constants can therefore share getApiName and
	 * getUserFacingName and be told apart only by getRequestLevel.
	 */
	BACKLINKS_EXACT_HTTP_AND_HTTPS("backlinks", "Backlinks", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	DO_FOLLOW_EXACT_HTTP_AND_HTTPS("backlinks_dofollow", "Backlinks (follow)", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	BACKLINKS_INTERNAL_EXACT_HTTP_AND_HTTPS("backlinks_internal", "Backlinks (internal)", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	NO_FOLLOW_EXACT_HTTP_AND_HTTPS("backlinks_nofollow", "Backlinks (nofollow)", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	REDIRECT_EXACT_HTTP_AND_HTTPS("backlinks_redirect", "Backlinks (redirect)", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	REFDOMAINS_EXACT_HTTP_AND_HTTPS("refdomains", "Referring Domains", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	REFDOMAINS_DOFOLLOW_HTTP_AND_HTTPS("refdomains_dofollow", "Referring Domains (follow)", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	REFDOMAINS_NOFOLLOW_HTTP_AND_HTTPS("refdomains_nofollow", "Referring Domains (nofollow)", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	TRAFFIC_EXACT_HTTP_AND_HTTPS("org_traffic", "Organic Traffic", Float.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	TRAFFIC_TOP_BY_COUNTRY_HTTP_AND_HTTPS("org_traffic_top_by_country", "Top Organic Traffic By Country", String.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	COST_EXACT_HTTP_AND_HTTPS("org_cost", "Organic Cost", Float.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	KEYWORDS_HTTP_AND_HTTPS("org_keywords", "Organic Keywords", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	KEYWORDS_1120_HTTP_AND_HTTPS("org_keywords_11_20", "Organic Keywords 11-20", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	KEYWORDS_2150_HTTP_AND_HTTPS("org_keywords_21_50", "Organic Keywords 21-50", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	KEYWORDS_410_HTTP_AND_HTTPS("org_keywords_4_10", "Organic Keywords 4-10", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	KEYWORDS_51_PLUS_HTTP_AND_HTTPS("org_keywords_51_plus", "Organic Keywords 51+", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	KEYWORDS_13_HTTP_AND_HTTPS("org_keywords_1_3", "Organic Keywords Top 3", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	LINKED_ROOT_DOMAINS_EXACT_HTTP_AND_HTTPS("linked_domains", "Linked Domains", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	LINKED_DOMAINS_DO_FOLLOW_HTTP_AND_HTTPS("linked_domains_dofollow", "Linked Domains (follow)", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	OUTGOING_LINKS_HTTP_AND_HTTPS("outgoing_links", "Outgoing Links", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	OUTGOING_LINKS_DOFOLLOW_HTTP_AND_HTTPS("outgoing_links_dofollow", "Outgoing Links (follow)", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	PAID_ADS_HTTP_AND_HTTPS("paid_ads", "Paid Ads", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	PAID_COST_HTTP_AND_HTTPS("paid_cost", "Paid Cost", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	PAID_KEYWORDS_HTTP_AND_HTTPS("paid_keywords", "Paid Keywords", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	PAID_TRAFFIC_HTTP_AND_HTTPS("paid_traffic", "Paid Traffic", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	REFCLASS_C_EXACT_HTTP_AND_HTTPS("refips_subnets", "Referring IP Subnets", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	REF_IPS_EXACT_HTTP_AND_HTTPS("refips", "Referring IPs", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	//------- ahrefs Metrics PREFIX Start --------
	BACKLINKS_PATH("backlinks", "Backlinks", Integer.class, RequestLevel.PREFIX),

	/**
	 * The prefix block, begun by the backlinks constant above, has no rating metric; otherwise it
	 * matches the exact block's fields and types, fetched at RequestLevel.PREFIX.
	 */
	DO_FOLLOW_PATH("backlinks_dofollow", "Backlinks (follow)", Integer.class, RequestLevel.PREFIX),

	BACKLINKS_INTERNAL_PATH("backlinks_internal", "Backlinks (internal)", Integer.class, RequestLevel.PREFIX),

	NO_FOLLOW_PATH("backlinks_nofollow", "Backlinks (nofollow)", Integer.class, RequestLevel.PREFIX),

	REDIRECT_PATH("backlinks_redirect", "Backlinks (redirect)", Integer.class, RequestLevel.PREFIX),

	REFDOMAINS_PATH("refdomains", "Referring Domains", Long.class, RequestLevel.PREFIX),

	REFDOMAINS_DOFOLLOW_PATH("refdomains_dofollow", "Referring Domains (follow)", Integer.class, RequestLevel.PREFIX),

	REFDOMAINS_NOFOLLOW_PATH("refdomains_nofollow", "Referring Domains (nofollow)", Integer.class, RequestLevel.PREFIX),

	TRAFFIC_PATH("org_traffic", "Organic Traffic", Float.class, RequestLevel.PREFIX),

	TRAFFIC_TOP_BY_COUNTRY_PATH("org_traffic_top_by_country", "Top Organic Traffic By Country", String.class,
			RequestLevel.PREFIX),

	COST_PATH("org_cost", "Organic Cost", Float.class, RequestLevel.PREFIX),

	KEYWORDS_PATH("org_keywords", "Organic Keywords", Integer.class, RequestLevel.PREFIX),

	KEYWORDS_1120_PATH("org_keywords_11_20", "Organic Keywords 11-20", Integer.class, RequestLevel.PREFIX),

	KEYWORDS_2150_PATH("org_keywords_21_50", "Organic Keywords 21-50", Integer.class, RequestLevel.PREFIX),

	KEYWORDS_410_PATH("org_keywords_4_10", "Organic Keywords 4-10", Integer.class, RequestLevel.PREFIX),

	KEYWORDS_51_PLUS_PATH("org_keywords_51_plus", "Organic Keywords 51+", Integer.class, RequestLevel.PREFIX),

	KEYWORDS_13_PATH("org_keywords_1_3", "Organic Keywords Top 3", Integer.class, RequestLevel.PREFIX),

	LINKED_ROOT_DOMAINS_PATH("linked_domains", "Linked Domains", Integer.class, RequestLevel.PREFIX),

	LINKED_DOMAINS_DO_FOLLOW_PATH("linked_domains_dofollow", "Linked Domains (follow)", Integer.class,
			RequestLevel.PREFIX),

	OUTGOING_LINKS_PATH("outgoing_links", "Outgoing Links", Integer.class, RequestLevel.PREFIX),

	OUTGOING_LINKS_DOFOLLOW_PATH("outgoing_links_dofollow", "Outgoing Links (follow)", Integer.class,
			RequestLevel.PREFIX),

	PAID_ADS_PATH("paid_ads", "Paid Ads", Integer.class, RequestLevel.PREFIX),

	PAID_COST_PATH("paid_cost", "Paid Cost", Integer.class, RequestLevel.PREFIX),

	PAID_KEYWORDS_PATH("paid_keywords", "Paid Keywords", Integer.class, RequestLevel.PREFIX),

	PAID_TRAFFIC_PATH("paid_traffic", "Paid Traffic", Integer.class, RequestLevel.PREFIX),

	REFCLASS_C_PATH("refips_subnets", "Referring IP Subnets", Integer.class, RequestLevel.PREFIX),

	REF_IPS_PATH("refips", "Referring IPs", Integer.class, RequestLevel.PREFIX),

	//------- ahrefs Metrics SUB DOMAINS Start --------
	DOMAIN_RATING_SUB_DOMAINS("domain_rating", "Domain Rating", Integer.class, RequestLevel.SUB_DOMAINS),

	/**
	 * The subdomain and domain blocks replace url_rating with two Integer fields, domain_rating
	 * and ahrefs_rank; neither field appears at the exact, HTTP-and-HTTPS or prefix levels.
	 */
	AHREFS_TOP_SUB_DOMAINS("ahrefs_rank", "Ahrefs Rank", Integer.class, RequestLevel.SUB_DOMAINS),

	BACKLINKS_SUB_DOMAINS("backlinks", "Backlinks", Integer.class, RequestLevel.SUB_DOMAINS),

	DO_FOLLOW_SUB_DOMAINS("backlinks_dofollow", "Backlinks (follow)", Integer.class, RequestLevel.SUB_DOMAINS),

	BACKLINKS_INTERNAL_SUB_DOMAINS("backlinks_internal", "Backlinks (internal)", Integer.class,
			RequestLevel.SUB_DOMAINS),

	NO_FOLLOW_SUB_DOMAINS("backlinks_nofollow", "Backlinks (nofollow)", Integer.class, RequestLevel.SUB_DOMAINS),

	REDIRECT_SUB_DOMAINS("backlinks_redirect", "Backlinks (redirect)", Integer.class, RequestLevel.SUB_DOMAINS),

	REFDOMAINS_SUB_DOMAINS("refdomains", "Referring Domains", Long.class, RequestLevel.SUB_DOMAINS),

	REFDOMAINS_DOFOLLOW_SUB_DOMAINS("refdomains_dofollow", "Referring Domains (follow)", Integer.class,
			RequestLevel.SUB_DOMAINS),

	REFDOMAINS_NOFOLLOW_SUB_DOMAINS("refdomains_nofollow", "Referring Domains (nofollow)", Integer.class,
			RequestLevel.SUB_DOMAINS),

	TRAFFIC_SUB_DOMAINS("org_traffic", "Organic Traffic", Float.class, RequestLevel.SUB_DOMAINS),

	TRAFFIC_TOP_BY_COUNTRY_SUB_DOMAINS("org_traffic_top_by_country", "Top Organic Traffic By Country", String.class,
			RequestLevel.SUB_DOMAINS),

	COST_SUB_DOMAINS("org_cost", "Organic Cost", Float.class, RequestLevel.SUB_DOMAINS),

	KEYWORDS_SUB_DOMAINS("org_keywords", "Organic Keywords", Integer.class, RequestLevel.SUB_DOMAINS),

	KEYWORDS_1120_SUB_DOMAINS("org_keywords_11_20", "Organic Keywords 11-20", Integer.class, RequestLevel.SUB_DOMAINS),

	KEYWORDS_2150_SUB_DOMAINS("org_keywords_21_50", "Organic Keywords 21-50", Integer.class, RequestLevel.SUB_DOMAINS),

	KEYWORDS_410_SUB_DOMAINS("org_keywords_4_10", "Organic Keywords 4-10", Integer.class, RequestLevel.SUB_DOMAINS),

	KEYWORDS_51_PLUS_SUB_DOMAINS("org_keywords_51_plus", "Organic Keywords 51+", Integer.class, RequestLevel.SUB_DOMAINS),

	KEYWORDS_13_SUB_DOMAINS("org_keywords_1_3", "Organic Keywords Top 3", Integer.class, RequestLevel.SUB_DOMAINS),

	LINKED_ROOT_DOMAINS_SUB_DOMAINS("linked_domains", "Linked Domains", Integer.class, RequestLevel.SUB_DOMAINS),

	LINKED_DOMAINS_DO_FOLLOW_SUB_DOMAINS("linked_domains_dofollow", "Linked Domains (follow)", Integer.class,
			RequestLevel.SUB_DOMAINS),

	OUTGOING_LINKS_SUB_DOMAINS("outgoing_links", "Outgoing Links", Integer.class, RequestLevel.SUB_DOMAINS),

	OUTGOING_LINKS_DOFOLLOW_SUB_DOMAINS("outgoing_links_dofollow", "Outgoing Links (follow)", Integer.class,
			RequestLevel.SUB_DOMAINS),

	PAID_ADS_SUB_DOMAINS("paid_ads", "Paid Ads", Integer.class, RequestLevel.SUB_DOMAINS),

	PAID_COST_SUB_DOMAINS("paid_cost", "Paid Cost", Integer.class, RequestLevel.SUB_DOMAINS),

	PAID_KEYWORDS_SUB_DOMAINS("paid_keywords", "Paid Keywords", Integer.class, RequestLevel.SUB_DOMAINS),

	PAID_TRAFFIC_SUB_DOMAINS("paid_traffic", "Paid Traffic", Integer.class, RequestLevel.SUB_DOMAINS),

	REFCLASS_C_SUB_DOMAINS("refips_subnets", "Referring IP Subnets", Integer.class, RequestLevel.SUB_DOMAINS),

	REF_IPS_SUB_DOMAINS("refips", "Referring IPs", Integer.class, RequestLevel.SUB_DOMAINS),

	//------- ahrefs Metrics DOMAIN Start --------
	DOMAIN_RATING("domain_rating", "Domain Rating", Integer.class, RequestLevel.DOMAIN),

	/**
	 * Together with domain_rating above, this opens the domain block, which mirrors the subdomain
	 * block field for field and type for type, fetched at RequestLevel.DOMAIN.
	 */
	AHREFS_TOP("ahrefs_rank", "Ahrefs Rank", Integer.class, RequestLevel.DOMAIN),

	BACKLINKS_DOMAIN("backlinks", "Backlinks", Integer.class, RequestLevel.DOMAIN),

	DO_FOLLOW_DOMAIN("backlinks_dofollow", "Backlinks (follow)", Integer.class, RequestLevel.DOMAIN),

	BACKLINKS_INTERNAL_DOMAIN("backlinks_internal", "Backlinks (internal)", Integer.class, RequestLevel.DOMAIN),

	NO_FOLLOW_DOMAIN("backlinks_nofollow", "Backlinks (nofollow)", Integer.class, RequestLevel.DOMAIN),

	REDIRECT_DOMAIN("backlinks_redirect", "Backlinks (redirect)", Integer.class, RequestLevel.DOMAIN),

	REFDOMAINS_DOMAIN("refdomains", "Referring Domains", Long.class, RequestLevel.DOMAIN),

	REFDOMAINS_DOFOLLOW_DOMAIN("refdomains_dofollow", "Referring Domains (follow)", Integer.class, RequestLevel.DOMAIN),

	REFDOMAINS_NOFOLLOW_DOMAIN("refdomains_nofollow", "Referring Domains (nofollow)", Integer.class, RequestLevel.DOMAIN),

	TRAFFIC_DOMAIN("org_traffic", "Organic Traffic", Float.class, RequestLevel.DOMAIN),

	TRAFFIC_TOP_BY_COUNTRY_DOMAIN("org_traffic_top_by_country", "Top Organic Traffic By Country", String.class,
			RequestLevel.DOMAIN),

	COST_DOMAIN("org_cost", "Organic Cost", Float.class, RequestLevel.DOMAIN),

	KEYWORDS_DOMAIN("org_keywords", "Organic Keywords", Integer.class, RequestLevel.DOMAIN),

	KEYWORDS_1120_DOMAIN("org_keywords_11_20", "Organic Keywords 11-20", Integer.class, RequestLevel.DOMAIN),

	KEYWORDS_2150_DOMAIN("org_keywords_21_50", "Organic Keywords 21-50", Integer.class, RequestLevel.DOMAIN),

	KEYWORDS_410_DOMAIN("org_keywords_4_10", "Organic Keywords 4-10", Integer.class, RequestLevel.DOMAIN),

	KEYWORDS_51_PLUS_DOMAIN("org_keywords_51_plus", "Organic Keywords 51+", Integer.class, RequestLevel.DOMAIN),

	KEYWORDS_13_DOMAIN("org_keywords_1_3", "Organic Keywords Top 3", Integer.class, RequestLevel.DOMAIN),

	LINKED_ROOT_DOMAINS_DOMAIN("linked_domains", "Linked Domains", Integer.class, RequestLevel.DOMAIN),

	LINKED_DOMAINS_DO_FOLLOW_DOMAIN("linked_domains_dofollow", "Linked Domains (follow)", Integer.class,
			RequestLevel.DOMAIN),

	OUTGOING_LINKS_DOMAIN("outgoing_links", "Outgoing Links", Integer.class, RequestLevel.DOMAIN),

	OUTGOING_LINKS_DOFOLLOW_DOMAIN("outgoing_links_dofollow", "Outgoing Links (follow)", Integer.class,
			RequestLevel.DOMAIN),

	PAID_ADS_DOMAIN("paid_ads", "Paid Ads", Integer.class, RequestLevel.DOMAIN),

	PAID_COST_DOMAIN("paid_cost", "Paid Cost", Integer.class, RequestLevel.DOMAIN),

	PAID_KEYWORDS_DOMAIN("paid_keywords", "Paid Keywords", Integer.class, RequestLevel.DOMAIN),

	PAID_TRAFFIC_DOMAIN("paid_traffic", "Paid Traffic", Integer.class, RequestLevel.DOMAIN),

	REFCLASS_C_DOMAIN("refips_subnets", "Referring IP Subnets", Integer.class, RequestLevel.DOMAIN),

	REF_IPS_DOMAIN("refips", "Referring IPs", Integer.class, RequestLevel.DOMAIN),

	/**
	 * From here to the end, every constant passes BooleanFlag.TRUE to the five-argument
	 * constructor, so isDeprecated returns true for it; otherwise these are ordinary constants and
	 * are still returned by values().
	 */
	REF_PAGES_EXACT(BooleanFlag.TRUE, "refpages", "RefPages", Long.class, RequestLevel.EXACT),

	PAGES_EXACT(BooleanFlag.TRUE, "pages", "Pages", Long.class, RequestLevel.EXACT),

	TEXT_EXACT(BooleanFlag.TRUE, "text", "Text", Long.class, RequestLevel.EXACT),

	IMAGE_EXACT(BooleanFlag.TRUE, "image", "Image", Long.class, RequestLevel.EXACT),

	SITEWIDE_EXACT(BooleanFlag.TRUE, "sitewide", "Site Wide", Long.class, RequestLevel.EXACT),

	NOT_SITEWIDE_EXACT(BooleanFlag.TRUE, "not_sitewide", "Not Site Wide", Long.class, RequestLevel.EXACT),

	CANONICAL_EXACT(BooleanFlag.TRUE, "canonical", "Canonical", Long.class, RequestLevel.EXACT),

	GOV_EXACT(BooleanFlag.TRUE, "gov", "Gov", Long.class, RequestLevel.EXACT),

	EDU_EXACT(BooleanFlag.TRUE, "edu", "Edu", Long.class, RequestLevel.EXACT),

	/**
	 * In the deprecated blocks the page and link counts are all Long, so their default is 0L,
	 * while the share counts that follow are Integer.
	 */
	HTML_PAGES_EXACT(BooleanFlag.TRUE, "html_pages", "Html Pages", Long.class, RequestLevel.EXACT),

	LINKS_INTERNAL_EXACT(BooleanFlag.TRUE, "links_internal", "Links Internal", Long.class, RequestLevel.EXACT),

	LINKES_EXTERNAL_EXACT(BooleanFlag.TRUE, "links_external", "Links External", Long.class, RequestLevel.EXACT),

	/**
	 * The share and like counts from here down to median_shares exist only at the exact and
	 * HTTP-and-HTTPS levels; the deprecated subdomain and domain blocks leave them out.
	 */
	TWITTER_EXACT(BooleanFlag.TRUE, "twitter", "Twitter", Integer.class, RequestLevel.EXACT),

	PINTEREST_EXACT(BooleanFlag.TRUE, "pinterest", "Pinterest", Integer.class, RequestLevel.EXACT),

	GPLUS_EXACT(BooleanFlag.TRUE, "gplus", "GPlus", Integer.class, RequestLevel.EXACT),

	FACEBOOK_EXACT(BooleanFlag.TRUE, "facebook", "Facebook", Integer.class, RequestLevel.EXACT),

	FACEBOOK_LIKES_EXACT(BooleanFlag.TRUE, "facebook_likes", "Facebook Likes", Integer.class, RequestLevel.EXACT),

	FACEBOOK_SHARES_EXACT(BooleanFlag.TRUE, "facebook_shares", "Facebook Shares", Integer.class, RequestLevel.EXACT),

	FACEBOOK_COMMENTS_EXACT(BooleanFlag.TRUE, "facebook_comments", "Facebook Comments", Integer.class,
			RequestLevel.EXACT),

	FACEBOOK_CLICKS_EXACT(BooleanFlag.TRUE, "facebook_clicks", "Facebook Clicks", Integer.class, RequestLevel.EXACT),

	FACEBOOK_COMMENTS_BOX_EXACT(BooleanFlag.TRUE, "facebook_comments_box", "Facebook Comments Box", Integer.class,
			RequestLevel.EXACT),

	TOTAL_SHARES_EXACT(BooleanFlag.TRUE, "total_shares", "Total Shares", Integer.class, RequestLevel.EXACT),

	MEDIAN_SHARES_EXACT(BooleanFlag.TRUE, "median_shares", "Median Shares", Integer.class, RequestLevel.EXACT),

	/**
	 * The positions metrics are labelled Keywords, Keywords Top 3 and Keywords Top 10, which
	 * differ from the organic keyword labels only by lacking the word Organic.
	 */
	POSITIONS(BooleanFlag.TRUE, "positions", "Keywords", Integer.class, RequestLevel.EXACT),

	POSITIONS_TOP3(BooleanFlag.TRUE, "positions_top3", "Keywords Top 3", Integer.class, RequestLevel.EXACT),

	POSITIONS_TOP10(BooleanFlag.TRUE, "positions_top10", "Keywords Top 10", Integer.class, RequestLevel.EXACT),

	/**
	 * traffic_top3 and traffic_top10 are Float, matching org_traffic, while the positions counts
	 * above are Integer.
	 */
	TRAFFIC_TOP3(BooleanFlag.TRUE, "traffic_top3", "Traffic Top 3", Float.class, RequestLevel.EXACT),

	TRAFFIC_TOP10(BooleanFlag.TRUE, "traffic_top10", "Traffic Top 10", Float.class, RequestLevel.EXACT),

	/**
	 * cost_top3 and cost_top10 are labelled Value rather than Cost and are typed Float.
	 */
	COST_TOP3(BooleanFlag.TRUE, "cost_top3", "Value Top 3", Float.class, RequestLevel.EXACT),

	COST_TOP10(BooleanFlag.TRUE, "cost_top10", "Value Top 10", Float.class, RequestLevel.EXACT),

	/**
	 * This deprecated block is at RequestLevel.EXACT_HTTP_AND_HTTPS and repeats the deprecated
	 * exact block field for field, share counts included.
	 */
	REF_PAGES_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "refpages", "RefPages", Long.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	PAGES_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "pages", "Pages", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	TEXT_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "text", "Text", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	IMAGE_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "image", "Image", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	SITEWIDE_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "sitewide", "Site Wide", Long.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	NOT_SITEWIDE_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "not_sitewide", "Not Site Wide", Long.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	CANONICAL_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "canonical", "Canonical", Long.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	GOV_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "gov", "Gov", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	EDU_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "edu", "Edu", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	HTML_PAGES_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "html_pages", "Html Pages", Long.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	LINKS_INTERNAL_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "links_internal", "Links Internal", Long.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	LINKES_EXTERNAL_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "links_external", "Links External", Long.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	TWITTER_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "twitter", "Twitter", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	PINTEREST_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "pinterest", "Pinterest", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	GPLUS_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "gplus", "GPlus", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	FACEBOOK_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "facebook", "Facebook", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	FACEBOOK_LIKES_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "facebook_likes", "Facebook Likes", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	FACEBOOK_SHARES_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "facebook_shares", "Facebook Shares", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	FACEBOOK_COMMENTS_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "facebook_comments", "Facebook Comments", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	FACEBOOK_CLICKS_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "facebook_clicks", "Facebook Clicks", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	FACEBOOK_COMMENTS_BOX_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "facebook_comments_box", "Facebook Comments Box",
			Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS),

	TOTAL_SHARES_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "total_shares", "Total Shares", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	/**
	 * Its request level comes from the last argument, EXACT_HTTP_AND_HTTPS, as for its neighbours,
	 * whatever the constant name says.
	 */
	MEDIAN_SHARES_EXACT_AND_HTTPS(BooleanFlag.TRUE, "median_shares", "Median Shares", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	POSITIONS_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "positions", "Keywords", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	POSITIONS_TOP3_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "positions_top3", "Keywords Top 3", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	POSITIONS_TOP10_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "positions_top10", "Keywords Top 10", Integer.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	TRAFFIC_TOP3_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "traffic_top3", "Traffic Top 3", Float.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	TRAFFIC_TOP10_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "traffic_top10", "Traffic Top 10", Float.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	COST_TOP3_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "cost_top3", "Value Top 3", Float.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	COST_TOP10_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "cost_top10", "Value Top 10", Float.class,
			RequestLevel.EXACT_HTTP_AND_HTTPS),

	/**
	 * The deprecated subdomain block holds the page, link and keyword-position fields of the exact
	 * block but none of the share counts.
	 */
	REF_PAGES_SUB_DOMAINS(BooleanFlag.TRUE, "refpages", "RefPages", Long.class, RequestLevel.SUB_DOMAINS),

	PAGES_SUB_DOMAINS(BooleanFlag.TRUE, "pages", "Pages", Long.class, RequestLevel.SUB_DOMAINS),

	TEXT_SUB_DOMAINS(BooleanFlag.TRUE, "text", "Text", Long.class, RequestLevel.SUB_DOMAINS),

	IMAGE_SUB_DOMAINS(BooleanFlag.TRUE, "image", "Image", Long.class, RequestLevel.SUB_DOMAINS),

	SITEWIDE_SUB_DOMAINS(BooleanFlag.TRUE, "sitewide", "Site Wide", Long.class, RequestLevel.SUB_DOMAINS),

	NOT_SITEWIDE_SUB_DOMAINS(BooleanFlag.TRUE, "not_sitewide", "Not Site Wide", Long.class, RequestLevel.SUB_DOMAINS),

	CANONICAL_SUB_DOMAINS(BooleanFlag.TRUE, "canonical", "Canonical", Long.class, RequestLevel.SUB_DOMAINS),

	GOV_SUB_DOMAINS(BooleanFlag.TRUE, "gov", "Gov", Long.class, RequestLevel.SUB_DOMAINS),

	EDU_SUB_DOMAINS(BooleanFlag.TRUE, "edu", "Edu", Long.class, RequestLevel.SUB_DOMAINS),

	HTML_PAGES_SUB_DOMAINS(BooleanFlag.TRUE, "html_pages", "Html Pages", Long.class, RequestLevel.SUB_DOMAINS),

	LINKS_INTERNAL_SUB_DOMAINS(BooleanFlag.TRUE, "links_internal", "Links Internal", Long.class, RequestLevel.SUB_DOMAINS),

	LINKES_EXTERNAL_SUB_DOMAINS(BooleanFlag.TRUE, "links_external", "Links External", Long.class, RequestLevel.SUB_DOMAINS),

	POSITIONS_SUB_DOMAINS(BooleanFlag.TRUE, "positions", "Keywords", Integer.class, RequestLevel.SUB_DOMAINS),

	POSITIONS_TOP3_SUB_DOMAINS(BooleanFlag.TRUE, "positions_top3", "Keywords Top 3", Integer.class, RequestLevel.SUB_DOMAINS),

	POSITIONS_TOP10_SUB_DOMAINS(BooleanFlag.TRUE, "positions_top10", "Keywords Top 10", Integer.class, RequestLevel.SUB_DOMAINS),

	TRAFFIC_TOP3_SUB_DOMAINS(BooleanFlag.TRUE, "traffic_top3", "Traffic Top 3", Float.class, RequestLevel.SUB_DOMAINS),

	TRAFFIC_TOP10_SUB_DOMAINS(BooleanFlag.TRUE, "traffic_top10", "Traffic Top 10", Float.class, RequestLevel.SUB_DOMAINS),

	COST_TOP3_SUB_DOMAINS(BooleanFlag.TRUE, "cost_top3", "Value Top 3", Float.class, RequestLevel.SUB_DOMAINS),

	COST_TOP10_SUB_DOMAINS(BooleanFlag.TRUE, "cost_top10", "Value Top 10", Float.class, RequestLevel.SUB_DOMAINS),

	/**
	 * The deprecated domain block is field for field the same as the deprecated subdomain block,
	 * but at RequestLevel.DOMAIN.
	 */
	REF_PAGES_DOMAIN(BooleanFlag.TRUE, "refpages", "RefPages", Long.class, RequestLevel.DOMAIN),

	PAGES_DOMAIN(BooleanFlag.TRUE, "pages", "Pages", Long.class, RequestLevel.DOMAIN),

	TEXT_DOMAIN(BooleanFlag.TRUE, "text", "Text", Long.class, RequestLevel.DOMAIN),

	IMAGE_DOMAIN(BooleanFlag.TRUE, "image", "Image", Long.class, RequestLevel.DOMAIN),

	SITEWIDE_DOMAIN(BooleanFlag.TRUE, "sitewide", "Site Wide", Long.class, RequestLevel.DOMAIN),

	NOT_SITEWIDE_DOMAIN(BooleanFlag.TRUE, "not_sitewide", "Not Site Wide", Long.class, RequestLevel.DOMAIN),

	CANONICAL_DOMAIN(BooleanFlag.TRUE, "canonical", "Canonical", Long.class, RequestLevel.DOMAIN),

	GOV_DOMAIN(BooleanFlag.TRUE, "gov", "Gov", Long.class, RequestLevel.DOMAIN),

	EDU_DOMAIN(BooleanFlag.TRUE, "edu", "Edu", Long.class, RequestLevel.DOMAIN),

	HTML_PAGES_DOMAIN(BooleanFlag.TRUE, "html_pages", "Html Pages", Long.class, RequestLevel.DOMAIN),

	LINKS_INTERNAL_DOMAIN(BooleanFlag.TRUE, "links_internal", "Links Internal", Long.class, RequestLevel.DOMAIN),

	LINKES_EXTERNAL_DOMAIN(BooleanFlag.TRUE, "links_external", "Links External", Long.class, RequestLevel.DOMAIN),

	POSITIONS_DOMAIN(BooleanFlag.TRUE, "positions", "Keywords", Integer.class, RequestLevel.DOMAIN),

	POSITIONS_TOP3_DOMAIN(BooleanFlag.TRUE, "positions_top3", "Keywords Top 3", Integer.class, RequestLevel.DOMAIN),

	POSITIONS_TOP10_DOMAIN(BooleanFlag.TRUE, "positions_top10", "Keywords Top 10", Integer.class, RequestLevel.DOMAIN),

	TRAFFIC_TOP3_DOMAIN(BooleanFlag.TRUE, "traffic_top3", "Traffic Top 3", Float.class, RequestLevel.DOMAIN),

	TRAFFIC_TOP10_DOMAIN(BooleanFlag.TRUE, "traffic_top10", "Traffic Top 10", Float.class, RequestLevel.DOMAIN),

	COST_TOP3_DOMAIN(BooleanFlag.TRUE, "cost_top3", "Value Top 3", Float.class, RequestLevel.DOMAIN),

	COST_TOP10_DOMAIN(BooleanFlag.TRUE, "cost_top10", "Value Top 10", Float.class, RequestLevel.DOMAIN),

	/**
	 * The semicolon ends the constant list and is required because fields and methods follow; the
	 * trailing comma before it is legal Java.
	 */
	;

	/**
	 * True if its currently deprecated.
	 */
	private final BooleanFlag mDeprecated;

	/**
	 * The name used to access the API.
	 */
	private final String mApiName;

	/**
	 * The name used to show the user.
	 */
	private final String mUserFacingName;

	/**
	 * The type of the column values.
	 */
	private final Class<?> mColType;

	/**
	 * What level of Ahref API results to get for this item
	 */
	private final RequestLevel mRequestLevel;

	/**
	 * The constructor.
	 * @param apiName The name used to access the API.
	 * @param userFacingName The name used to show the user.
	 * @param type The type of the column from Ahref API.
	 */
	AhrefsMetricsItem(final String apiName, final String userFacingName, final Class<?> type, final RequestLevel level) {
		// Non-deprecated constants come through here, which fixes the flag to BooleanFlag.FALSE.
		// The level is stored unchecked, so a null level would surface only when getRequestLevel
		// is called.
		mDeprecated = BooleanFlag.FALSE;
		mApiName = apiName;
		mUserFacingName = userFacingName;
		mColType = type;
		mRequestLevel = level;
	}

	/**
	 * Ahref's constructor with the option to specify a deprecated item.
	 * @param deprecated True if its currently deprecated.
	 * @param apiName The name used to access the API.
	 * @param userFacingName The name used to show the user.
	 * @param type The type of the column from Ahrefs API.
	 */
	AhrefsMetricsItem(final BooleanFlag deprecated, final String apiName, final String userFacingName, final Class<?> type,
			final RequestLevel level) {
		// Deprecated constants come through here with the flag passed in, and every use above
		// passes BooleanFlag.TRUE. The assignment order does not matter, since each final field is
		// set once before the constant is reachable.
		mDeprecated = deprecated;
		mApiName = apiName;
		mColType = type;
		mUserFacingName = userFacingName;
		mRequestLevel = level;
	}

	/**
	 * Gets the api name.
	 * @return The name used to access the API.
	 */
	public final String getApiName() {
		// An API field name is shared by one constant per level it is offered at, so it is not a
		// unique key by itself; pair it with getRequestLevel to identify a constant.
		return mApiName;
	}

	/**
	 * Gets the user facing name.
	 * @return The name used to show to the user.
	 */
	public final String getUserFacingName() {
		// Labels repeat across levels as well, so a label alone does not show which request level
		// a constant uses.
		return mUserFacingName;
	}

	/**
	 * Gets the column type.
	 * @return The column type.
	 */
    public final Class<?> getColType() {
    	// For every constant declared here the returned class token is one of Integer, Float, Long
    	// or String, and getDefaultValue branches on it.
    	return mColType;
    }

    /**
     * Creates the {@link ColumnDataProvider} for this item.
     * @return A new {@link ColumnDataProvider} for this item.
     */
	public final ColumnDataProvider createProvider() {
		// Each call builds a new AhrefsMetricsProvider around this constant, so callers that want
		// a single shared provider must keep the first result.
		return new AhrefsMetricsProvider(this);
	}

	/**
	 * Returns the request level used for this Ahrefs data column.
	 * @return Returns the required {@link RequestLevel}.
	 */
	public final RequestLevel getRequestLevel() {
		// Objects.requireNonNull throws NullPointerException if the level is null. Every constant
		// here passes a non-null RequestLevel, so the check can only fire for a constant added
		// later without one.
		return Objects.requireNonNull(mRequestLevel);
	}

	/**
	 * Get if this item is deprecated.
	 * @return boolean true if its deprecated {@link BooleanFlag#TRUE}
	 */
	public final boolean isDeprecated() {
		// The flag is compared by reference with BooleanFlag.TRUE, so FALSE, any other value, or
		// null all read as not deprecated.
		return mDeprecated == BooleanFlag.TRUE;
	}

	/**
	 * Get the default value for the column.
	 * @return the default value for the column.
	 */
	public final Object getDefaultValue() {

		// The result stays null only when the column type matches none of the four branches below,
		// which no constant declared here does.
		Object result = null;

		// Class objects are compared with ==, which works because a class loaded by one class
		// loader has a single Class instance; an Integer column yields Integer 0.
		if (this.mColType == Integer.class) {
			result = Integer.valueOf(0);

		} else if (this.mColType == Float.class) {
			// Float.valueOf(0) widens the int 0 to 0.0f, so a Float column such as org_traffic
			// defaults to 0.0f.
			result = Float.valueOf(0);

		} else if (this.mColType == Long.class) {
			// Long columns, such as refdomains or the deprecated page counts, default to 0L.
			result = Long.valueOf(0);

		} else if (this.mColType == String.class) {
			// Only org_traffic_top_by_country is String-typed, and it defaults to the empty
			// string.
			result = "";
		}

		// As a worked case, REFDOMAINS_DOMAIN has Long.class, fails the Integer and Float tests,
		// matches the third branch and returns Long 0.
		return result;
	}

	/**
	 * Overriding toString changes what string concatenation and logging print, but name() and
	 * Enum.valueOf still use the constant name, so this text cannot be turned back into a
	 * constant.
	 */
	@Override
	public final String toString() {
		// The text carries the API name, label and level, but not the column type or deprecated
		// flag. For BACKLINKS_DOMAIN it starts AhrefsMetricsItem [mApiName=backlinks,
		// mUserFacingName=Backlinks, mRequestLevel= and then gives the level's own toString text.
		return "AhrefsMetricsItem [mApiName=" + mApiName + ", mUserFacingName=" + mUserFacingName + ", mRequestLevel=" + mRequestLevel + "]";
	}
}
