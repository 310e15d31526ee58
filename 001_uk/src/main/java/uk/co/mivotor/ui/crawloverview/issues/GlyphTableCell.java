/*
 * Abstract table cell for FilterSummary rows that turns its item into both a text label and a
 * glyph graphic, using the two functions passed in by a subclass. When a non-empty item is shown,
 * the cell hooks a listener onto its row's selected property. That listener makes the glyph's
 * "focused" pseudo-class follow row selection, so CSS can restyle the glyph in selected rows.
 * Empty cells clear both text and graphic.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import java.util.function.Function;

import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableRow;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.dispatch.FilterSummary;

/**
 * A table cell capable of displaying a graphic along with a text label.
 *
 */
abstract class GlyphTableCell<T> extends TableCell<FilterSummary, T> {

    private final Function<T, String> textFunction;
    private final Function<T, Glyph> graphicFunction;
    private final ChangeListener<Boolean> selectionListener;

    protected GlyphTableCell(Function<T, String> textFunction, Function<T, Glyph> graphicFunction) {
        this.textFunction = textFunction;
        this.graphicFunction = graphicFunction;
        // The listener is built once per cell and kept in a field so the same instance can later
        // be removed and re-added. It reads the graphic when the event fires, so it acts on
        // whatever glyph is current and does nothing when there is none.
        this.selectionListener = (observable, oldValue, newValue) -> {
            Node localGraphic;
            if ((localGraphic = getGraphic()) != null) {
                localGraphic.pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"), newValue);
            }
        };
    }

    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        if (!empty && item != null) {
            setText(textFunction.apply(item));
            setGraphic(graphicFunction.apply(item));
            TableRow tableRow;
            if ((tableRow = getTableRow()) != null) {
                // Removing before adding keeps a single registration on the row even though
                // updateItem runs many times. Without the removal, each update would stack another
                // copy of the listener.
                tableRow.selectedProperty().removeListener(selectionListener);
                tableRow.selectedProperty().addListener(selectionListener);
            }
        } else {
            setText(null);
            setGraphic(null);
        }
    }


}
