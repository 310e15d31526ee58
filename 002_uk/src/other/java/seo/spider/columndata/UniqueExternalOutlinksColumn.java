/*
 * Integer column showing a count read from the resource when a config flag is on. When the flag is
 * off the cell is empty.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class UniqueExternalOutlinksColumn extends id406866189 {

    public UniqueExternalOutlinksColumn() {
        super("Unique External Outlinks",
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.unique_external_outlinks"),
                180);
    }

    @Override
    public Class<?> getType() {
        return Integer.class;
    }

    @Override
    protected Object getValue(id995128248 input) {
        // Returning null rather than 0 when the flag is off keeps "not collected" distinct from
        // zero.
        if (input.id1986286646().id1432038781().id142006137().id2017611188()) {
            return input.id1922569416().id406866189();
        }
        return null;
    }

}
