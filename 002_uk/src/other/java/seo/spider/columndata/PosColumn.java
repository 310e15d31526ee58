/*
 * Integer column named "Pos" with a width of 32, whose value method returns null for every row.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Row position column; it holds no data of its own.
 */
public final class PosColumn extends id406866189 {

    private static String label = "Pos";
    /**
     * Resolved once when the class loads, then passed as both the second and third constructor
     * arguments.
     */
    public static final String HEADER = uk.co.mivotor.utils.w.id142006137.id1986286646("table.column.pos");

    public PosColumn() {
        super(label, HEADER, HEADER, 32, true);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(final id995128248 u) {
        return null;
    }

}
