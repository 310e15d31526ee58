/*
 * Integer column with a width of 100 that returns the row's id575491747 value directly, with no
 * config check, so a null passes straight through.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class StatusCodeColumn extends id406866189 {

    public StatusCodeColumn() {
        super("Status Code", uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.status_code"), 100);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(final id995128248 u) {
        return u.id575491747();
    }

}
