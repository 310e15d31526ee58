/*
 * Confirmation-status column for one 0-based HTTP hreflang slot. The superclass reads its entries
 * from sd.id476788963() and groups it under "HTTP hreflang".
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id990626564;
import uk.co.mivotor.seospider.data.id995128248;

public final class HttpHreflangConfirmationStatusColumn extends id1702790497
{
    public HttpHreflangConfirmationStatusColumn(int hreflang)
    {
        super(hreflang,
            "HTTP hreflang " + (hreflang + 1) + " Confirmation Status",
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.http_hreflang_confirmation_status", hreflang + 1),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.http_hreflang_confirmation_status_basename"));
    }

    @Override
    public String id2017611188()
    {
        return "HTTP hreflang";
    }

    @Override
    protected List<id990626564> id142006137(final id995128248 sd)
    {
        return sd.id476788963();
    }
}
