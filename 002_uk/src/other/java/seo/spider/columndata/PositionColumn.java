/*
 * Double column for search console position, formatted by a shared formatter. The one-argument
 * constructor lets callers choose whether it is visible on load.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class PositionColumn extends id406866189  {

    private static String POSITION = "Position";
    private static final String DESCRIPTION = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.position");

    public PositionColumn(boolean visibleOnLoad) {
        super(POSITION,
                DESCRIPTION,
                DESCRIPTION,
                100,
                visibleOnLoad);
    }

    public PositionColumn() {
        // With no argument the column is visible on load.
        this(true);
    }
    
    @Override
    public String formatValue(Object value) {
        return uk.co.mivotor.utils.V.id185793919.id1986286646.format(value);    
    }

    @Override
    public Class<?> getType() {
        return Double.class;
    }

    @Override
    protected Object getValue(id995128248 input) {
        Double position = seo.spider.google.searchconsole.id.id406866189(input);
        // The null check runs first, so unboxing for the -1 comparison is never done on null; both
        // null and -1 show as empty.
        if (position == null || position == -1) {
            return null;
        }
        return position;
    }
}
