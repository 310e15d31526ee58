package seo.spider.columndata;

import java.util.Objects;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.cell.NullsFirstIntegerComparator;

/**
 * The Class AddressCell wraps a record for display in the address column and
 * provides the comparator used to sort it.
 */
public class AddressCell {

    /**
     * The wrapped record.
     */
    final AbstractLink data;

    /**
     * Instantiates a new address cell.
     *
     * @param data the non-null record to wrap
     */
    public AddressCell(AbstractLink data) {
        // Rejects null at construction so toString and the comparator can read data without
        // checks.
        this.data = Objects.requireNonNull(data);
    }

    /**
     * Gets the comparator used in the context of sorting.
     *
     * @return the comparator
     */
    public static NullsFirstIntegerComparator getComparator() {
        // Returns a new comparator each call; it holds no state.
        return new NullsFirstIntegerComparator();
    }

    /**
     * Returns the record's URL.
     *
     * @return the address
     */
    @Override
    public String toString() {
        return data.getUrl();
    }

}
