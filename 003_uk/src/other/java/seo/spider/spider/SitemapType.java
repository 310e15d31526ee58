package seo.spider.spider;

/**
 * Enum listing the different types of sitemap we can handle.
 */
enum SitemapType {
   /**
    * XML sitemap with a urlset root element.
    */
   SITEMAP,
   /**
    * XML sitemap index, list of {@link SitemapType#SITEMAP}.
    */
   SITEMAP_INDEX,
   /**
    * The XML is not a recognised sitemap.
    */
   NULL
}
