package seo.spider.columndata;

import java.util.List;

abstract class AbstractIndexedColumn extends id406866189 {
    private final int index;

    public AbstractIndexedColumn(int index, String name, String label, String description) {
        super(name, label, description, 100, true);
        this.index = index;
    }

    /**
     * Returns the items this column indexes into; the list must not be null, since its size is
     * read for every row.
     */
    abstract protected List<uk.co.mivotor.seospider.data.id990626564> id142006137(uk.co.mivotor.seospider.data.id995128248 record);

    @Override
    public Class<?> id1986286646() {
        return String.class;
    }

    @Override
    protected final Object id1986286646(uk.co.mivotor.seospider.data.id995128248 record) {
        String value = "";
        var items = id142006137(record);
        var context = record.id1986286646().id2017611188();
        // An index past the end of the list yields an empty string rather than an exception, so
        // rows with fewer items show a blank cell.
        if (index < items.size()) {
            value = seo.spider.seoelements.id1546695552.id1986286646(record, items.get(index), context).toString();
        }
        return value;
    }
}
