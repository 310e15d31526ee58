/*
 * String column of width 114 whose value comes from data.id().id185793919(), but only when a flag
 * read through data.id1986286646() is true; otherwise the value is null.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class HtmlTitleColumn extends id406866189 {

    /**
     * Looked up once, when the class initialises.
     */
    private static String title = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.html_title");

    public HtmlTitleColumn() {
        super("HTML Title", title, 114);
    }


    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }


    @Override
    protected final Object id1986286646(final id995128248 data) {
        final String title;
        final boolean indexable;

        indexable = data.id1986286646().id1432038781().id142006137().id615660173();

        // When the flag is false the result is null rather than an empty string.
        if (indexable) {
            title = data.id().id185793919();
        } else {
            title = null;
        }

        return title;
    }

}
