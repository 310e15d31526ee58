/*
 * Column for the HTML hreflang entry at a given zero-based number; the base class receives that
 * number and, through getSourceItems, the record's HTML hreflang list.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.i18n.Messages;

public final class HtmlHreflangColumnData extends IndexedStringColumn {

    public HtmlHreflangColumnData(int hreflangNumber) {
        super(hreflangNumber, nameFor(hreflangNumber), Messages.translate("table.column.html_hreflang_url",
                hreflangNumber + 1), Messages.translate("table.column.html_hreflang_url_basename"));
    }

    /**
     * Names are one-based: number 0 gives "HTML hreflang 1 URL", matching the translated label,
     * which also receives hreflangNumber + 1.
     */
    public static String nameFor(int i) {
        return "HTML hreflang " + (i + 1) + " URL";
    }

    @Override
    public final String getGroupName() {
        return "HTML hreflang";
    }

    @Override
    protected final List<LinkDetails> getSourceItems(AbstractLink source) {
        return source.getHtmlHreflangs();
    }
}
