package seo.spider.columndata;

import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.id995128248;

public class H1Column extends id234677204 {

    private int index;

    public H1Column(int index, boolean visible) {
        super("H1-" + index, uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.h1", index),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.h1.base"), 400, visible);
        // The index is 1 based
        this.index = index - 1;
    }

    public H1Column(int index) {
        this(index, true);
    }

    /**
     * Must match the column id built in the constructor.
     */
    public static String headingName(int index) {
        return "H1-" + index;
    }

    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }

    @Override
    protected final Object id1986286646(id995128248 record) {
        String value = "";
        var headings = record.id1310657467();
        // Pages with fewer H1 headings show an empty string, not null.
        if (index < headings.size()) {
            value = ((Heading) headings.get(index)).id1986286646();
        }
        return value;
    }
}
