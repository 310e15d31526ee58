/*
 * Cell behavior that, on each item update, installs a mouse-click event filter on the cell that
 * shows the cell's text in a read-only text area inside a pop-over anchored to that cell. The
 * handler lives in one field shared by updateItem and reset, so reset must run before the next
 * updateItem replaces it, or the earlier filter stays on the cell. Both methods do nothing while
 * GuiTests.areRunning() is true.
 */
package uk.co.mivotor.utils.bg.selection;

import java.util.function.Supplier;

import javafx.event.EventHandler;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TextArea;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.controlsfx.control.PopOver;

import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.utils.GuiTests;

/**
 * Shows the cell's text in a read-only pop-over on a primary double-click.
 */
public final class CellDoubleClickPopup<S, T> implements CellBehavior<S, T> {

    private EventHandler<MouseEvent> popupHandler = event -> {
    };

    @Override
    public void attach(IndexedCell<T> cell, TableSelection<S> drag, Supplier<TableColumnBase<?, ?>> column) {
    }

    @Override
    public void updateItem(S rowData, IndexedCell<T> cell) {
        if (GuiTests.areRunning()) {
            return;
        }

        popupHandler = e -> {
            // Only a primary-button double click on a cell whose item has non-blank text opens the
            // pop-over.
            if (e.getButton() != MouseButton.PRIMARY || e.getClickCount() != 2) {
                return;
            }
            if (cell.getItem() == null || cell.getItem().toString().isBlank()) {
                return;
            }

            String value = cell.getItem().toString();
            TextArea area = new TextArea(value);
            // Wrapping is turned on only for single-line text, so "a b c" wraps but "a\nb" keeps
            // its own line breaks.
            area.setWrapText(!value.contains("\n"));
            area.setEditable(false);
            uk.co.mivotor.utils.ui.components.PopOver popup = new uk.co.mivotor.utils.ui.components.PopOver(area);
            popup.setArrowLocation(PopOver.ArrowLocation.TOP_CENTER);
            popup.show(cell);
        };
        cell.addEventFilter(MouseEvent.MOUSE_CLICKED, popupHandler);
    }

    @Override
    public void reset(IndexedCell<T> cell) {
        if (GuiTests.areRunning()) {
            return;
        }

        cell.removeEventFilter(MouseEvent.MOUSE_CLICKED, popupHandler);
    }
}
