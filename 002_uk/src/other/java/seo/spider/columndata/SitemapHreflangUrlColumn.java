/*
 * Hreflang URL column reading the sitemap hreflang entries of a URL; the index is zero-based, so
 * index 0 is named "Sitemap hreflang1 URL".
 */
package seo.spider.columndata;

import java.util.List;

public final class SitemapHreflangUrlColumn extends HreflangUrlColumn {
    public SitemapHreflangUrlColumn(final int index) {
        super(index, sitemapHreflangName(index),
            Messages.getString("table.column.sitemap_hreflang_url", index + 1),
            Messages.getString("table.column.sitemap_hreflang_url_basename"));
    }

    public static String sitemapHreflangName(final int index) {
        // No space goes before the number: index 2 gives "Sitemap hreflang3 URL".
        return "Sitemap hreflang" + (index + 1) + " URL";
    }

    @Override
    public String getPrefix() {
        return "Sitemap hreflang";
    }

    @Override
    protected List<HreflangEntry> getHreflangs(final CrawlUrl url) {
        return url.getSitemapHreflangs();
    }
}
