/*
 * Defines the numbered "HTML hreflang N Confirmation Status" columns, each reading one position
 * from a row's list of LinkDetails through IndexedSeoElementColumn.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Shows the confirmation status for "HTML hreflang 1 Confirmation Status",
 * "HTML hreflang 2 Confirmation Status", etc.
 */
public final class HtmlHreflangConfirmationStatusColumn extends IndexedSeoElementColumn {

    public HtmlHreflangConfirmationStatusColumn(final int columnNumber) {
        // columnNumber is zero-based while the labels are one-based, e.g. 0 gives "HTML hreflang 1
        // Confirmation Status".
        super(columnNumber, String.format("HTML hreflang %d Confirmation Status", columnNumber + 1),
                uk.co.mivotor.seospider.i18n.Messages.translate("table.column.html_hreflang_confirmation_status", Integer.valueOf(columnNumber + 1)),
                uk.co.mivotor.seospider.i18n.Messages.translate("table.column.html_hreflang_confirmation_status_basename"));
    }

    @Override
    public final String id2017611188() {
        return "HTML hreflang";
    }

    @Override
    protected final List<LinkDetails> markDynamic(final AbstractLink u) {
        // The list comes from id1847847967 on the row and is handed to the superclass together
        // with the column number.
        return u.id1847847967();
    }

}
