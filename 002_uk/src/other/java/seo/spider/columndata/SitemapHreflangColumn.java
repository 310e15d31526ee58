/*
 * Defines the numbered sitemap hreflang columns. Each instance takes a zero-based index, shows it
 * one-based in its name and label, and reads its values from the row's list.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id990626564;
import uk.co.mivotor.seospider.data.id995128248;

public class SitemapHreflangColumn extends id1491090013 {

    /**
     * The index is zero-based, so i = 0 produces the column named "Sitemap hreflang 1".
     */
    public SitemapHreflangColumn(int i) {
        super(i,
                sitemapHreflangName(i),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.sitemap_hreflang", i + 1),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.sitemap_hreflang_basename"));
    }

    @Override
    public final String id2017611188() {
        return "Sitemap hreflang";
    }

    public static String sitemapHreflangName(int i) {
        // The name is shared with callers, so it must match the label built in the constructor.
        return "Sitemap hreflang " + (i + 1);
    }

    /**
     * The whole list is returned, and the base class uses the index to select an entry.
     */
    @Override
    protected final List<id990626564> id142006137(id995128248 row) {
        return row.id716821529();
    }
}
