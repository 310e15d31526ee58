/*
 * Catalogues the metrics a URL can be asked for, with one enum constant for each pairing of metric
 * and URL scope, so one API field such as "backlinks" appears once under each of EXACT,
 * EXACT_HTTP_AND_HTTPS, PREFIX, SUB_DOMAINS and DOMAIN. Each constant holds the API field name, a
 * display label, the Java class its values take, its UrlScope and a deprecated flag, all final and
 * set once in a constructor. Callers read id() together with getRequestLevel() to tell which field
 * at which scope a constant stands for. They use getColType() and getDefaultValue() to type and
 * fill a cell, and call toColumn() for a column object wrapping the constant.
 */
package seo.spider.columndata;

import java.util.Objects;

import uk.co.mivotor.seospider.api.ahrefs.UrlScope;

/**
 * Constants are declared grouped by scope, non-deprecated groups first, and values() returns them
 * in that order. Inserting a constant mid-list shifts the ordinal() of every later constant, which
 * matters to any code that stores ordinals.
 */
public enum AhrefsMetricsItem {

  /**
   * EXACT scope, 28 constants, all built with the four-argument constructor, so isDeprecated() is
   * false for each. url_rating (typed Float) occurs only here and in the EXACT_HTTP_AND_HTTPS
   * group. The PREFIX group has no rating at all, and domain_rating and ahrefs_rank occur only at
   * SUB_DOMAINS and DOMAIN scope.
   */
  AHREFS_RANK_EXACT("url_rating", "URL Rating", Float.class, UrlScope.EXACT),
  BACKLINKS_EXACT("backlinks", "Backlinks", Long.class, UrlScope.EXACT),
  DO_FOLLOW_EXACT("backlinks_dofollow", "Backlinks (follow)", Long.class, UrlScope.EXACT),
  BACKLINKS_INTERNAL_EXACT("backlinks_internal", "Backlinks (internal)", Long.class, UrlScope.EXACT),
  NO_FOLLOW_EXACT("backlinks_nofollow", "Backlinks (nofollow)", Long.class, UrlScope.EXACT),
  REDIRECT_EXACT("backlinks_redirect", "Backlinks (redirect)", Long.class, UrlScope.EXACT),
  REFDOMAINS_EXACT("refdomains", "Referring Domains", Long.class, UrlScope.EXACT),
  REFDOMAINS_DOFOLLOW("refdomains_dofollow", "Referring Domains (follow)", Long.class, UrlScope.EXACT),
  REFDOMAINS_NOFOLLOW("refdomains_nofollow", "Referring Domains (nofollow)", Long.class, UrlScope.EXACT),
  /**
   * TRAFFIC, COST, the KEYWORDS constants and the PAID constants carry no scope suffix in their
   * names yet hold UrlScope.EXACT. Code should read the scope from getRequestLevel(), not infer it
   * from the constant name.
   */
  TRAFFIC("org_traffic", "Organic Traffic", Float.class, UrlScope.EXACT),
  TRAFFIC_TOP_BY_COUNTRY("org_traffic_top_by_country", "Top Organic Traffic By Country", String.class, UrlScope.EXACT),
  COST("org_cost", "Organic Cost", Float.class, UrlScope.EXACT),
  KEYWORDS("org_keywords", "Organic Keywords", Long.class, UrlScope.EXACT),
  /**
   * The five org_keywords_* buckets are declared as 11-20, 21-50, 4-10, 51+ and then Top 3, not in
   * rank order. Anything that lists them via values() gets that order unless it sorts them.
   */
  KEYWORDS_1120("org_keywords_11_20", "Organic Keywords 11-20", Long.class, UrlScope.EXACT),
  KEYWORDS_2150("org_keywords_21_50", "Organic Keywords 21-50", Long.class, UrlScope.EXACT),
  KEYWORDS_410("org_keywords_4_10", "Organic Keywords 4-10", Long.class, UrlScope.EXACT),
  KEYWORDS_51_PLUS("org_keywords_51_plus", "Organic Keywords 51+", Long.class, UrlScope.EXACT),
  KEYWORDS_13("org_keywords_1_3", "Organic Keywords Top 3", Long.class, UrlScope.EXACT),
  LINKED_ROOT_DOMAINS_EXACT("linked_domains", "Linked Domains", Long.class, UrlScope.EXACT),
  LINKED_DOMAINS_DO_FOLLOW("linked_domains_dofollow", "Linked Domains (follow)", Long.class, UrlScope.EXACT),
  OUTGOING_LINKS("outgoing_links", "Outgoing Links", Long.class, UrlScope.EXACT),
  OUTGOING_LINKS_DOFOLLOW("outgoing_links_dofollow", "Outgoing Links (follow)", Long.class, UrlScope.EXACT),
  PAID_ADS("paid_ads", "Paid Ads", Long.class, UrlScope.EXACT),
  /**
   * PAID_COST is typed Long here while COST two blocks up is Float, so getDefaultValue() gives 0L
   * for one and 0.0f for the other.
   */
  PAID_COST("paid_cost", "Paid Cost", Long.class, UrlScope.EXACT),
  PAID_KEYWORDS("paid_keywords", "Paid Keywords", Long.class, UrlScope.EXACT),
  PAID_TRAFFIC("paid_traffic", "Paid Traffic", Long.class, UrlScope.EXACT),
  REFCLASS_C_EXACT("refips_subnets", "Referring IP Subnets", Long.class, UrlScope.EXACT),
  REF_IPS_EXACT("refips", "Referring IPs", Long.class, UrlScope.EXACT),

  /**
   * Same 28 API names, labels and types as the EXACT group, differing only in scope. Both id() and
   * getUserFacingName() repeat across groups: BACKLINKS_EXACT and BACKLINKS_EXACT_HTTP_AND_HTTPS
   * both answer "backlinks" and "Backlinks". Any lookup from a name back to a constant must also
   * match getRequestLevel(), or it returns whichever group comes first.
   */
  AHREFS_RANK_HTTP_AND_HTTPS("url_rating", "URL Rating", Float.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  BACKLINKS_EXACT_HTTP_AND_HTTPS("backlinks", "Backlinks", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  DO_FOLLOW_EXACT_HTTP_AND_HTTPS("backlinks_dofollow", "Backlinks (follow)", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  BACKLINKS_INTERNAL_EXACT_HTTP_AND_HTTPS("backlinks_internal", "Backlinks (internal)", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  NO_FOLLOW_EXACT_HTTP_AND_HTTPS("backlinks_nofollow", "Backlinks (nofollow)", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  REDIRECT_EXACT_HTTP_AND_HTTPS("backlinks_redirect", "Backlinks (redirect)", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  REFDOMAINS_EXACT_HTTP_AND_HTTPS("refdomains", "Referring Domains", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  REFDOMAINS_DOFOLLOW_HTTP_AND_HTTPS("refdomains_dofollow", "Referring Domains (follow)", Long.class,
                                     UrlScope.EXACT_HTTP_AND_HTTPS),
  REFDOMAINS_NOFOLLOW_HTTP_AND_HTTPS("refdomains_nofollow", "Referring Domains (nofollow)", Long.class,
                                     UrlScope.EXACT_HTTP_AND_HTTPS),
  TRAFFIC_EXACT_HTTP_AND_HTTPS("org_traffic", "Organic Traffic", Float.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  TRAFFIC_TOP_BY_COUNTRY_HTTP_AND_HTTPS("org_traffic_top_by_country", "Top Organic Traffic By Country", String.class,
                                        UrlScope.EXACT_HTTP_AND_HTTPS),
  COST_EXACT_HTTP_AND_HTTPS("org_cost", "Organic Cost", Float.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  KEYWORDS_HTTP_AND_HTTPS("org_keywords", "Organic Keywords", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  KEYWORDS_1120_HTTP_AND_HTTPS("org_keywords_11_20", "Organic Keywords 11-20", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  KEYWORDS_2150_HTTP_AND_HTTPS("org_keywords_21_50", "Organic Keywords 21-50", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  KEYWORDS_410_HTTP_AND_HTTPS("org_keywords_4_10", "Organic Keywords 4-10", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  KEYWORDS_51_PLUS_HTTP_AND_HTTPS("org_keywords_51_plus", "Organic Keywords 51+", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  KEYWORDS_13_HTTP_AND_HTTPS("org_keywords_1_3", "Organic Keywords Top 3", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  LINKED_ROOT_DOMAINS_EXACT_HTTP_AND_HTTPS("linked_domains", "Linked Domains", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  LINKED_DOMAINS_DO_FOLLOW_HTTP_AND_HTTPS("linked_domains_dofollow", "Linked Domains (follow)", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  OUTGOING_LINKS_HTTP_AND_HTTPS("outgoing_links", "Outgoing Links", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  OUTGOING_LINKS_DOFOLLOW_HTTP_AND_HTTPS("outgoing_links_dofollow", "Outgoing Links (follow)", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  PAID_ADS_HTTP_AND_HTTPS("paid_ads", "Paid Ads", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  PAID_COST_HTTP_AND_HTTPS("paid_cost", "Paid Cost", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  PAID_KEYWORDS_HTTP_AND_HTTPS("paid_keywords", "Paid Keywords", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  PAID_TRAFFIC_HTTP_AND_HTTPS("paid_traffic", "Paid Traffic", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  REFCLASS_C_EXACT_HTTP_AND_HTTPS("refips_subnets", "Referring IP Subnets", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  REF_IPS_EXACT_HTTP_AND_HTTPS("refips", "Referring IPs", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),

  /**
   * PREFIX scope holds the EXACT list minus url_rating, 27 constants in the same order. No
   * deprecated PREFIX constants are declared below, unlike the other four scopes, so every PREFIX
   * constant reports isDeprecated() false.
   */
  BACKLINKS_PATH("backlinks", "Backlinks", Long.class, UrlScope.PREFIX),
  DO_FOLLOW_PATH("backlinks_dofollow", "Backlinks (follow)", Long.class, UrlScope.PREFIX),
  BACKLINKS_INTERNAL_PATH("backlinks_internal", "Backlinks (internal)", Long.class, UrlScope.PREFIX),
  NO_FOLLOW_PATH("backlinks_nofollow", "Backlinks (nofollow)", Long.class, UrlScope.PREFIX),
  REDIRECT_PATH("backlinks_redirect", "Backlinks (redirect)", Long.class, UrlScope.PREFIX),
  REFDOMAINS_PATH("refdomains", "Referring Domains", Long.class, UrlScope.PREFIX),
  REFDOMAINS_DOFOLLOW_PATH("refdomains_dofollow", "Referring Domains (follow)", Long.class, UrlScope.PREFIX),
  REFDOMAINS_NOFOLLOW_PATH("refdomains_nofollow", "Referring Domains (nofollow)", Long.class, UrlScope.PREFIX),
  TRAFFIC_PATH("org_traffic", "Organic Traffic", Float.class, UrlScope.PREFIX),
  TRAFFIC_TOP_BY_COUNTRY_PATH("org_traffic_top_by_country", "Top Organic Traffic By Country", String.class,
                              UrlScope.PREFIX),
  COST_PATH("org_cost", "Organic Cost", Float.class, UrlScope.PREFIX),
  KEYWORDS_PATH("org_keywords", "Organic Keywords", Long.class, UrlScope.PREFIX),
  KEYWORDS_1120_PATH("org_keywords_11_20", "Organic Keywords 11-20", Long.class, UrlScope.PREFIX),
  KEYWORDS_2150_PATH("org_keywords_21_50", "Organic Keywords 21-50", Long.class, UrlScope.PREFIX),
  KEYWORDS_410_PATH("org_keywords_4_10", "Organic Keywords 4-10", Long.class, UrlScope.PREFIX),
  KEYWORDS_51_PLUS_PATH("org_keywords_51_plus", "Organic Keywords 51+", Long.class, UrlScope.PREFIX),
  KEYWORDS_13_PATH("org_keywords_1_3", "Organic Keywords Top 3", Long.class, UrlScope.PREFIX),
  LINKED_ROOT_DOMAINS_PATH("linked_domains", "Linked Domains", Long.class, UrlScope.PREFIX),
  LINKED_DOMAINS_DO_FOLLOW_PATH("linked_domains_dofollow", "Linked Domains (follow)", Long.class, UrlScope.PREFIX),
  OUTGOING_LINKS_PATH("outgoing_links", "Outgoing Links", Long.class, UrlScope.PREFIX),
  OUTGOING_LINKS_DOFOLLOW_PATH("outgoing_links_dofollow", "Outgoing Links (follow)", Long.class, UrlScope.PREFIX),
  PAID_ADS_PATH("paid_ads", "Paid Ads", Long.class, UrlScope.PREFIX),
  PAID_COST_PATH("paid_cost", "Paid Cost", Long.class, UrlScope.PREFIX),
  PAID_KEYWORDS_PATH("paid_keywords", "Paid Keywords", Long.class, UrlScope.PREFIX),
  PAID_TRAFFIC_PATH("paid_traffic", "Paid Traffic", Long.class, UrlScope.PREFIX),
  REFCLASS_C_PATH("refips_subnets", "Referring IP Subnets", Long.class, UrlScope.PREFIX),
  REF_IPS_PATH("refips", "Referring IPs", Long.class, UrlScope.PREFIX),

  /**
   * SUB_DOMAINS scope opens with domain_rating and ahrefs_rank, then repeats the 27 PREFIX
   * metrics. domain_rating is typed Long, giving default 0L, whereas URL Rating is Float with
   * default 0.0f. ahrefs_rank is Integer with default 0.
   */
  DOMAIN_RATING_SUB_DOMAINS("domain_rating", "Domain Rating", Long.class, UrlScope.SUB_DOMAINS),
  AHREFS_TOP_SUB_DOMAINS("ahrefs_rank", "Ahrefs Rank", Integer.class, UrlScope.SUB_DOMAINS),
  BACKLINKS_SUB_DOMAINS("backlinks", "Backlinks", Long.class, UrlScope.SUB_DOMAINS),
  DO_FOLLOW_SUB_DOMAINS("backlinks_dofollow", "Backlinks (follow)", Long.class, UrlScope.SUB_DOMAINS),
  BACKLINKS_INTERNAL_SUB_DOMAINS("backlinks_internal", "Backlinks (internal)", Long.class, UrlScope.SUB_DOMAINS),
  NO_FOLLOW_SUB_DOMAINS("backlinks_nofollow", "Backlinks (nofollow)", Long.class, UrlScope.SUB_DOMAINS),
  REDIRECT_SUB_DOMAINS("backlinks_redirect", "Backlinks (redirect)", Long.class, UrlScope.SUB_DOMAINS),
  REFDOMAINS_SUB_DOMAINS("refdomains", "Referring Domains", Long.class, UrlScope.SUB_DOMAINS),
  REFDOMAINS_DOFOLLOW_SUB_DOMAINS("refdomains_dofollow", "Referring Domains (follow)", Long.class, UrlScope.SUB_DOMAINS),
  REFDOMAINS_NOFOLLOW_SUB_DOMAINS("refdomains_nofollow", "Referring Domains (nofollow)", Long.class, UrlScope.SUB_DOMAINS),
  TRAFFIC_SUB_DOMAINS("org_traffic", "Organic Traffic", Float.class, UrlScope.SUB_DOMAINS),
  TRAFFIC_TOP_BY_COUNTRY_SUB_DOMAINS("org_traffic_top_by_country", "Top Organic Traffic By Country", String.class,
                                     UrlScope.SUB_DOMAINS),
  COST_SUB_DOMAINS("org_cost", "Organic Cost", Float.class, UrlScope.SUB_DOMAINS),
  KEYWORDS_SUB_DOMAINS("org_keywords", "Organic Keywords", Long.class, UrlScope.SUB_DOMAINS),
  KEYWORDS_1120_SUB_DOMAINS("org_keywords_11_20", "Organic Keywords 11-20", Long.class, UrlScope.SUB_DOMAINS),
  KEYWORDS_2150_SUB_DOMAINS("org_keywords_21_50", "Organic Keywords 21-50", Long.class, UrlScope.SUB_DOMAINS),
  KEYWORDS_410_SUB_DOMAINS("org_keywords_4_10", "Organic Keywords 4-10", Long.class, UrlScope.SUB_DOMAINS),
  KEYWORDS_51_PLUS_SUB_DOMAINS("org_keywords_51_plus", "Organic Keywords 51+", Long.class, UrlScope.SUB_DOMAINS),
  KEYWORDS_13_SUB_DOMAINS("org_keywords_1_3", "Organic Keywords Top 3", Long.class, UrlScope.SUB_DOMAINS),
  LINKED_ROOT_DOMAINS_SUB_DOMAINS("linked_domains", "Linked Domains", Long.class, UrlScope.SUB_DOMAINS),
  LINKED_DOMAINS_DO_FOLLOW_SUB_DOMAINS("linked_domains_dofollow", "Linked Domains (follow)", Long.class,
                                       UrlScope.SUB_DOMAINS),
  OUTGOING_LINKS_SUB_DOMAINS("outgoing_links", "Outgoing Links", Long.class, UrlScope.SUB_DOMAINS),
  OUTGOING_LINKS_DOFOLLOW_SUB_DOMAINS("outgoing_links_dofollow", "Outgoing Links (follow)", Long.class, UrlScope.SUB_DOMAINS),
  PAID_ADS_SUB_DOMAINS("paid_ads", "Paid Ads", Long.class, UrlScope.SUB_DOMAINS),
  PAID_COST_SUB_DOMAINS("paid_cost", "Paid Cost", Long.class, UrlScope.SUB_DOMAINS),
  PAID_KEYWORDS_SUB_DOMAINS("paid_keywords", "Paid Keywords", Long.class, UrlScope.SUB_DOMAINS),
  PAID_TRAFFIC_SUB_DOMAINS("paid_traffic", "Paid Traffic", Long.class, UrlScope.SUB_DOMAINS),
  REFCLASS_C_SUB_DOMAINS("refips_subnets", "Referring IP Subnets", Long.class, UrlScope.SUB_DOMAINS),
  REF_IPS_SUB_DOMAINS("refips", "Referring IPs", Long.class, UrlScope.SUB_DOMAINS),

  /**
   * DOMAIN scope mirrors the SUB_DOMAINS group metric for metric. DOMAIN_RATING and AHREFS_TOP
   * have no scope suffix, so, as above, only getRequestLevel() shows that they are domain level.
   */
  DOMAIN_RATING("domain_rating", "Domain Rating", Long.class, UrlScope.DOMAIN),
  AHREFS_TOP("ahrefs_rank", "Ahrefs Rank", Integer.class, UrlScope.DOMAIN),
  BACKLINKS_DOMAIN("backlinks", "Backlinks", Long.class, UrlScope.DOMAIN),
  DO_FOLLOW_DOMAIN("backlinks_dofollow", "Backlinks (follow)", Long.class, UrlScope.DOMAIN),
  BACKLINKS_INTERNAL_DOMAIN("backlinks_internal", "Backlinks (internal)", Long.class, UrlScope.DOMAIN),
  NO_FOLLOW_DOMAIN("backlinks_nofollow", "Backlinks (nofollow)", Long.class, UrlScope.DOMAIN),
  REDIRECT_DOMAIN("backlinks_redirect", "Backlinks (redirect)", Long.class, UrlScope.DOMAIN),
  REFDOMAINS_DOMAIN("refdomains", "Referring Domains", Long.class, UrlScope.DOMAIN),
  REFDOMAINS_DOFOLLOW_DOMAIN("refdomains_dofollow", "Referring Domains (follow)", Long.class, UrlScope.DOMAIN),
  REFDOMAINS_NOFOLLOW_DOMAIN("refdomains_nofollow", "Referring Domains (nofollow)", Long.class, UrlScope.DOMAIN),
  TRAFFIC_DOMAIN("org_traffic", "Organic Traffic", Float.class, UrlScope.DOMAIN),
  TRAFFIC_TOP_BY_COUNTRY_DOMAIN("org_traffic_top_by_country", "Top Organic Traffic By Country", String.class, UrlScope.DOMAIN),
  COST_DOMAIN("org_cost", "Organic Cost", Float.class, UrlScope.DOMAIN),
  KEYWORDS_DOMAIN("org_keywords", "Organic Keywords", Long.class, UrlScope.DOMAIN),
  KEYWORDS_1120_DOMAIN("org_keywords_11_20", "Organic Keywords 11-20", Long.class, UrlScope.DOMAIN),
  KEYWORDS_2150_DOMAIN("org_keywords_21_50", "Organic Keywords 21-50", Long.class, UrlScope.DOMAIN),
  KEYWORDS_410_DOMAIN("org_keywords_4_10", "Organic Keywords 4-10", Long.class, UrlScope.DOMAIN),
  KEYWORDS_51_PLUS_DOMAIN("org_keywords_51_plus", "Organic Keywords 51+", Long.class, UrlScope.DOMAIN),
  KEYWORDS_13_DOMAIN("org_keywords_1_3", "Organic Keywords Top 3", Long.class, UrlScope.DOMAIN),
  LINKED_ROOT_DOMAINS_DOMAIN("linked_domains", "Linked Domains", Long.class, UrlScope.DOMAIN),
  LINKED_DOMAINS_DO_FOLLOW_DOMAIN("linked_domains_dofollow", "Linked Domains (follow)", Long.class, UrlScope.DOMAIN),
  OUTGOING_LINKS_DOMAIN("outgoing_links", "Outgoing Links", Long.class, UrlScope.DOMAIN),
  OUTGOING_LINKS_DOFOLLOW_DOMAIN("outgoing_links_dofollow", "Outgoing Links (follow)", Long.class, UrlScope.DOMAIN),
  PAID_ADS_DOMAIN("paid_ads", "Paid Ads", Long.class, UrlScope.DOMAIN),
  PAID_COST_DOMAIN("paid_cost", "Paid Cost", Long.class, UrlScope.DOMAIN),
  PAID_KEYWORDS_DOMAIN("paid_keywords", "Paid Keywords", Long.class, UrlScope.DOMAIN),
  PAID_TRAFFIC_DOMAIN("paid_traffic", "Paid Traffic", Long.class, UrlScope.DOMAIN),
  REFCLASS_C_DOMAIN("refips_subnets", "Referring IP Subnets", Long.class, UrlScope.DOMAIN),
  REF_IPS_DOMAIN("refips", "Referring IPs", Long.class, UrlScope.DOMAIN),

  /**
   * From here every constant uses the five-argument constructor with BooleanFlag.TRUE, so
   * isDeprecated() is true. This EXACT group has 30 entries, including the eleven social-share
   * counts from twitter through median_shares. The deprecated SUB_DOMAINS and DOMAIN groups below
   * leave those eleven out.
   */
  REF_PAGES_EXACT(BooleanFlag.TRUE, "refpages", "RefPages", Long.class, UrlScope.EXACT),
  PAGES_EXACT(BooleanFlag.TRUE, "pages", "Pages", Long.class, UrlScope.EXACT),
  TEXT_EXACT(BooleanFlag.TRUE, "text", "Text", Long.class, UrlScope.EXACT),
  IMAGE_EXACT(BooleanFlag.TRUE, "image", "Image", Long.class, UrlScope.EXACT),
  SITEWIDE_EXACT(BooleanFlag.TRUE, "sitewide", "Site Wide", Long.class, UrlScope.EXACT),
  NOT_SITEWIDE_EXACT(BooleanFlag.TRUE, "not_sitewide", "Not Site Wide", Long.class, UrlScope.EXACT),
  CANONICAL_EXACT(BooleanFlag.TRUE, "canonical", "Canonical", Long.class, UrlScope.EXACT),
  GOV_EXACT(BooleanFlag.TRUE, "gov", "Gov", Long.class, UrlScope.EXACT),
  EDU_EXACT(BooleanFlag.TRUE, "edu", "Edu", Long.class, UrlScope.EXACT),
  HTML_PAGES_EXACT(BooleanFlag.TRUE, "html_pages", "Html Pages", Long.class, UrlScope.EXACT),
  LINKS_INTERNAL_EXACT(BooleanFlag.TRUE, "links_internal", "Links Internal", Long.class, UrlScope.EXACT),
  LINKES_EXTERNAL_EXACT(BooleanFlag.TRUE, "links_external", "Links External", Long.class, UrlScope.EXACT),
  TWITTER_EXACT(BooleanFlag.TRUE, "twitter", "Twitter", Integer.class, UrlScope.EXACT),
  PINTEREST_EXACT(BooleanFlag.TRUE, "pinterest", "Pinterest", Integer.class, UrlScope.EXACT),
  GPLUS_EXACT(BooleanFlag.TRUE, "gplus", "GPlus", Integer.class, UrlScope.EXACT),
  FACEBOOK_EXACT(BooleanFlag.TRUE, "facebook", "Facebook", Integer.class, UrlScope.EXACT),
  FACEBOOK_LIKES_EXACT(BooleanFlag.TRUE, "facebook_likes", "Facebook Likes", Integer.class, UrlScope.EXACT),
  FACEBOOK_SHARES_EXACT(BooleanFlag.TRUE, "facebook_shares", "Facebook Shares", Integer.class, UrlScope.EXACT),
  FACEBOOK_COMMENTS_EXACT(BooleanFlag.TRUE, "facebook_comments", "Facebook Comments", Integer.class, UrlScope.EXACT),
  FACEBOOK_CLICKS_EXACT(BooleanFlag.TRUE, "facebook_clicks", "Facebook Clicks", Integer.class, UrlScope.EXACT),
  FACEBOOK_COMMENTS_BOX_EXACT(BooleanFlag.TRUE, "facebook_comments_box", "Facebook Comments Box", Integer.class, UrlScope.EXACT),
  TOTAL_SHARES_EXACT(BooleanFlag.TRUE, "total_shares", "Total Shares", Integer.class, UrlScope.EXACT),
  MEDIAN_SHARES_EXACT(BooleanFlag.TRUE, "median_shares", "Median Shares", Integer.class, UrlScope.EXACT),
  /**
   * The "positions" fields are labelled "Keywords", while the non-deprecated org_keywords fields
   * are labelled "Organic Keywords". The two families keep separate labels even at the same scope.
   */
  POSITIONS(BooleanFlag.TRUE, "positions", "Keywords", Integer.class, UrlScope.EXACT),
  POSITIONS_TOP3(BooleanFlag.TRUE, "positions_top3", "Keywords Top 3", Integer.class, UrlScope.EXACT),
  POSITIONS_TOP10(BooleanFlag.TRUE, "positions_top10", "Keywords Top 10", Integer.class, UrlScope.EXACT),
  TRAFFIC_TOP3(BooleanFlag.TRUE, "traffic_top3", "Traffic Top 3", Float.class, UrlScope.EXACT),
  TRAFFIC_TOP10(BooleanFlag.TRUE, "traffic_top10", "Traffic Top 10", Float.class, UrlScope.EXACT),
  COST_TOP3(BooleanFlag.TRUE, "cost_top3", "Value Top 3", Float.class, UrlScope.EXACT),
  COST_TOP10(BooleanFlag.TRUE, "cost_top10", "Value Top 10", Float.class, UrlScope.EXACT),

  /**
   * Deprecated twin of the group above at EXACT_HTTP_AND_HTTPS scope, with the same 30 API names,
   * labels and types.
   */
  REF_PAGES_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "refpages", "RefPages", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  PAGES_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "pages", "Pages", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  TEXT_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "text", "Text", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  IMAGE_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "image", "Image", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  SITEWIDE_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "sitewide", "Site Wide", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  NOT_SITEWIDE_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "not_sitewide", "Not Site Wide", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  CANONICAL_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "canonical", "Canonical", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  GOV_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "gov", "Gov", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  EDU_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "edu", "Edu", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  HTML_PAGES_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "html_pages", "Html Pages", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  LINKS_INTERNAL_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "links_internal", "Links Internal", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  LINKES_EXTERNAL_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "links_external", "Links External", Long.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  TWITTER_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "twitter", "Twitter", Integer.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  PINTEREST_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "pinterest", "Pinterest", Integer.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  GPLUS_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "gplus", "GPlus", Integer.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  FACEBOOK_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "facebook", "Facebook", Integer.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  FACEBOOK_LIKES_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "facebook_likes", "Facebook Likes", Integer.class,
                                      UrlScope.EXACT_HTTP_AND_HTTPS),
  FACEBOOK_SHARES_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "facebook_shares", "Facebook Shares", Integer.class,
                                       UrlScope.EXACT_HTTP_AND_HTTPS),
  FACEBOOK_COMMENTS_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "facebook_comments", "Facebook Comments", Integer.class,
                                         UrlScope.EXACT_HTTP_AND_HTTPS),
  FACEBOOK_CLICKS_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "facebook_clicks", "Facebook Clicks", Integer.class,
                                       UrlScope.EXACT_HTTP_AND_HTTPS),
  FACEBOOK_COMMENTS_BOX_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "facebook_comments_box", "Facebook Comments Box", Integer.class,
                                             UrlScope.EXACT_HTTP_AND_HTTPS),
  TOTAL_SHARES_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "total_shares", "Total Shares", Integer.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  /**
   * MEDIAN_SHARES_EXACT_AND_HTTPS has no HTTP in its name but holds UrlScope.EXACT_HTTP_AND_HTTPS
   * like its neighbours. Any code that builds constant names from a pattern and calls valueOf()
   * would not reach it under the patterned name.
   */
  MEDIAN_SHARES_EXACT_AND_HTTPS(BooleanFlag.TRUE, "median_shares", "Median Shares", Integer.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  POSITIONS_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "positions", "Keywords", Integer.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  POSITIONS_TOP3_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "positions_top3", "Keywords Top 3", Integer.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  POSITIONS_TOP10_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "positions_top10", "Keywords Top 10", Integer.class,
                                       UrlScope.EXACT_HTTP_AND_HTTPS),
  TRAFFIC_TOP3_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "traffic_top3", "Traffic Top 3", Float.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  TRAFFIC_TOP10_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "traffic_top10", "Traffic Top 10", Float.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  COST_TOP3_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "cost_top3", "Value Top 3", Float.class, UrlScope.EXACT_HTTP_AND_HTTPS),
  COST_TOP10_EXACT_HTTP_AND_HTTPS(BooleanFlag.TRUE, "cost_top10", "Value Top 10", Float.class, UrlScope.EXACT_HTTP_AND_HTTPS),

  /**
   * Deprecated SUB_DOMAINS group with 19 constants: the twelve link and page counts plus the seven
   * positions, traffic and cost fields. It has none of the social-share metrics.
   */
  REF_PAGES_SUB_DOMAINS(BooleanFlag.TRUE, "refpages", "RefPages", Long.class, UrlScope.SUB_DOMAINS),
  PAGES_SUB_DOMAINS(BooleanFlag.TRUE, "pages", "Pages", Long.class, UrlScope.SUB_DOMAINS),
  TEXT_SUB_DOMAINS(BooleanFlag.TRUE, "text", "Text", Long.class, UrlScope.SUB_DOMAINS),
  IMAGE_SUB_DOMAINS(BooleanFlag.TRUE, "image", "Image", Long.class, UrlScope.SUB_DOMAINS),
  SITEWIDE_SUB_DOMAINS(BooleanFlag.TRUE, "sitewide", "Site Wide", Long.class, UrlScope.SUB_DOMAINS),
  NOT_SITEWIDE_SUB_DOMAINS(BooleanFlag.TRUE, "not_sitewide", "Not Site Wide", Long.class, UrlScope.SUB_DOMAINS),
  CANONICAL_SUB_DOMAINS(BooleanFlag.TRUE, "canonical", "Canonical", Long.class, UrlScope.SUB_DOMAINS),
  GOV_SUB_DOMAINS(BooleanFlag.TRUE, "gov", "Gov", Long.class, UrlScope.SUB_DOMAINS),
  EDU_SUB_DOMAINS(BooleanFlag.TRUE, "edu", "Edu", Long.class, UrlScope.SUB_DOMAINS),
  HTML_PAGES_SUB_DOMAINS(BooleanFlag.TRUE, "html_pages", "Html Pages", Long.class, UrlScope.SUB_DOMAINS),
  LINKS_INTERNAL_SUB_DOMAINS(BooleanFlag.TRUE, "links_internal", "Links Internal", Long.class, UrlScope.SUB_DOMAINS),
  LINKES_EXTERNAL_SUB_DOMAINS(BooleanFlag.TRUE, "links_external", "Links External", Long.class, UrlScope.SUB_DOMAINS),
  POSITIONS_SUB_DOMAINS(BooleanFlag.TRUE, "positions", "Keywords", Integer.class, UrlScope.SUB_DOMAINS),
  POSITIONS_TOP3_SUB_DOMAINS(BooleanFlag.TRUE, "positions_top3", "Keywords Top 3", Integer.class, UrlScope.SUB_DOMAINS),
  POSITIONS_TOP10_SUB_DOMAINS(BooleanFlag.TRUE, "positions_top10", "Keywords Top 10", Integer.class, UrlScope.SUB_DOMAINS),
  TRAFFIC_TOP3_SUB_DOMAINS(BooleanFlag.TRUE, "traffic_top3", "Traffic Top 3", Float.class, UrlScope.SUB_DOMAINS),
  TRAFFIC_TOP10_SUB_DOMAINS(BooleanFlag.TRUE, "traffic_top10", "Traffic Top 10", Float.class, UrlScope.SUB_DOMAINS),
  COST_TOP3_SUB_DOMAINS(BooleanFlag.TRUE, "cost_top3", "Value Top 3", Float.class, UrlScope.SUB_DOMAINS),
  COST_TOP10_SUB_DOMAINS(BooleanFlag.TRUE, "cost_top10", "Value Top 10", Float.class, UrlScope.SUB_DOMAINS),

  /**
   * Deprecated DOMAIN group, identical in API names, labels and types to the deprecated
   * SUB_DOMAINS group.
   */
  REF_PAGES_DOMAIN(BooleanFlag.TRUE, "refpages", "RefPages", Long.class, UrlScope.DOMAIN),
  PAGES_DOMAIN(BooleanFlag.TRUE, "pages", "Pages", Long.class, UrlScope.DOMAIN),
  TEXT_DOMAIN(BooleanFlag.TRUE, "text", "Text", Long.class, UrlScope.DOMAIN),
  IMAGE_DOMAIN(BooleanFlag.TRUE, "image", "Image", Long.class, UrlScope.DOMAIN),
  SITEWIDE_DOMAIN(BooleanFlag.TRUE, "sitewide", "Site Wide", Long.class, UrlScope.DOMAIN),
  NOT_SITEWIDE_DOMAIN(BooleanFlag.TRUE, "not_sitewide", "Not Site Wide", Long.class, UrlScope.DOMAIN),
  CANONICAL_DOMAIN(BooleanFlag.TRUE, "canonical", "Canonical", Long.class, UrlScope.DOMAIN),
  GOV_DOMAIN(BooleanFlag.TRUE, "gov", "Gov", Long.class, UrlScope.DOMAIN),
  EDU_DOMAIN(BooleanFlag.TRUE, "edu", "Edu", Long.class, UrlScope.DOMAIN),
  HTML_PAGES_DOMAIN(BooleanFlag.TRUE, "html_pages", "Html Pages", Long.class, UrlScope.DOMAIN),
  LINKS_INTERNAL_DOMAIN(BooleanFlag.TRUE, "links_internal", "Links Internal", Long.class, UrlScope.DOMAIN),
  LINKES_EXTERNAL_DOMAIN(BooleanFlag.TRUE, "links_external", "Links External", Long.class, UrlScope.DOMAIN),
  POSITIONS_DOMAIN(BooleanFlag.TRUE, "positions", "Keywords", Integer.class, UrlScope.DOMAIN),
  POSITIONS_TOP3_DOMAIN(BooleanFlag.TRUE, "positions_top3", "Keywords Top 3", Integer.class, UrlScope.DOMAIN),
  POSITIONS_TOP10_DOMAIN(BooleanFlag.TRUE, "positions_top10", "Keywords Top 10", Integer.class, UrlScope.DOMAIN),
  TRAFFIC_TOP3_DOMAIN(BooleanFlag.TRUE, "traffic_top3", "Traffic Top 3", Float.class, UrlScope.DOMAIN),
  TRAFFIC_TOP10_DOMAIN(BooleanFlag.TRUE, "traffic_top10", "Traffic Top 10", Float.class, UrlScope.DOMAIN),
  COST_TOP3_DOMAIN(BooleanFlag.TRUE, "cost_top3", "Value Top 3", Float.class, UrlScope.DOMAIN),
  /**
   * The comma before the semicolon is legal in Java after the last enum constant. A further
   * constant can be added on a new line before the semicolon without touching this one.
   */
  COST_TOP10_DOMAIN(BooleanFlag.TRUE, "cost_top10", "Value Top 10", Float.class, UrlScope.DOMAIN),;

  /**
   * Never null for the declared constants: the four-argument constructor stores FALSE and every
   * five-argument call passes TRUE. Only isDeprecated() reads it.
   */
  private final BooleanFlag mDeprecated;
  /**
   * Not unique across constants, because the same value recurs once per scope group. Only the pair
   * of this and mRequestLevel picks out a single constant.
   */
  private final String mApiName;
  /**
   * Display label; it repeats across scope groups just as the API name does, so it cannot identify
   * a constant alone.
   */
  private final String mUserFacingName;
  /**
   * For every declared constant this is one of Float, Long, Integer or String. getDefaultValue()
   * branches on exactly these four classes.
   */
  private final Class<?> mColType;
  /**
   * Exposed through getRequestLevel() and printed by toString(), which is what tells apart
   * constants that share an API name.
   */
  private final UrlScope mRequestLevel;

  /**
   * Used by every non-deprecated constant; it fixes the flag to FALSE so those declarations need
   * only four arguments.
   */
  AhrefsMetricsItem(final String pApiName, final String pUserFacingName, final Class<?> pColType, UrlScope pRequestLevel) {
    mDeprecated = BooleanFlag.FALSE;
    mApiName = pApiName;
    mUserFacingName = pUserFacingName;
    mColType = pColType;
    mRequestLevel = pRequestLevel;
  }

  /**
   * Used by the deprecated groups, storing the flag as given. A constant declared here with
   * BooleanFlag.FALSE would behave the same as one built with the shorter constructor. The fields
   * are assigned in a different order from the other constructor, but each final field is still
   * set exactly once, as Java requires.
   */
  AhrefsMetricsItem(final BooleanFlag pDeprecated, final String pApiName, final String pUserFacingName, final Class<?> pColType,
                    UrlScope pRequestLevel) {
    mDeprecated = pDeprecated;
    mApiName = pApiName;
    mColType = pColType;
    mUserFacingName = pUserFacingName;
    mRequestLevel = pRequestLevel;
  }

  /**
   * Returns the raw API field name. It repeats across scopes, so it serves as a key only together
   * with getRequestLevel().
   */
  public final String id() {
    return mApiName;
  }

  /**
   * Label for display, for example "Keywords Top 3" for POSITIONS_TOP3 at every scope it appears
   * in.
   */
  public final String getUserFacingName() {
    return mUserFacingName;
  }

  /**
   * Class of this metric's values, used by getDefaultValue() below. For example TRAFFIC yields
   * Float, AHREFS_TOP yields Integer and TRAFFIC_TOP_BY_COUNTRY yields String.
   */
  public final Class<?> getColType() {
    return mColType;
  }

  /**
   * Creates a new AhrefsCostColumn around this constant on every call, typed as
   * AbstractColumnData. Two calls return distinct objects, so a caller that needs one shared
   * column must keep the first result.
   */
  public final AbstractColumnData toColumn() {
    return new AhrefsCostColumn(this);
  }

  /**
   * Objects.requireNonNull throws NullPointerException here rather than passing a null scope on to
   * the caller. Every declared constant supplies a UrlScope constant, so this can fire only if a
   * constant is added with null.
   */
  public final UrlScope getRequestLevel() {
    return Objects.requireNonNull(mRequestLevel);
  }

  /**
   * Compares by reference against BooleanFlag.TRUE, so any stored value other than that instance,
   * including FALSE, reads as not deprecated. The result is true for the four deprecated groups
   * and false for the five earlier groups.
   */
  public final boolean isDeprecated() {
    if (mDeprecated == BooleanFlag.TRUE) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns the zero of the column type so an empty cell can hold a value of the matching class.
   * For example, AHREFS_TOP gives Integer 0, TRAFFIC gives Float 0.0f, BACKLINKS_EXACT gives Long
   * 0L and TRAFFIC_TOP_BY_COUNTRY gives "". A column type outside these four would leave val null,
   * but no declared constant uses one.
   */
  public final Object getDefaultValue() {
    Object val = null;
    // Reference comparison of Class objects is exact here: Integer.class is one object. The
    // branches are mutually exclusive, so each constant takes at most one of them.
    if (this.mColType == Integer.class) {
      val = (Integer) 0;
    } else if (this.mColType == Float.class) {
      // The f suffix is required: a double literal cannot be cast to Float, and the boxed value
      // must be an instance of getColType().
      val = (Float) 0.0f;
    } else if (this.mColType == Long.class) {
      // Likewise the L suffix makes the literal a long; an int literal cannot be cast to Long.
      val = (Long) 0L;
    } else if (this.mColType == String.class) {
      // String columns get an empty string, not null, so a caller using this default for a
      // top-country cell always receives a String instance.
      val = "";
    }
    return val;
  }

  /**
   * Prints the API name, label and scope but leaves out the column type and deprecated flag.
   * Because it overrides Enum.toString(), code that needs the constant's declared name must call
   * name(); valueOf() still expects that name, not this text.
   */
  @Override
  public final String toString() {
    return "AhrefsMetricsItem [mApiName=" + mApiName + ", mUserFacingName=" + mUserFacingName + ", mRequestLevel=" + mRequestLevel
        + "]";
  }

}
