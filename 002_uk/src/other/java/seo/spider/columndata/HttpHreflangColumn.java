/*
 * Defines the numbered "HTTP hreflang N" columns, built on id1491090013 with a zero-based column
 * number and fed from the row's id476788963 list.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id990626564;
import uk.co.mivotor.seospider.data.id995128248;

public class HttpHreflangColumn extends id1491090013 {

    public HttpHreflangColumn(final int columnNumber) {
        super(columnNumber, HttpHreflangColumn.id1986286646(columnNumber),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.http_hreflang", Integer.valueOf(columnNumber + 1)),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.http_hreflang_basename"));
    }

    @Override
    public final String id2017611188() {
        return "HTTP hreflang";
    }

    /**
     * Converts a zero-based number to the one-based name, e.g. 0 gives "HTTP hreflang 1". The
     * constructor uses it for the internal name.
     */
    public static String id1986286646(int i) {
        return "HTTP hreflang " + (i + 1);
    }

    @Override
    protected final List<id990626564> id142006137(final id995128248 u) {
        return u.id476788963();
    }

}
