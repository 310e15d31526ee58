package uk.co.mivotor.ui.crawloverview.cells;

import java.util.function.Function;

import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableRow;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.stats.StatsRow;

/**
 * Base class for cells displaying a label with a associated graphic.
 *
 */
abstract class TextAndGlyphCell<T> extends TableCell<StatsRow, T> {
    private final Function<T, String> textFunction;
    private final Function<T, Glyph> glyphFunction;
    private final ChangeListener<Boolean> focusListener;

    /**
     * @param textFunction
     *            A {@link Function} returning a text label for a given value.
     * @param glyphFunction
     *            A {@link Function} returning a {@link Glyph} instance for a given value.
     */
    protected TextAndGlyphCell(final Function<T, String> textFunction, final Function<T, Glyph> glyphFunction) {
        this.textFunction = textFunction;
        this.glyphFunction = glyphFunction;

        // Each update may replace the graphic, so the current one is looked up when selection
        // changes rather than captured here.
        focusListener = (obs, oldValue, newValue) -> {
            final Node graphic = getGraphic();

            if (graphic != null) {
                graphic.pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"), newValue);
            }
        };
    }

    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);

        if (empty || item == null) {
            setText(null);
            // The graphic is cleared too, so a reused empty cell shows no glyph from an earlier
            // row.
            setGraphic(null);
        } else {
            setText(textFunction.apply(item));
            setGraphic(glyphFunction.apply(item));

            final TableRow<?> tableRow = getTableRow();

            if (tableRow != null) {
                // Removing before adding keeps one registration per row even though updateItem
                // runs many times.
                tableRow.selectedProperty().removeListener(focusListener);
                tableRow.selectedProperty().addListener(focusListener);
            }
        }
    }
}
