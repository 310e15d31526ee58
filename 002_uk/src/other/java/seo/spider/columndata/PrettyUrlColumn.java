/*
 * String column of width 500 whose value is the data object's id1193039905() result, passed
 * through unchanged.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class PrettyUrlColumn extends id406866189 {

    public PrettyUrlColumn() {
        super("Pretty URL",
              uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.pretty_url"),
              500);
    }


    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }


    @Override
    protected final Object id1986286646(final id995128248 data) {
        return data.id1193039905();
    }
}
