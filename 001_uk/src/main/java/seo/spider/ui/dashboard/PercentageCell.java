package seo.spider.ui.dashboard;

import javafx.scene.control.TableCell;

import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Table cell that renders numeric values as percentage values using {@link NumberFormat#TWO_DEC_PERCENTAGE}.
 * <p>
 * <strong>Note:</strong> No range constraints. Passed numbers must be in their final representation (0-100 etc).
 */
final class PercentageCell<S> extends TableCell<S, Number> {

    /** Constructs the cell with right-aligned text. */
    PercentageCell() {
        // Right alignment keeps digits of differing widths lined up in the column.
        setStyle("-fx-alignment: CENTER-RIGHT");
    }

    /** {@inheritDoc} */
    @Override
    protected final void updateItem(Number item, boolean empty) {
        super.updateItem(item, empty);
        // Empty and null cells get null text so a reused cell never shows a stale value; the
        // number is formatted as given, so 42 renders as "42%" and 0.42 as "0.42%" or its
        // rounding.
        setText(empty || item == null ? null : NumberFormat.TWO_DEC_PERCENTAGE.format(item) + "%");
    }
}
