/*
 * Table action that keeps the panel's labels in step with the table. prepare attaches three
 * listeners and undo detaches the same instances, so the two calls must be paired. Changes to the
 * table items refresh the count label, and changes to the selected cells call updateLabel. Data
 * source changes trigger refreshAll on the panel.
 */
package uk.co.mivotor.seospider.ui.table.impl;

import javafx.collections.ListChangeListener;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.ui.tableview.TableAction;
import uk.co.mivotor.utils.V.table.SelectionListener;

final class SelectionBridge extends TableAction {
    private final ListChangeListener<AbstractCacheableData> rowsListener;
    private final ListChangeListener<Object> selectionListener;
    private final SelectionListener changeListener;
    private SeoTablePanel panel;

    SelectionBridge(SeoTablePanel panel) {
        this.panel = panel;
        super(panel.model, new TableListener(panel));
        // Listeners are held in fields so undo removes exactly the instances prepare added; new
        // lambdas would not be equal and would stay registered.
        this.rowsListener = _ -> panel.updateCountLabel();
        this.selectionListener = _ -> updateLabel();
        this.changeListener = panel::refreshAll;
    }

    @Override
    protected final void prepare() {
        panel.table.getItems().addListener(rowsListener);
        panel.dataSource.addListener(changeListener);
        panel.table.getSelectionModel().getSelectedCells().addListener(
                selectionListener);
    }

    @Override
    protected final void undo() {
        panel.table.getItems().removeListener(rowsListener);
        panel.dataSource.removeListener(changeListener);
        panel.table.getSelectionModel().getSelectedCells().removeListener(
                selectionListener);
    }

    @Override
    protected final int getCount() {
        // Counts selected cells, not rows, so two selected cells in one row give 2.
        return panel.table.getSelectionModel().getSelectedCells().size();
    }

}
