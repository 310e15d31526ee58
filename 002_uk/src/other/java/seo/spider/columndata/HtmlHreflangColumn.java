/*
 * Defines one column per HTML hreflang set. The set index is zero-based internally and shown
 * one-based in the header and title. The parent uses that set index to pick from the entries that
 * getEntries returns.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id990626564;
import uk.co.mivotor.seospider.data.id995128248;

public class HtmlHreflangColumn extends id1491090013 {

    public HtmlHreflangColumn(int hreflangSet) {
        super(hreflangSet,
                headerName(hreflangSet),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.html_hreflang", hreflangSet + 1),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.html_hreflang_basename"));
    }

    @Override
    public final String getName() {
        // Every instance returns the same name whatever its set, while headerName carries the
        // number.
        return "HTML hreflang";
    }

    public static String headerName(int hreflangSet) {
        // Set 0 gives "HTML hreflang 1", matching the translated title, which is also given
        // hreflangSet + 1.
        return "HTML hreflang " + (hreflangSet + 1);
    }

    @Override
    protected final List<id990626564> getEntries(id995128248 input) {
        return input.id1847847967();
    }

}
