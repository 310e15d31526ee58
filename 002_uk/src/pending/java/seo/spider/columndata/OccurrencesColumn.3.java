package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;

public final class OccurrencesColumn extends AbstractColumnData {

    private final int index;

    public OccurrencesColumn(int index) {
        super("Occurrences", uk.co.mivotor.seospider.i18n.Messages.translate("table.column.occurrences"), 100);
        // The index is 1 based
        this.index = index - 1;
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(AbstractLink record) {
        // A missing key gives 0 rather than null, so the cell always holds a number.
        return record.id1546695552().getOrDefault(index, 0);
    }
}
