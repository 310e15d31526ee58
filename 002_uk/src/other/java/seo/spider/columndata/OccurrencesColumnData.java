/*
 * Integer column counting the entries in the row's id558649308 collection, so a row with none
 * shows 0.
 */
package seo.spider.columndata;

public final class OccurrencesColumnData extends id406866189 {

    public OccurrencesColumnData() {
        super("Occurrences", uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.occurrences"), 100);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(uk.co.mivotor.seospider.data.id995128248 data) {
        return data.id558649308().size();
    }
}
