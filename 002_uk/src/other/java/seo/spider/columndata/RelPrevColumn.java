/*
 * One numbered column per rel="prev" entry. Column N shows id499292051() of the Nth element of
 * data.id387761128(), or an empty string when the list is shorter.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id1102471842;
import uk.co.mivotor.seospider.data.id995128248;

public class RelPrevColumn extends id406866189 {

    private final int mIndex;

    public RelPrevColumn(final int columnNumber, final boolean initVisible) {
        // Built the same way as relPrevName, so the two must change together.
        super("rel=\"prev\" " + columnNumber,
              uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.rel_prev_html", columnNumber),
              uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.rel_prev_html.base"),
              500,
              initVisible);
        // Converts the 1-based column number to a list index, so column 1 reads element 0.
        mIndex = columnNumber - 1;
    }


    /**
     * Shortcut that makes the column visible at start.
     */
    public RelPrevColumn(final int columnNumber) {
        this(columnNumber, true);
    }


    public static String relPrevName(final int columnNumber) {
        return "rel=\"prev\" " + columnNumber;
    }


    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }


    @Override
    protected final Object id1986286646(final id995128248 data) {
        String prev;
        final List<id1102471842> relPrev = data.id387761128();

        prev = "";

        // Example: column 1 with an empty list gives index 0, which is not below size 0, so the
        // cell stays empty.
        if (mIndex < relPrev.size()) {
            prev = relPrev.get(mIndex).id499292051();
        }
        return prev;
    }
}
