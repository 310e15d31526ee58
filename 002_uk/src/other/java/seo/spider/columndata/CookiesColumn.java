/*
 * Integer column giving the size of the record's id823666721().id1986286646() collection. It is
 * filled only when the config flag id431726276 is set; otherwise the cell is null rather than
 * zero.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class CookiesColumn extends id406866189 {

    public CookiesColumn() {
        super("Cookies", uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.cookies"), 100);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(id995128248 id) {
        Integer count = null;
        if (id.id1986286646().id1432038781().id142006137().id431726276()) {
            count = id.id823666721().id1986286646().size();
        }
        return count;
    }
}
