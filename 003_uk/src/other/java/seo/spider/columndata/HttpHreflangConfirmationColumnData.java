/*
 * Confirmation status column for one HTTP hreflang entry, chosen by a zero-based index and named
 * one-based, so index 2 is "HTTP hreflang 3 Confirmation Status". It groups under "HTTP hreflang"
 * and gives the parent the link's HTTP hreflangs as source items.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.i18n.Messages;

public final class HttpHreflangConfirmationColumnData extends IndexedSeoElementColumn {

    public HttpHreflangConfirmationColumnData(int idx) {
        super(idx,
              "HTTP hreflang " + (idx + 1) + " Confirmation Status",
              Messages.translate("table.column.http_hreflang_confirmation_status", idx + 1),
              Messages.translate("table.column.http_hreflang_confirmation_status_basename"));
    }

    @Override
    public String getGroupName() {
        return "HTTP hreflang";
    }

    @Override
    protected List<LinkDetails> getSourceItems(AbstractLink data) {
        return data.getHttpHreflangs();
    }
}
