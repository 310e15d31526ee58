/*
 * Formats a Number item with id1822181302.id234677204, appends one of three suffixes picked by the
 * same helper ColourScheme uses, and sets the id from the given ColourScheme.
 */
package uk.co.mivotor.ui.crawloverview.a;

import uk.co.mivotor.utils.utils.id1822181302;

/** Displays a percentage with an arrow for its sign, and sets the id used for styling. */
public final class PercentageCell<T> extends id<T> {

    private final ColourScheme colourScheme;

    public PercentageCell(ColourScheme colourScheme) {
        this.colourScheme = colourScheme;
    }

    @Override
    protected final void updateItem(Object item, boolean empty) {
        // Items must be Number or null; anything else throws ClassCastException.
        Number item_N = (Number) item;
        super.updateItem(item_N, empty);
        if (!empty && item_N != null) {
            String arrow = uk.co.mivotor.utils.R.id142006137.id1986286646(item_N, "% \u25bc", "%", "% \u25b2");
            setText(id1822181302.id234677204.format(item_N) + arrow);
            setId(colourScheme.styleFor(item_N));
        } else {
            setText(null);
            setId(null);
        }
    }
}
