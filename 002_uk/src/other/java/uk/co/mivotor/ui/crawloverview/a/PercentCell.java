package uk.co.mivotor.ui.crawloverview.a;

import uk.co.mivotor.utils.utils.id1822181302;

/**
 * A right-aligned table cell which shows a percentage.
 */
public final class PercentCell<T>
    extends RightAlignedCell<T> {

    /**
     * Shows the value followed by a percent sign.
     */
    @Override
    protected final void updateItem(final Number item, final boolean empty) {
        super.updateItem(item, empty);

        if (empty || item == null) {
            this.setText(null);
        } else {
            // The value is formatted with a shared number format and then gets "%". The value is
            // not scaled, so 12.5 displays as "12.5%".
            this.setText(id1822181302.id234677204.format(item) + "%");
        }
    }
}
