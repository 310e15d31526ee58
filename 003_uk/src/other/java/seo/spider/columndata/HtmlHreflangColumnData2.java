/*
 * Hreflang column for one zero-based index whose name and title show the index plus one, so index
 * 0 is "HTML hreflang 1". It groups under "HTML hreflang" and gives the parent the link's rel
 * attributes as the hreflang list.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.i18n.Messages;

public class HtmlHreflangColumnData2 extends AbstractHtmlHreflangColumnData {

    public HtmlHreflangColumnData2(int idx) {
        super(idx,
              hreflangName(idx),
              Messages.translate("table.column.html_hreflang", idx + 1),
              Messages.translate("table.column.html_hreflang_basename"));
    }

    @Override
    public final String getGroupName() {
        return "HTML hreflang";
    }

    public static String hreflangName(int idx) {
        return "HTML hreflang " + (idx + 1);
    }

    @Override
    protected final List<LinkDetails> getHreflangs(AbstractLink data) {
        return data.getRelAttributes();
    }
}
