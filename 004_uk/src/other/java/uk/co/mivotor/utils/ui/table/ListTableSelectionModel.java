/*
 * Adapts a TableView's selection to the table selection contract, with real cell-level selection.
 * Item queries and item listeners go to the table's selection model, while column-aware calls
 * resolve columns by index in the table's top-level column list. getSelectedCellItems groups the
 * non-blank text of selected cells by row item and skips cells in the column whose header is the
 * translated position label. Adding and removing listeners is logged at debug level.
 */
package uk.co.mivotor.utils.ui.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.collections.ListChangeListener;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TablePositionBase;
import javafx.scene.control.TableView;
import javafx.scene.control.skin.TableViewSkin;
import javafx.scene.control.skin.VirtualFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;

public class ListTableSelectionModel<S> extends AbstractTableSelectionModel<S> {

    private static final Logger logger = LogManager.getLogger(ListTableSelectionModel.class);
    private final TableView<S> tableView;

    public ListTableSelectionModel(TableView<S> theTableView) {
        super(theTableView);
        tableView = theTableView;

        logger.debug("ListTableSelectionModel {}", describe());
    }

    @Override
    public S getSelectedItem() {
        return tableView.getSelectionModel().getSelectedItem();
    }

    @Override
    public List<S> getSelectedItems() {
        return new ArrayList<S>(tableView.getSelectionModel().getSelectedItems());
    }

    @Override
    public Set<String> getSelectionColumnNames() {
        // Collects into a set, so two selected cells in one column yield one header text.
        return tableView.getSelectionModel().getSelectedCells().stream()
            .map(position -> position.getTableColumn().getText()).collect(Collectors.toSet());
    }

    @Override
    public Map<S, Set<String>> getSelectedCellItems() {
        final Map<S, Set<String>> result = new HashMap<>();

        // Example: selecting two filled cells of one row maps that row's item to a set of both
        // values. A null or blank cell adds nothing, so a row with only such cells gets no entry.
        for (TablePosition<S, ?> position : tableView.getSelectionModel().getSelectedCells()) {

            TableColumnBase<S, ?> column = position.getTableColumn();
            // Compared with the translated "table.column.pos" header so that cells in that column
            // never reach the result.
            final boolean hasNamedColumns = !tableView.getColumns().get(position.getColumn()).getText()
                .equals(UiStrings.translate("table.column.pos"));

            // Get content
            Object observableValue = column.getCellData(position.getRow());

            // Null-check
            if (hasNamedColumns && observableValue != null) {
                String value = observableValue.toString();
                if (!value.isBlank()) {

                    S item = tableView.getItems().get(position.getRow());
                    // One set per row item, so repeated values within a row collapse. Items are
                    // HashMap keys, so equal items share one set.
                    Set<String> itemValues = result.computeIfAbsent(item, (x) -> new HashSet<>());
                    itemValues.add(value);
                }
            }
        }

        return result;
    }

    @Override
    public void selectRange(int minRow, int minColumn, int maxRow, int maxColumn) {
        // minColumn and maxColumn index into getColumns(); an index outside it throws
        // IndexOutOfBoundsException.
        tableView.getSelectionModel().selectRange(minRow, tableView.getColumns().get(minColumn), maxRow,
            tableView.getColumns().get(maxColumn));
    }

    @Override
    public void clearSelection() {
        tableView.getSelectionModel().clearSelection();
    }

    @Override
    public void scrollToColumnIndex(int columnIndex) {
        tableView.scrollToColumnIndex(columnIndex);
    }

    @Override
    public int getMaxColumns() {
        return tableView.getColumns().size();
    }

    @Override
    public int getMaxRows() {
        return tableView.getItems().size();
    }

    @Override
    public int getColWidth(int theColumn) {
        // Width in pixels cut down to an int, so 120.7 gives 120.
        return (int) tableView.getColumns().get(theColumn).getWidth();
    }

    @Override
    public VirtualFlow<?> getVirtualFlow() {
        VirtualFlow<?> flow = null;
        final TableViewSkin<?> skin = (TableViewSkin<?>) tableView.getSkin();
        if (skin != null) {
            // Expects the table skin to hold its VirtualFlow as its second child; returns null
            // before a skin exists.
            flow = (VirtualFlow<?>) skin.getChildren().get(1);
        }
        return flow;
    }

    @Override
    public int indexOfColumn(TableColumnBase<?, ?> theColumn) {
        // Returns -1 when the column is not a top-level column of this table.
        return tableView.getColumns().indexOf(theColumn);
    }

    @Override
    protected void addCellSelectedListener(ListChangeListener<? super TablePositionBase> listener) {
        // Cell listeners here see every change to the selected positions.
        tableView.getSelectionModel().getSelectedCells().addListener(listener);
    }

    @Override
    protected void removeCellSelectedListener(ListChangeListener<? super TablePositionBase> listener) {
        tableView.getSelectionModel().getSelectedCells().removeListener(listener);
    }

    @Override
    protected void addItemSelectedListener(ListChangeListener<S> listener) {
        logger.debug("Listener added " + listener + describe());
        tableView.getSelectionModel().getSelectedItems().addListener(listener);
    }

    @Override
    protected void removeItemSelectedListener(ListChangeListener<S> listener) {
        logger.debug("Listener removed " + listener + describe());
        tableView.getSelectionModel().getSelectedItems().removeListener(listener);
    }

    private String describe() {
        return " " + this + ", mTable: " + tableView;
    }
}
