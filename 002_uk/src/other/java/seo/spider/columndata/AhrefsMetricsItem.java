package seo.spider.columndata;

import uk.co.mivotor.seospider.api.a.RequestLevel;

/**
 * Represents all the ahrefs data available.
 *
 */
public enum AhrefsMetricsItem {

	/**
	 * Exact URL backlinks count
	 */
	BACKLINKS_EXACT("backlinks", "Backlinks", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL refdomains count
	 */
	REFDOMAINS_EXACT("refdomains", "RefDomains", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL ahrefs rank
	 */
	AHREFS_RANK_EXACT("ahrefs_rank", "URL Rating", Integer.class, RequestLevel.EXACT, RequesterType.AHREFS_RANK),
	/**
	 * Exact URL refpages count
	 */
	REF_PAGES_EXACT("refpages", "RefPages", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL pages count
	 */
	PAGES_EXACT("pages", "Pages", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL text count
	 */
	TEXT_EXACT("text", "Text", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL image count
	 */
	IMAGE_EXACT("image", "Image", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL sitewide count
	 */
	SITEWIDE_EXACT(Flag.TRUE, "sitewide", "Site Wide", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL not sitewide count
	 */
	NOT_SITEWIDE_EXACT(Flag.TRUE, "not_sitewide", "Not Site Wide", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL nofollow count
	 */
	NO_FOLLOW_EXACT("nofollow", "NoFollow", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL dofollow count
	 */
	DO_FOLLOW_EXACT("dofollow", "DoFollow", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL redirect count
	 */
	REDIRECT_EXACT("redirect", "Redirect", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL canonical count
	 */
	CANONICAL_EXACT("canonical", "Canonical", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL gov count
	 */
	GOV_EXACT("gov", "Gov", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL edu count
	 */
	EDU_EXACT("edu", "Edu", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL HTML pages count
	 */
	HTML_PAGES_EXACT("html_pages", "Html Pages", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL internal links count
	 */
	LINKS_INTERNAL_EXACT("links_internal", "Links Internal", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL external links count
	 */
	LINKES_EXTERNAL_EXACT("links_external", "Links External", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL referring domains class C count
	 */
	REFCLASS_C_EXACT("refclass_c", "Ref Class C", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL referring ips count
	 */
	REF_IPS_EXACT("refips", "RefIps", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL linked root domains count
	 */
	LINKED_ROOT_DOMAINS_EXACT("linked_root_domains", "Linked Root Domains", Long.class, RequestLevel.EXACT, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL twitter count
	 */
	TWITTER_EXACT(Flag.TRUE,"twitter", "Twitter", Integer.class, RequestLevel.EXACT, RequesterType.PAGE_INFO),
	/**
	 * Exact URL pinterest count
	 */
	PINTEREST_EXACT(Flag.TRUE,"pinterest", "Pinterest", Integer.class, RequestLevel.EXACT, RequesterType.PAGE_INFO),
	/**
	 * Exact URL google plus count
	 */
	GPLUS_EXACT(Flag.TRUE,"gplus", "GPlus", Integer.class, RequestLevel.EXACT, RequesterType.PAGE_INFO),
	/**
	 * Exact URL facebook count
	 */
	FACEBOOK_EXACT(Flag.TRUE,"facebook", "Facebook", Integer.class, RequestLevel.EXACT, RequesterType.PAGE_INFO),
	/**
	 * Exact URL facebook likes count
	 */
	FACEBOOK_LIKES_EXACT(Flag.TRUE,"facebook_likes", "Facebook Likes", Integer.class, RequestLevel.EXACT, RequesterType.PAGE_INFO),
	/**
	 * Exact URL facebook shares count
	 */
	FACEBOOK_SHARES_EXACT(Flag.TRUE,"facebook_shares", "Facebook Shares", Integer.class, RequestLevel.EXACT, RequesterType.PAGE_INFO),
	/**
	 * Exact URL facebook comments count
	 */
	FACEBOOK_COMMENTS_EXACT(Flag.TRUE,"facebook_comments", "Facebook Comments", Integer.class, RequestLevel.EXACT, RequesterType.PAGE_INFO),
	/**
	 * Exact URL facebook clicks count
	 */
	FACEBOOK_CLICKS_EXACT(Flag.TRUE,"facebook_clicks", "Facebook Clicks", Integer.class, RequestLevel.EXACT, RequesterType.PAGE_INFO),
	/**
	 * Exact URL facebook comments box count
	 */
	FACEBOOK_COMMENTS_BOX_EXACT(Flag.TRUE,"facebook_comments_box", "Facebook Comments Box", Integer.class, RequestLevel.EXACT, RequesterType.PAGE_INFO),
	/**
	 * Exact URL total shares count
	 */
	TOTAL_SHARES_EXACT(Flag.TRUE,"total_shares", "Total Shares", Integer.class, RequestLevel.EXACT, RequesterType.PAGE_INFO),
	/**
	 * Exact URL median shares count
	 */
	MEDIAN_SHARES_EXACT(Flag.TRUE,"median_shares", "Median Shares", Integer.class, RequestLevel.EXACT, RequesterType.PAGE_INFO),
	/**
	 * Exact URL keywords position count
	 */
	POSITIONS("positions", "Keywords", Integer.class, RequestLevel.EXACT, RequesterType.POSITIONS_METRICS),
	/**
	 * Exact URL keywords top 3 count
	 */
	POSITIONS_TOP3("positions_top3", "Keywords Top 3", Integer.class, RequestLevel.EXACT, RequesterType.POSITIONS_METRICS),
	/**
	 * Exact URL keywords top 10 count
	 */
	POSITIONS_TOP10("positions_top10", "Keywords Top 10", Integer.class, RequestLevel.EXACT, RequesterType.POSITIONS_METRICS),
	/**
	 * Exact URL traffic count
	 */
	TRAFFIC("traffic", "Traffic", Float.class, RequestLevel.EXACT, RequesterType.POSITIONS_METRICS),
	/**
	 * Exact URL traffic top 3 count
	 */
	TRAFFIC_TOP3("traffic_top3", "Traffic Top 3", Float.class, RequestLevel.EXACT, RequesterType.POSITIONS_METRICS),
	/**
	 * Exact URL traffic top 10 count
	 */
	TRAFFIC_TOP10("traffic_top10", "Traffic Top 10", Float.class, RequestLevel.EXACT, RequesterType.POSITIONS_METRICS),
	/**
	 * Exact URL cost count
	 */
	COST("cost", "Value", Float.class, RequestLevel.EXACT, RequesterType.POSITIONS_METRICS),
	/**
	 * Exact URL cost top 3 count
	 */
	COST_TOP3("cost_top3", "Value Top 3", Float.class, RequestLevel.EXACT, RequesterType.POSITIONS_METRICS),
	/**
	 * Exact URL cost top 10 count
	 */
	COST_TOP10("cost_top10", "Value Top 10", Float.class, RequestLevel.EXACT, RequesterType.POSITIONS_METRICS),

	// ----------- EXACT HTTP HTTPS

	/**
	 * Exact URL backlinks count for both HTTP and HTTPS
	 */
	BACKLINKS_EXACT_HTTP_AND_HTTPS("backlinks", "Backlinks", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL refdomains count for both HTTP and HTTPS
	 */
	REFDOMAINS_EXACT_HTTP_AND_HTTPS("refdomains", "RefDomains", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL ahrefs rank for both HTTP and HTTPS
	 */
	AHREFS_RANK_HTTP_AND_HTTPS("ahrefs_rank", "URL Rating", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.AHREFS_RANK),
	/**
	 * Exact URL refpages count for both HTTP and HTTPS
	 */
	REF_PAGES_EXACT_HTTP_AND_HTTPS("refpages", "RefPages", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL pages count for both HTTP and HTTPS
	 */
	PAGES_EXACT_HTTP_AND_HTTPS("pages", "Pages", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL text count for both HTTP and HTTPS
	 */
	TEXT_EXACT_HTTP_AND_HTTPS("text", "Text", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL image count for both HTTP and HTTPS
	 */
	IMAGE_EXACT_HTTP_AND_HTTPS("image", "Image", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL sitewide count for both HTTP and HTTPS
	 * Deprecated
	 */
	SITEWIDE_EXACT_HTTP_AND_HTTPS(Flag.TRUE, "sitewide", "Site Wide", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL not sitewide count for both HTTP and HTTPS
	 * Deprecated
	 */
	NOT_SITEWIDE_EXACT_HTTP_AND_HTTPS(Flag.TRUE, "not_sitewide", "Not Site Wide", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL nofollow count for both HTTP and HTTPS
	 */
	NO_FOLLOW_EXACT_HTTP_AND_HTTPS("nofollow", "NoFollow", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL dofollow count for both HTTP and HTTPS
	 */
	DO_FOLLOW_EXACT_HTTP_AND_HTTPS("dofollow", "DoFollow", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL redirect count for both HTTP and HTTPS
	 */
	REDIRECT_EXACT_HTTP_AND_HTTPS("redirect", "Redirect", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL canonical count for both HTTP and HTTPS
	 */
	CANONICAL_EXACT_HTTP_AND_HTTPS("canonical", "Canonical", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL gov count for both HTTP and HTTPS
	 */
	GOV_EXACT_HTTP_AND_HTTPS("gov", "Gov", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL edu count for both HTTP and HTTPS
	 */
	EDU_EXACT_HTTP_AND_HTTPS("edu", "Edu", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL HTML pages count for both HTTP and HTTPS
	 */
	HTML_PAGES_EXACT_HTTP_AND_HTTPS("html_pages", "Html Pages", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL internal links count for both HTTP and HTTPS
	 */
	LINKS_INTERNAL_EXACT_HTTP_AND_HTTPS("links_internal", "Links Internal", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL external links count for both HTTP and HTTPS
	 */
	LINKES_EXTERNAL_EXACT_HTTP_AND_HTTPS("links_external", "Links External", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL referring domains class C count for both HTTP and HTTPS
	 */
	REFCLASS_C_EXACT_HTTP_AND_HTTPS("refclass_c", "Ref Class C", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL referring ips count for both HTTP and HTTPS
	 */
	REF_IPS_EXACT_HTTP_AND_HTTPS("refips", "RefIps", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL linked root domains count for both HTTP and HTTPS
	 */
	LINKED_ROOT_DOMAINS_EXACT_HTTP_AND_HTTPS("linked_root_domains", "Linked Root Domains", Long.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.METRICS_EXTENDED),
	/**
	 * Exact URL twitter count for both HTTP and HTTPS
	 * Deprecated
	 */
	TWITTER_EXACT_HTTP_AND_HTTPS(Flag.TRUE,"twitter", "Twitter", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.PAGE_INFO),
	/**
	 * Exact URL pinterest count for both HTTP and HTTPS
	 * Deprecated
	 */
	PINTEREST_EXACT_HTTP_AND_HTTPS(Flag.TRUE,"pinterest", "Pinterest", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.PAGE_INFO),
	/**
	 * Exact URL google plus count for both HTTP and HTTPS
	 * Deprecated
	 */
	GPLUS_EXACT_HTTP_AND_HTTPS(Flag.TRUE,"gplus", "GPlus", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.PAGE_INFO),
	/**
	 * Exact URL facebook count for both HTTP and HTTPS
	 * Deprecated
	 */
	FACEBOOK_EXACT_HTTP_AND_HTTPS(Flag.TRUE,"facebook", "Facebook", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.PAGE_INFO),
	/**
	 * Exact URL facebook likes count for both HTTP and HTTPS
	 * Deprecated
	 */
	FACEBOOK_LIKES_EXACT_HTTP_AND_HTTPS(Flag.TRUE,"facebook_likes", "Facebook Likes", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.PAGE_INFO),
	/**
	 * Exact URL facebook shares count for both HTTP and HTTPS
	 * Deprecated
	 */
	FACEBOOK_SHARES_EXACT_HTTP_AND_HTTPS(Flag.TRUE,"facebook_shares", "Facebook Shares", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.PAGE_INFO),
	/**
	 * Exact URL facebook comments count for both HTTP and HTTPS
	 * Deprecated
	 */
	FACEBOOK_COMMENTS_EXACT_HTTP_AND_HTTPS(Flag.TRUE,"facebook_comments", "Facebook Comments", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.PAGE_INFO),
	/**
	 * Exact URL facebook clicks count for both HTTP and HTTPS
	 * Deprecated
	 */
	FACEBOOK_CLICKS_EXACT_HTTP_AND_HTTPS(Flag.TRUE,"facebook_clicks", "Facebook Clicks", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.PAGE_INFO),
	/**
	 * Exact URL facebook comments box count for both HTTP and HTTPS
	 * Deprecated
	 */
	FACEBOOK_COMMENTS_BOX_EXACT_HTTP_AND_HTTPS(Flag.TRUE,"facebook_comments_box", "Facebook Comments Box", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.PAGE_INFO),
	/**
	 * Exact URL total shares count for both HTTP and HTTPS
	 * Deprecated
	 */
	TOTAL_SHARES_EXACT_HTTP_AND_HTTPS(Flag.TRUE,"total_shares", "Total Shares", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.PAGE_INFO),
	/**
	 * Exact URL median shares count for both HTTP and HTTPS
	 * Deprecated
	 */
	MEDIAN_SHARES_EXACT_AND_HTTPS(Flag.TRUE,"median_shares", "Median Shares", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.PAGE_INFO),
	/**
	 * Exact URL keywords position count for both HTTP and HTTPS
	 */
	POSITIONS_EXACT_HTTP_AND_HTTPS("positions", "Keywords", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.POSITIONS_METRICS),
	/**
	 * Exact URL keywords top 3 count for both HTTP and HTTPS
	 */
	POSITIONS_TOP3_EXACT_HTTP_AND_HTTPS("positions_top3", "Keywords Top 3", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.POSITIONS_METRICS),
	/**
	 * Exact URL keywords top 10 count for both HTTP and HTTPS
	 */
	POSITIONS_TOP10_EXACT_HTTP_AND_HTTPS("positions_top10", "Keywords Top 10", Integer.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.POSITIONS_METRICS),
	/**
	 * Exact URL traffic count for both HTTP and HTTPS
	 */
	TRAFFIC_EXACT_HTTP_AND_HTTPS("traffic", "Traffic", Float.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.POSITIONS_METRICS),
	/**
	 * Exact URL traffic top 3 count for both HTTP and HTTPS
	 */
	TRAFFIC_TOP3_EXACT_HTTP_AND_HTTPS("traffic_top3", "Traffic Top 3", Float.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.POSITIONS_METRICS),
	/**
	 * Exact URL traffic top 10 count for both HTTP and HTTPS
	 */
	TRAFFIC_TOP10_EXACT_HTTP_AND_HTTPS("traffic_top10", "Traffic Top 10", Float.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.POSITIONS_METRICS),
	/**
	 * Exact URL cost count for both HTTP and HTTPS
	 */
	COST_EXACT_HTTP_AND_HTTPS("cost", "Value", Float.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.POSITIONS_METRICS),
	/**
	 * Exact URL cost top 3 count for both HTTP and HTTPS
	 */
	COST_TOP3_EXACT_HTTP_AND_HTTPS("cost_top3", "Value Top 3", Float.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.POSITIONS_METRICS),
	/**
	 * Exact URL cost top 10 count for both HTTP and HTTPS
	 */
	COST_TOP10_EXACT_HTTP_AND_HTTPS("cost_top10", "Value Top 10", Float.class, RequestLevel.EXACT_HTTP_AND_HTTPS, RequesterType.POSITIONS_METRICS),

	// ------------------ SUB DOMAINS
	
	/**
	 * Sub domain backlinks count
	 */
	BACKLINKS_SUB_DOMAINS("backlinks", "Backlinks", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain refdomains count
	 */
	REFDOMAINS_SUB_DOMAINS("refdomains", "RefDomains", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain refpages count
	 */
	REF_PAGES_SUB_DOMAINS("refpages", "RefPages", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain pages count
	 */
	PAGES_SUB_DOMAINS("pages", "Pages", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain text count
	 */
	TEXT_SUB_DOMAINS("text", "Text", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain image count
	 */
	IMAGE_SUB_DOMAINS("image", "Image", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain sitewide count
	 */
	SITEWIDE_SUB_DOMAINS(Flag.TRUE, "sitewide", "Site Wide", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain not sitewide count
	 */
	NOT_SITEWIDE_SUB_DOMAINS(Flag.TRUE, "not_sitewide", "Not Site Wide", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain nofollow count
	 */
	NO_FOLLOW_SUB_DOMAINS("nofollow", "NoFollow", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain dofollow count
	 */
	DO_FOLLOW_SUB_DOMAINS("dofollow", "DoFollow", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain redirect count
	 */
	REDIRECT_SUB_DOMAINS("redirect", "Redirect", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain canonical count
	 */
	CANONICAL_SUB_DOMAINS("canonical", "Canonical", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain gov count
	 */
	GOV_SUB_DOMAINS("gov", "Gov", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain edu count
	 */
	EDU_SUB_DOMAINS("edu", "Edu", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain HTML pages count
	 */
	HTML_PAGES_SUB_DOMAINS("html_pages", "Html Pages", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain internal links count
	 */
	LINKS_INTERNAL_SUB_DOMAINS("links_internal", "Links Internal", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain external links count
	 */
	LINKES_EXTERNAL_SUB_DOMAINS("links_external", "Links External", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain referring domains class C count
	 */
	REFCLASS_C_SUB_DOMAINS("refclass_c", "Ref Class C", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain referring ips count
	 */
	REF_IPS_SUB_DOMAINS("refips", "RefIps", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain linked root domains count
	 */
	LINKED_ROOT_DOMAINS_SUB_DOMAINS("linked_root_domains", "Linked Root Domains", Long.class, RequestLevel.SUB_DOMAINS, RequesterType.METRICS_EXTENDED),
	/**
	 * Sub domain keywords position count
	 */
	POSITIONS_SUB_DOMAINS("positions", "Keywords", Integer.class, RequestLevel.SUB_DOMAINS, RequesterType.POSITIONS_METRICS),
	/**
	 * Sub domain keywords top 3 count
	 */
	POSITIONS_TOP3_SUB_DOMAINS("positions_top3", "Keywords Top 3", Integer.class, RequestLevel.SUB_DOMAINS, RequesterType.POSITIONS_METRICS),
	/**
	 * Sub domain keywords top 10 count
	 */
	POSITIONS_TOP10_SUB_DOMAINS("positions_top10", "Keywords Top 10", Integer.class, RequestLevel.SUB_DOMAINS, RequesterType.POSITIONS_METRICS),
	/**
	 * Sub domain traffic count
	 */
	TRAFFIC_SUB_DOMAINS("traffic", "Traffic", Float.class, RequestLevel.SUB_DOMAINS, RequesterType.POSITIONS_METRICS),
	/**
	 * Sub domain traffic top 3 count
	 */
	TRAFFIC_TOP3_SUB_DOMAINS("traffic_top3", "Traffic Top 3", Float.class, RequestLevel.SUB_DOMAINS, RequesterType.POSITIONS_METRICS),
	/**
	 * Sub domain traffic top 10 count
	 */
	TRAFFIC_TOP10_SUB_DOMAINS("traffic_top10", "Traffic Top 10", Float.class, RequestLevel.SUB_DOMAINS, RequesterType.POSITIONS_METRICS),
	/**
	 * Sub domain cost count
	 */
	COST_SUB_DOMAINS("cost", "Value", Float.class, RequestLevel.SUB_DOMAINS, RequesterType.POSITIONS_METRICS),
	/**
	 * Sub domain cost top 3 count
	 */
	COST_TOP3_SUB_DOMAINS("cost_top3", "Value Top 3", Float.class, RequestLevel.SUB_DOMAINS, RequesterType.POSITIONS_METRICS),
	/**
	 * Sub domain cost top 10 count
	 */
	COST_TOP10_SUB_DOMAINS("cost_top10", "Value Top 10", Float.class, RequestLevel.SUB_DOMAINS, RequesterType.POSITIONS_METRICS),

	// ------------------ DOMAIN

	/**
	 * Domain backlinks count
	 */
	BACKLINKS_DOMAIN("backlinks", "Backlinks", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain refdomains count
	 */
	REFDOMAINS_DOMAIN("refdomains", "RefDomains", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain domain rating count
	 */
	DOMAIN_RATING("domain_rating", "Domain Rating", Integer.class, RequestLevel.DOMAIN, RequesterType.DOMAIN_RATING),
	/**
	 * Domain ahrefs top count
	 */
	AHREFS_TOP("ahrefs_top", "Ahrefs Top", Integer.class, RequestLevel.DOMAIN, RequesterType.DOMAIN_RATING),
	/**
	 * Domain refpages count
	 */
	REF_PAGES_DOMAIN("refpages", "RefPages", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain pages count
	 */
	PAGES_DOMAIN("pages", "Pages", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain text count
	 */
	TEXT_DOMAIN("text", "Text", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain image count
	 */
	IMAGE_DOMAIN("image", "Image", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain sitewide count
	 */
	SITEWIDE_DOMAIN(Flag.TRUE, "sitewide", "Site Wide", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain not sitewide count
	 */
	NOT_SITEWIDE_DOMAIN(Flag.TRUE, "not_sitewide", "Not Site Wide", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain nofollow count
	 */
	NO_FOLLOW_DOMAIN("nofollow", "NoFollow", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain dofollow count
	 */
	DO_FOLLOW_DOMAIN("dofollow", "DoFollow", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain redirect count
	 */
	REDIRECT_DOMAIN("redirect", "Redirect", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain canonical count
	 */
	CANONICAL_DOMAIN("canonical", "Canonical", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain gov count
	 */
	GOV_DOMAIN("gov", "Gov", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain edu count
	 */
	EDU_DOMAIN("edu", "Edu", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain HTML pages count
	 */
	HTML_PAGES_DOMAIN("html_pages", "Html Pages", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain internal links count
	 */
	LINKS_INTERNAL_DOMAIN("links_internal", "Links Internal", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain external links count
	 */
	LINKES_EXTERNAL_DOMAIN("links_external", "Links External", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain referring domains class C count
	 */
	REFCLASS_C_DOMAIN("refclass_c", "Ref Class C", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain referring ips count
	 */
	REF_IPS_DOMAIN("refips", "RefIps", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain linked root domains count
	 */
	LINKED_ROOT_DOMAINS_DOMAIN("linked_root_domains", "Linked Root Domains", Long.class, RequestLevel.DOMAIN, RequesterType.METRICS_EXTENDED),
	/**
	 * Domain keywords position count
	 */
	POSITIONS_DOMAIN("positions", "Keywords", Integer.class, RequestLevel.DOMAIN, RequesterType.POSITIONS_METRICS),
	/**
	 * Domain keywords top 3 count
	 */
	POSITIONS_TOP3_DOMAIN("positions_top3", "Keywords Top 3", Integer.class, RequestLevel.DOMAIN, RequesterType.POSITIONS_METRICS),
	/**
	 * Domain keywords top 10 count
	 */
	POSITIONS_TOP10_DOMAIN("positions_top10", "Keywords Top 10", Integer.class, RequestLevel.DOMAIN, RequesterType.POSITIONS_METRICS),
	/**
	 * Domain traffic count
	 */
	TRAFFIC_DOMAIN("traffic", "Traffic", Float.class, RequestLevel.DOMAIN, RequesterType.POSITIONS_METRICS),
	/**
	 * Domain traffic top 3 count
	 */
	TRAFFIC_TOP3_DOMAIN("traffic_top3", "Traffic Top 3", Float.class, RequestLevel.DOMAIN, RequesterType.POSITIONS_METRICS),
	/**
	 * Domain traffic top 10 count
	 */
	TRAFFIC_TOP10_DOMAIN("traffic_top10", "Traffic Top 10", Float.class, RequestLevel.DOMAIN, RequesterType.POSITIONS_METRICS),
	/**
	 * Domain cost count
	 */
	COST_DOMAIN("cost", "Value", Float.class, RequestLevel.DOMAIN, RequesterType.POSITIONS_METRICS),
	/**
	 * Domain cost top 3 count
	 */
	COST_TOP3_DOMAIN("cost_top3", "Value Top 3", Float.class, RequestLevel.DOMAIN, RequesterType.POSITIONS_METRICS),
	/**
	 * Domain cost top 10 count
	 */
	COST_TOP10_DOMAIN("cost_top10", "Value Top 10", Float.class, RequestLevel.DOMAIN, RequesterType.POSITIONS_METRICS);

	/**
	 * Stored as a Flag rather than a boolean. It is set to Flag.FALSE by the five-argument
	 * constructor and taken as given by the six-argument one. Every constant built with Flag.TRUE
	 * is a sitewide or not_sitewide metric, or one of the PAGE_INFO share counts, at whatever
	 * request level it appears. This holds even where the Javadoc above the constant does not say
	 * "Deprecated".
	 */
	private final Flag mDeprecated;
	/**
	 * This value is not unique across constants. "backlinks", for example, appears once each for
	 * EXACT, EXACT_HTTP_AND_HTTPS, SUB_DOMAINS and DOMAIN. A constant can only be found from API
	 * data by pairing this name with mRequestLevel. Matching on the name alone returns whichever
	 * level comes first in declaration order.
	 */
	private final String mApiName;
	/**
	 * This is repeated across request levels in the same way as mApiName. For example, "Backlinks"
	 * is shared by four constants, so a label on its own cannot tell the levels apart.
	 */
	private final String mUserFacingName;
	/**
	 * This is the boxed type the value is held as. Link and page counts use Long. Ranks, ratings,
	 * keyword positions and share counts use Integer. Traffic and cost ("Value") use Float.
	 * Anything reading or sorting the column must expect that class, not a common numeric type.
	 */
	private final Class<?> mColType;
	/**
	 * This sets which request level the value is asked for. The exact levels carry "ahrefs_rank"
	 * but no "domain_rating" or "ahrefs_top". DOMAIN carries those two but no "ahrefs_rank".
	 * SUB_DOMAINS carries none of the three.
	 */
	private final RequestLevel mRequestLevel;
	/**
	 * This decides which kind of request fetches the value. Metrics that share a requester type
	 * and request level can be gathered together. Moving a constant to another requester type
	 * changes the request that must supply it.
	 */
	private final RequesterType mRequesterType;

	/**
	 * Constructor
	 * @param apiName the api name
	 * @param userFacingName the user facing name
	 * @param colType the column type
	 * @param requestLevel the request level
	 * @param requesterType the requester type
	 */
	AhrefsMetricsItem(final String apiName, final String userFacingName, final Class<?> colType, final RequestLevel requestLevel, final RequesterType requesterType) {
		// Constants built without a Flag argument are never deprecated.
		mDeprecated = Flag.FALSE;
		mApiName = apiName;
		mUserFacingName = userFacingName;
		mColType = colType;
		mRequestLevel = requestLevel;
		mRequesterType = requesterType;
	}

	/**
	 * Constructor with deprecated support
	 * @param isDeprecated is the column deprecated?
	 * @param apiName the api name
	 * @param userFacingName the user facing name
	 * @param colType the column type
	 * @param requestLevel the request level
	 * @param requesterType the requester type
	 */
	AhrefsMetricsItem(final Flag isDeprecated, final String apiName, final String userFacingName,
			final Class<?> colType, final RequestLevel requestLevel, final RequesterType requesterType) {
		// The caller's Flag is stored as given. isDeprecated reports true only when it is exactly
		// Flag.TRUE.
		mDeprecated = isDeprecated;
		mApiName = apiName;
		mUserFacingName = userFacingName;
		mColType = colType;
		mRequestLevel = requestLevel;
		mRequesterType = requesterType;
	}

	/**
	 * The name in the API request.
	 */
	public final String getApiName() {
		// This name is shared by the same metric at every request level. Use it together with
		// getRequestLevel() to identify a single constant.
		return mApiName;
	}

	/**
	 * The user facing name of the metric
	 * @return the user facing name
	 */
	public final String getUserFacingName() {
		// This is a display label and is not unique. The same label is used at every request
		// level, so a column header built from it alone cannot show which level it is.
		return mUserFacingName;
	}

	/**
	 * The field type.
	 */
	public final Class<?> getColType() {
		// Callers converting parsed values must produce an instance of this class, which is Long,
		// Integer or Float depending on the constant. Mixing them, for example putting a Long into
		// an Integer column, breaks type expectations downstream.
		return mColType;
	}

	/**
	 * The column definition of the ahrefs metric
	 * 
	 * @return the column definition
	 */
	public final ColumnDefinition columnDefinition() {
		// A new AhrefsColumnDefinition is built on every call rather than cached. Two calls for
		// the same constant return two distinct objects, so compare them by content, not by
		// reference.
		return new AhrefsColumnDefinition(this);
	}

	/**
	 * Returns the request level of the column
	 * @return the request level
	 */
	public final RequestLevel getRequestLevel() {
		// Together with getApiName() this identifies the constant. The four levels each repeat
		// most of the same API names.
		return mRequestLevel;
	}

	/**
	 * Returns the requester type of the column
	 * @return the requester type
	 */
	public final RequesterType getRequesterType() {
		// Constants sharing this type and a request level are served by the same kind of request.
		return mRequesterType;
	}

	/**
	 * Simple check to see if the ahref column is deprecated.
	 * @return true means the column is deprecated, false means the column is not deprecated yet
	 */
	public final boolean isDeprecated() {
		// This is an identity comparison against the Flag constant. Any value other than
		// Flag.TRUE, including Flag.FALSE, counts as not deprecated.
		if (mDeprecated == Flag.TRUE) {
			return true;
		}
		return false;
	}

	/**
	 * The output leaves out the deprecation flag and the column type. Two constants that differ
	 * only in those would print the same.
	 */
	@Override
	public final String toString() {
		return "AhrefsMetricsItem [mApiName=" + mApiName + ", mUserFacingName=" + mUserFacingName + ", mRequestLevel=" + mRequestLevel
				+ ", mRequesterType=" + mRequesterType + "]";
	}

}
