/*
 * Shows the text of one H1 heading per row, chosen by a fixed column number, so several of these
 * columns list a page's H1s side by side in list order.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.i18n.Messages;

public class H1Column2 extends AbstractH1Column {

    /**
     * Builds the column key from the same number the constructor uses to pick the heading, so
     * getColumnName(2) gives "H1-2" and reads the second H1.
     */
    public static String getColumnName(int columnNo) {
        return "H1-" + columnNo;
    }

    private int index;

    public H1Column2(int columnNo, boolean visible) {
        super(getColumnName(columnNo),
              Messages.translate("table.column.h1", columnNo),
              Messages.translate("table.column.h1.base"), 400, visible);
        // One-based column number. "H1-1" is the first H1 on the page.
        this.index = columnNo - 1;
    }

    /**
     * Shorthand that creates the column visible.
     */
    public H1Column2(int columnNo) {
        this(columnNo, true);
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink data) {
        String value = "";
        final List<Heading> h1Headings = data.getH1Headings();
        if (index < h1Headings.size()) {
            // Pages with fewer H1s show an empty string in this column.
            value = h1Headings.get(index).getContent();
        }
        return value;
    }
}
