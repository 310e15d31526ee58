/*
 * Base for a column that shows one entry, picked by a fixed position, from a per-record list the
 * subclass supplies through id142006137. The cell text is HreflangValidator's result for that
 * entry and the owner's URL store, as a string.
 */
package seo.spider.columndata;

import java.util.List;

abstract class AbstractIndexedColumn extends AbstractColumnData {
    private final int index;

    public AbstractIndexedColumn(int index, String name, String label, String description) {
        super(name, label, description, 100, true);
        this.index = index;
    }

    abstract protected List<uk.co.mivotor.seospider.data.LinkDetails> id142006137(uk.co.mivotor.seospider.data.AbstractLink record);

    @Override
    public Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object setVisible(uk.co.mivotor.seospider.data.AbstractLink record) {
        String value = "";
        var items = id142006137(record);
        var context = record.getOwner().getUrlStore();
        // The cell stays empty when the list is too short: with index 2 and two entries it shows
        // "" rather than throwing.
        if (index < items.size()) {
            value = seo.spider.seoelements.HreflangValidator.id1986286646(record, items.get(index), context).toString();
        }
        return value;
    }
}
