package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Abstract class for a column which uses an individual column for each index.
 */
// Template class
abstract public class AbstractNumberedColumn extends AbstractColumnData {
    private int index;

    protected AbstractNumberedColumn(
            // The format for the column ID, intended to be used with String.format
            String columnIdFormat,
            // The translation key for the column name, formatted with the number
            String columnNameWithoutNumber,
            int number
    ) {
        super(String.format(columnIdFormat, number),
                uk.co.mivotor.seospider.i18n.Messages.translate(columnNameWithoutNumber, number),
                columnNameWithoutNumber,
                // The column width
                135,
                // Column visible
                true);
        // Number 1 reads key 0, the first sorted key.
        this.index = number - 1;
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    abstract protected String id142006137(AbstractLink record);

    @Override
    protected final Object setVisible(AbstractLink record) {
        String format = null;
        // Ensure feature is enabled to show data
        if (record.getOwner().getConfig().getCrawlConfig().id1717234228()) {
            var inlineElementKey = uk.co.mivotor.seospider.data.CanonicalLinks.id142006137(record);
            // Keys are mapped in the order the lookup returns them, so the order of that list
            // decides which element each numbered column shows.
            List<Integer> sortedInlineElementKeys = inlineElementKey.stream().map(
                    uk.co.mivotor.seospider.data.AbstractGenericLink::id1434253325).toList();
            final AbstractLink data;
            // A number past the key count, or a key with no stored record, leaves the cell null.
            if (index < sortedInlineElementKeys.size() &&
                (data = record.getOwner().getUrlStore().id142006137().get(
                        sortedInlineElementKeys.get(index))) != null) {
                format = id142006137(data);
            }
        }
        return format;
    }
}
