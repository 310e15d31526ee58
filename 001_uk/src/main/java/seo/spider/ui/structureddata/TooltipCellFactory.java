/*
 * Cell behaviour that, on every item update, gives the cell a new wrapping tooltip showing the
 * cell's current text; attach and reset do nothing.
 */
package seo.spider.ui.structureddata;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.Tooltip;

import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.selection.TableSelection;

final class TooltipCellFactory<S> implements CellBehavior<S, String> {
    TooltipCellFactory() {
    }

    @Override
    public void attach(IndexedCell<String> cell, TableSelection<S> selection, Supplier<TableColumnBase<?, ?>> column) {
    }

    @Override
    public void updateItem(S rowItem, IndexedCell<String> cell) {
        Tooltip tooltip = ControlFactory.tooltip(cell.getText());
        tooltip.setWrapText(true);
        // Caps the tooltip at 600 by 200, so long values wrap rather than spreading across the
        // screen.
        tooltip.setMaxSize(600.0, 200.0);
        cell.setTooltip(tooltip);
    }

    @Override
    public void reset(IndexedCell<String> cell) {
    }
}
