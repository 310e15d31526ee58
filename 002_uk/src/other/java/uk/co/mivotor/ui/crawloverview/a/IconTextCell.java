/*
 * Base cell that takes its text and icon from the item through the two functions given at
 * construction, and copies its row's selected state onto the icon as the focused pseudo-class.
 */
package uk.co.mivotor.ui.crawloverview.a;

import java.util.function.Function;

import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableRow;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.N.id1986286646;

abstract class IconTextCell<T> extends TableCell<id1986286646, T> {

    private final Function<T, String> textFunction;
    private final Function<T, Glyph> glyphFunction;
    private final ChangeListener<Boolean> focusListener;

    protected IconTextCell(Function<T, String> textFunction, Function<T, Glyph> glyphFunction) {
        this.textFunction = textFunction;
        this.glyphFunction = glyphFunction;
        // Reads the graphic when the event fires, so it acts on whichever glyph the cell shows
        // then and does nothing once the graphic is cleared.
        focusListener = (obs, old, newVal) -> {
            Node graphic = this.getGraphic();
            if (graphic != null) {
                graphic.pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"), newVal);
            }
        };
    }

    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        if (!empty && item != null) {
            setText(textFunction.apply(item));
            setGraphic(glyphFunction.apply(item));

            // When the row is selected, we want the icon to appear focused too
            TableRow<?> tableRow = getTableRow();
            if (tableRow != null) {
                // Removing before adding keeps one registration per row even though updateItem
                // runs many times for the same row; the listener reacts only to later selection
                // changes.
                tableRow.selectedProperty().removeListener(focusListener);
                tableRow.selectedProperty().addListener(focusListener);
            }
        } else {
            setText(null);
            setGraphic(null);
        }
    }
}
