package uk.co.mivotor.ui.crawloverview.issues;

/**
 * Right-aligned cell displaying a change value as a percentage, styled through {@link ChangeColour}.
 * Empty and null items render as a blank cell with no style.
 *
 * @param <T> The row item type.
 */
public final class ChangeCell<T> extends RightAlignedCell<T> {

    private final ChangeColour colour;

    public ChangeCell(ChangeColour colour) {
        this.colour = colour;
    }

    @Override
    protected final void updateItem(Number item, boolean empty) {
        // Let the base cell handle emptiness and alignment first; the text and id set below then
        // override whatever it left.
        super.updateItem(item, empty);
        if (empty || item == null) {
            setText(null);
            // Clearing the id matters because cells are reused, so a blank cell would otherwise
            // keep the style of its previous item.
            setId(null);
        } else {
            setText(IssueFormat.formatPercent(item));
            setId(colour.styleFor(item));
        }
    }
}
