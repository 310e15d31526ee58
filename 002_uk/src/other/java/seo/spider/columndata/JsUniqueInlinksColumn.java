/*
 * Supplies an Integer-typed table column whose cell value is a count looked up in crawl storage by
 * the row's key, but only while a flag in the row's configuration is set.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.id499292051;

public final class JsUniqueInlinksColumn extends id406866189 {

    public JsUniqueInlinksColumn() {
        super("JS Unique Inlinks", uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.js_unique_inlinks"), 100);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(id995128248 row) {
        final boolean usePageQueue = row.id1986286646().id1432038781().id142006137().id896187477();
        final id499292051 storage = row.id1986286646().id1491090013();
        // A cleared flag yields null rather than zero, and in that case the storage lookup is
        // never called.
        return usePageQueue ? storage.id1986286646(row.id945878610()).id185793919() : null;
    }
}
