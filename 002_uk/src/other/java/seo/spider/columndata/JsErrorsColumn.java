/*
 * Integer column that shows the id1986286646 value of the id1193039905 record that id1575041401
 * returns for a row. JsDebugColumn and JsIssuesColumn use the same lookup with other accessors.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.d.id1193039905;
import uk.co.mivotor.seospider.d.id1575041401;
import uk.co.mivotor.seospider.data.id995128248;

public final class JsErrorsColumn extends id406866189 {

    public JsErrorsColumn() {
        super("JS Errors", uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.js_error"), 76);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(final id995128248 u) {
        Integer value = null;
        final id1193039905 issue;
        // Compared by reference with the constant id1193039905.id1986286646; when they match, the
        // cell is null.
        if ((issue = id1575041401.id142006137(u)) != uk.co.mivotor.seospider.d.id1193039905.id1986286646) {
            value = issue.id1986286646();
        }
        return value;
    }

}
