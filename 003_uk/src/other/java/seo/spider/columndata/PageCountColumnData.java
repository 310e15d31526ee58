/*
 * Shows the URL of the nth HTTP rel="prev" link of a page, where n is the one-based column number.
 * For example, column 2 has the key "HTTP rel=\"prev\" 2" and reads list index 1, giving an empty
 * string when the page has fewer than two such links.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.RelPrevHttpLink;
import uk.co.mivotor.seospider.i18n.Messages;

public class PageCountColumnData extends AbstractColumnData {

    public static String getColumnName(int columnNo) {
        return "HTTP rel=\"prev\" " + columnNo;
    }

    private final int index;

    public PageCountColumnData(int columnNo, boolean visible) {
        super(getColumnName(columnNo),
                Messages.translate("table.column.rel_prev_http", columnNo),
                Messages.translate("table.column.rel_prev_http.base"), 500, visible);
        this.index = columnNo - 1;
    }

    public PageCountColumnData(int columnNo) {
        // Columns built with the one-argument constructor start visible.
        this(columnNo, true);
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(AbstractLink data) {
        String value = "";
        final List<RelPrevHttpLink> items = data.getRelPrevLinks();
        if (index < items.size()) {
            value = items.get(index).getUrl();
        }
        return value;
    }
}
