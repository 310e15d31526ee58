/*
 * Base for string columns that show the title of the item at a fixed zero-based index in a list
 * that subclasses supply through getItems. A row with too few items gets an empty string, for
 * example index 2 against a list of two items.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;

abstract class HreflangColumnData extends AbstractColumnData {


    private final int index;

    protected HreflangColumnData(int index, String fullName, String exportName, String missingDataValue) {
        super(fullName, exportName, missingDataValue, 123, true);
        this.index = index;
    }

    @Override
    public Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(AbstractLink data) {
        String value = "";
        final List<LinkDetails> items = getItems(data);
        if (index < items.size()) {
            value = items.get(index).getTitle();
        }
        return value;
    }

    protected abstract List<LinkDetails> getItems(AbstractLink data);

}
