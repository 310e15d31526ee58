/*
 * Renders numeric values in a right-aligned cell as formatted percentages, clearing the text for
 * empty or null items.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Right-aligned percentage cell, rendered as {@code xx%}.
 */
public final class PercentCell<T> extends RightAlignedCell<T> {
    @Override
    protected final void updateItem(Number item, boolean empty) {
        super.updateItem(item, empty);
        // Table cells are reused, so the text must be cleared here or an empty cell would keep a
        // previous row's value.
        if (empty || item == null) {
            setText(null);
        } else {
            setText(NumberFormat.TWO_DEC.format(item) + "%");
        }
    }
}
