/*
 * String column of width 100 whose value is taken directly from the data object's id1473264848()
 * result.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class HttpVersionColumn extends id406866189 {

    public HttpVersionColumn() {
        super("HTTP Version",
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.httpversion"),
                100);
    }


    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }


    @Override
    protected final Object id1986286646(final id995128248 data) {
        // No null check, so id1473264848() must not return null for any row.
        return data.id1473264848().id1986286646();
    }
}
