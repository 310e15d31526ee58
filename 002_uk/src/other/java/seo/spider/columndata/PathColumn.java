/*
 * String column named "Path" whose value method never reads the row data.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * The Path column.
 */
public final class PathColumn extends id406866189
{
    /** The name. */
    private static String name = "Path";

    /** The label. */
    private static final String label = uk.co.mivotor.seospider.w.id1986286646.id1986286646("column.path");

    public PathColumn()
    {
        super(name, label, label, 400, true);
    }

    @Override
    public Class<?> id1986286646()
    {
        return String.class;
    }

    @Override
    protected Object id1986286646(final id995128248 sd)
    {
        // Returns null for every row.
        return null;
    }
}
