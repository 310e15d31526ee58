/*
 * A right-aligned table cell that shows its number formatted with NumberFormats.DEFAULT, and shows
 * no text when the cell is empty or the value is null.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Table cell that contains a formatted number.
 */
public final class NumberCell<T> extends RightAlignedNumberCell<T>
{
    /** {@inheritDoc} */
    @Override
    protected final void updateItem(final Number number, final boolean empty)
    {
        // The super call comes first so the cell's empty and item state is current before the text
        // is set.
        super.updateItem(number, empty);

        if ((empty) || (number == null))
        {
            setText(null);
        }
        else
        {
            setText(NumberFormats.DEFAULT.format(number));
        }
    }
}
