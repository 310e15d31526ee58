/*
 * Shows the character length of the nth H2 heading of a page as an integer column, where n is the
 * one-based column number. For example, column 2 has the key "H2-2 Length" and reads the heading
 * at list index 1.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.i18n.Messages;

public final class H2LengthColumn extends H2Column2 {

    public static String getColumnName(int columnNo) {
        return "H2-" + columnNo + " Length";
    }

    private final int index;

    public H2LengthColumn(int columnNo, boolean visible) {
        super(getColumnName(columnNo),
              Messages.translate("table.column.h2_length", columnNo),
              Messages.translate("table.column.h2_length.base"), 100, visible);
        this.index = columnNo - 1;
    }

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected final Object computeValue(AbstractLink data) {
        //hide if H2 length not enabled (ON ENTIRE CRAWL!)
        boolean h2LengthEnabled = data.getOwner().getConfig().getExcludeManager().isH2LengthEnabled();
        // The flag comes from the config of the crawl that owns the row, so the column is empty
        // for every row of a crawl without H2 length.
        if (!h2LengthEnabled) {
            return null;
        }

        // Otherwise 0 if the heading does not exist
        Object value = 0;
        List<Heading> h2Headings = data.getH2Headings();
        if (index < h2Headings.size()) {
            // A page with one H2 heading gives 0 in column 2, because index 1 is not below the
            // list size of 1.
            value = h2Headings.get(index).getContent().length();
        }

        return value;
    }
}
