package seo.spider.spider;

/**
 * The sitemap type.
 */
enum SitemapType
{
	/**
	 * Sitemap.
	 */
	SITEMAP,
	
	/**
	 * Sitemap Index.
	 */
	SITEMAP_INDEX,
	
	/**
	 * Not a sitemap.
	 */
	NULL;
}
