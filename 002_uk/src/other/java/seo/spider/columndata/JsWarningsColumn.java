/*
 * Integer column for JavaScript warnings. It looks up a code for the record through
 * id1575041401.id142006137 and shows that code's id142006137 count.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class JsWarningsColumn extends id406866189 {

    public JsWarningsColumn() {
        super("JS Warnings", uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.js_warning"), 76);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(id995128248 id) {
        Integer warningCount = null;
        var warningCode = uk.co.mivotor.seospider.d.id1575041401.id142006137(id);
        // The id1193039905.id1986286646 value is compared by identity and gives a null cell
        // instead of a count.
        if (warningCode != uk.co.mivotor.seospider.d.id1193039905.id1986286646) {
            warningCount = warningCode.id142006137();
        }
        return warningCount;
    }
}
