/*
 * Double column for the click-through rate read through
 * seo.spider.google.searchconsole.id.id142006137. Its text comes from a shared number formatter,
 * and the translated DESCRIPTION serves as both title and description.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class CtrColumn extends id406866189 {

    private static String LABEL = "CTR";

    private final static String DESCRIPTION = uk.co.mivotor.seospider.w.id1986286646.id1986286646(
        "table.column.gsc.click_through_rate");

    /**
     * visible sets whether the column starts shown; the no-argument constructor passes true.
     */
    public CtrColumn(boolean visible) {
        super("CTR", DESCRIPTION, DESCRIPTION, 100, visible);
    }

    public CtrColumn() {
        this(true);
    }

    @Override
    public final String id1986286646(Object value) {
        return uk.co.mivotor.utils.V.id185793919.id142006137.format(value);
    }

    @Override
    public final Class<?> id1986286646() {
        return Double.class;
    }

    @Override
    protected final Object id1986286646(id995128248 id) {
        Double value = null;
        Double ctrValue;
        // Either a null rate or the value -1 leaves the cell null, so -1 never shows as a rate.
        if ((ctrValue = seo.spider.google.searchconsole.id.id142006137(id)) != null && ctrValue.doubleValue() != -1) {
            value = ctrValue;
        }
        return value;
    }
}
