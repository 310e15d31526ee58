/*
 * Hreflang URL column for one 0-based hreflang slot. It supplies the superclass with the HTML
 * hreflang list from sd.id1847847967() and the group label "HTML hreflang".
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id990626564;
import uk.co.mivotor.seospider.data.id995128248;

public final class HtmlHreflangUrlColumn extends id896187477
{
    public HtmlHreflangUrlColumn(int hreflang)
    {
        super(hreflang,
            columnName(hreflang),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.html_hreflang_url", hreflang + 1),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.html_hreflang_url_basename"));
    }

    /**
     * The name is 1-based, so slot 0 gives "HTML hreflang 1 URL"; the constructor reuses this
     * method, so both always match.
     */
    public static String columnName(int hreflang)
    {
        return "HTML hreflang " + (hreflang + 1) + " URL";
    }

    @Override
    public String id2017611188()
    {
        return "HTML hreflang";
    }

    @Override
    protected List<id990626564> id142006137(final id995128248 sd)
    {
        return sd.id1847847967();
    }
}
