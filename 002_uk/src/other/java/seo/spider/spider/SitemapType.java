/*
 * Root-element kinds that detectType reports; NULL covers any other root or none.
 */
package seo.spider.spider;

enum SitemapType {
	SITEMAP,
	SITEMAP_INDEX,
	NULL
}
