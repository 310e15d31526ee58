/*
 * Defines the address column, which wraps each record in an AddressCell so the cell text is the
 * record URL and sorting uses the comparator AddressCell supplies.
 */
package seo.spider.columndata;

import java.util.Comparator;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public class AddressColumnData extends AbstractColumnData {

    public AddressColumnData() {
        super("Address", Messages.translate("table.column.address"), 500);
    }

    @Override
    public final Class<?> getValueType() {
        return AddressCell.class;
    }

    @Override
    protected final Object computeValue(AbstractLink p) {
        return new AddressCell(p);
    }

    @Override
    public final Comparator<AddressCell> getComparator() {
        return AddressCell.getComparator();
    }

    /**
     * Returning true makes this the default search column; the base class returns false for every
     * other column.
     */
    @Override
    public final boolean isDefaultSearchColumn2() {
        return true;
    }
}
