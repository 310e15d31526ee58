package uk.co.mivotor.ui.crawloverview.cells;

import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.ui.crawloverview.issues.RightAlignedCell;

/**
 * Table cell that sets a change indicator and style id based on the value.
 * Positive value = % ▲
 * Negative value = % ▼
 * Zero = %
 *
 */
public final class ChangeCell<T> extends RightAlignedCell<T> {
    private final TrendStyleProvider provider;

    /**
     * Create a {@link ChangeCell} using the specified arguments.
     * @param provider Determines the style id {@code ChangeCell} uses for a value
     */
    public ChangeCell(final TrendStyleProvider provider) {
        this.provider = provider;
    }

    @Override
    protected final void updateItem(Number item, boolean empty) {
        super.updateItem(item, empty);

        if (empty || item == null) {
            setText(null);
            setId(null);
        } else {
            // Negative values get a down arrow, positive values an up arrow and zero no arrow,
            // matching the class description.
            final String suffix = TextUtils2.selectBySign(item, "% \u25bc", "%", "% \u25b2");

            setText(NumberFormat.USER.format(item) + suffix);

            // Set style
            setId(provider.styleFor(item));
        }
    }
}
