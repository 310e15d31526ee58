/*
 * Defines the numbered rel="next" columns, each showing the id499292051 text of one id1152718549
 * entry from the row's id572319816 list, or an empty string when the list is shorter.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id1152718549;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Displays rel next information. The column number starts at 1.
 */
public class RelNextHtmlColumn extends id406866189 {

    private final int index;

    public RelNextHtmlColumn(final int columnNumber, final boolean enabledByDefault) {
        super(RelNextHtmlColumn.id1986286646(columnNumber),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.rel_next_html", Integer.valueOf(columnNumber)),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.rel_next_html.base"),
                500, enabledByDefault);
        // Column 1 reads element 0. A column number of 0 gives index -1, which fails on get for
        // any non-empty list.
        this.index = columnNumber - 1;
    }

    public RelNextHtmlColumn(final int columnNumber) {
        // Same as passing true for enabledByDefault.
        this(columnNumber, true);
    }

    public static String id1986286646(int i) {
        return "rel=\"next\" " + i;
    }

    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }

    @Override
    protected final Object id1986286646(final id995128248 u) {
        String data = "";
        final List<id1152718549> relNexts = u.id572319816();
        if (index < relNexts.size()) {
            data = relNexts.get(index).id499292051();
        }

        return data;
    }


}
