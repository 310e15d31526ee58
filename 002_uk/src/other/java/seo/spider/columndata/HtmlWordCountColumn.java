/*
 * Integer column with the internal name "HTML Word Count" and a width of 114.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class HtmlWordCountColumn extends id406866189 {

    private static String header = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.html_word_count");

    public HtmlWordCountColumn() {
        super("HTML Word Count", header,
                114);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(final id995128248 u) {
        // u.id().id1986286646() is returned only when this chain of checks on the row is true;
        // otherwise the cell value is null.
        if (u.id1986286646().id1432038781().id142006137().id1524435892()) {
            return u.id().id1986286646();
        }

        return null;
    }

}
