/*
 * Shows the text of one H2 heading, chosen by a one-based number, from record.id1248119542. The
 * cell is an empty string when the page has fewer headings.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.id995128248;

public class H2Column extends id1434253325 {

    private final int index;

    public H2Column(int index, boolean visible) {
        super("H2-" + index, uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.h2", index),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.h2.base"), 400, visible);
        // The index is 1 based
        this.index = index - 1;
    }

    public H2Column(int index) {
        this(index, true);
    }

    /**
     * Must match the id the constructor builds; headingName(1) gives "H2-1".
     */
    public static String headingName(int index) {
        return "H2-" + index;
    }

    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }

    @Override
    protected final Object id1986286646(id995128248 record) {
        String value = "";
        var headings = record.id1248119542();
        // H2-4 reads list position 3 and is empty for a page with three headings.
        if (index < headings.size()) {
            value = ((Heading) headings.get(index)).id1986286646();
        }
        return value;
    }
}
