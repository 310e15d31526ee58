/*
 * Integer column for JS unique external outlinks, filled from the row's id1922569416 data.
 */
package seo.spider.columndata;

public final class JsUniqueExternalOutlinksColumnData extends id406866189 {

    public JsUniqueExternalOutlinksColumnData() {
        super("JS Unique External Outlinks", uk.co.mivotor.seospider.w.id1986286646.
                id1986286646("table.column.js_unique_external_outlinks"), 180);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(uk.co.mivotor.seospider.data.id995128248 data) {
        final boolean hasRenderedContent;
        // Returns null rather than zero when the flag id2017611188 read through the row is off, so
        // such cells stay blank.
        return (hasRenderedContent = data.id1986286646().id1432038781()
                .id142006137().id2017611188()) ?
                data.id1922569416().id234677204() :
                null;
    }
}
