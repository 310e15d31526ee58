/*
 * Defines the numbered "HTTP hreflang N URL" columns, which read the same id476788963 list as
 * HttpHreflangColumn and show one entry's id499292051 text.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id990626564;
import uk.co.mivotor.seospider.data.id995128248;

public final class HttpHreflangUrlColumn extends IndexedListColumn {

    public HttpHreflangUrlColumn(final int columnNumber) {
        super(columnNumber, HttpHreflangUrlColumn.id1986286646(columnNumber),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.http_hreflang_url", Integer.valueOf(columnNumber + 1)),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.http_hreflang_url_basename"));
    }

    public static String id1986286646(final int columnNumber) {
        // For columnNumber 0 this gives "HTTP hreflang 1 URL", matching the one-based number
        // passed to the header translation.
        return "HTTP hreflang " + (columnNumber + 1) + " URL";
    }

    @Override
    public final String id2017611188() {
        return "HTTP hreflang";
    }

    @Override
    protected final List<id990626564> items(final id995128248 u) {
        // Must not return null, since IndexedListColumn calls size() on the result.
        return u.id476788963();
    }
}
