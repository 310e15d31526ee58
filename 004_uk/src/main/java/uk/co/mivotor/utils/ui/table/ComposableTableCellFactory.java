/*
 * Builds cell factories for a ListView, a TableColumn and a TreeTableColumn that share one
 * behaviour list and one selection model. Each callback creates a new composable cell on every
 * call and passes it the same live list. Because ComposableCell keeps that list, a behaviour added
 * through addBehaviour is also run by cells that already exist, at their next update.
 */
package uk.co.mivotor.utils.ui.table;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

public class ComposableTableCellFactory<S, T> {

    /**
     * Filled from a copy of initialBehaviours, so later edits to the caller's list do not reach
     * these cells; only addBehaviour changes it.
     */
    private final List<TableCellBehaviour<S, T>> behaviours = new ArrayList<>();
    private final TableSelectionModel<S> selectionModel;

    public ComposableTableCellFactory(List<TableCellBehaviour<S, T>> initialBehaviours,
        TableSelectionModel<S> selectionModel) {
        behaviours.addAll(initialBehaviours);
        this.selectionModel = selectionModel;
    }

    public void addBehaviour(TableCellBehaviour<S, T> behaviour) {
        behaviours.add(behaviour);
    }

    public Callback<ListView<T>, ListCell<T>> getListCellFactory() {
        return (listView) -> ComposableListCell.create(behaviours, selectionModel);
    }

    public Callback<TableColumn<S, T>, TableCell<S, T>> getTableCellFactory() {
        return (colView) -> ComposableTableCell.create(behaviours, selectionModel);

    }

    public Callback<TreeTableColumn<S, T>, TreeTableCell<S, T>> getTreeTableCellFactory() {
        return (colView) -> ComposableTreeTableCell.create(behaviours, selectionModel);
    }
}
