/*
 * Adapts a TreeTableView's built-in selection model to the base class's contract, which works in
 * row and column indices and plain item values. Reads unwrap TreeItems into their values, and
 * writes turn column indices into column objects. Cell-selection listeners are registered directly
 * on the selected-cells list. Item listeners are wrapped in an adapter that presents TreeItem
 * changes as value changes. listenerMap remembers each wrapper so that the same instance can later
 * be unregistered. The remaining methods give the base class the table's column count, row count,
 * column widths, scrolling and virtual flow.
 */
package uk.co.mivotor.utils.ui.table;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TablePositionBase;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTablePosition;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.skin.TreeTableViewSkin;
import javafx.scene.control.skin.VirtualFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Selection model for JavaFX {@link TreeTableView}
 */
public class TreeTableSelectionModel<S> extends AbstractTableSelectionModel<S> {
    private static final Logger logger = LogManager.getLogger(TreeTableSelectionModel.class);

    private final TreeTableView<S> treeTableView;
    /**
     * Maps each caller's listener to the adapter that was actually registered, because removal
     * needs the adapter instance.
     */
    private final Map<ListChangeListener<S>, ItemListenerAdapter<S>> listenerMap = new HashMap<>();

    public TreeTableSelectionModel(TreeTableView<S> treeTableView) {
        super(treeTableView);
        this.treeTableView = treeTableView;
    }

    @Override
    public S getSelectedItem() {
        // Returns null when nothing is selected, and also when the selected TreeItem's value is
        // null.
        TreeItem<S> item = treeTableView.getSelectionModel().getSelectedItem();
        if (item != null) {
            return item.getValue();
        }
        return null;
    }

    @Override
    public List<S> getSelectedItems() {
        // The stream runs over a copy, not the live observable list. Null TreeItems are dropped,
        // but a TreeItem holding a null value still adds a null.
        List<TreeItem<S>> items = new ArrayList<>(treeTableView.getSelectionModel().getSelectedItems());
        return items.stream()
                .filter(Objects::nonNull)
                .map(TreeItem::getValue)
                .collect(Collectors.toList());
    }

    @Override
    public Set<String> getSelectionColumnNames() {
        // Collected into a set, so several selected cells in one column yield that column's header
        // text once.
        return treeTableView.getSelectionModel().getSelectedCells().stream()
                .map(cell -> cell.getTableColumn().getText())
                .collect(Collectors.toSet());
    }

    @Override
    public Map<S, Set<String>> getSelectedCellItems() {
        Map<S, Set<String>> cellItems = new HashMap<>();
        for (TreeTablePosition<S, ?> pos : treeTableView.getSelectionModel().getSelectedCells()) {
            // Cells whose column header equals the translated position label are skipped, so row
            // numbers never appear among the results.
            boolean isPos = treeTableView.getColumns().get(pos.getColumn()).getText().equals(UiStrings.translate("table.column.pos"));
            if (!isPos) {
                Object rowData = pos.getTableColumn().getCellData(pos.getRow());
                if (rowData != null) {
                    String rowText = rowData.toString();
                    if (!rowText.isBlank()) {
                        // Results are grouped by row value in a HashMap, so the values' equals and
                        // hashCode decide grouping. Duplicate texts in one row collapse. For
                        // example, two selected cells both reading "A" give {row -> {"A"}}, and
                        // blank text is left out.
                        Set<String> items = cellItems.computeIfAbsent(pos.getTreeItem().getValue(), k -> new HashSet<>());
                        items.add(rowText);
                    }
                }
            }
        }
        return cellItems;
    }

    @Override
    public void selectRange(int minRow, int minColumn, int maxRow, int maxColumn) {
        // The parameters are ordered minRow, minColumn, maxRow, maxColumn, but the JavaFX call
        // takes row and column alternately. The column indices are resolved through
        // getColumns().get(...), which throws for an index outside the columns list.
        treeTableView.getSelectionModel().selectRange(minRow,
                treeTableView.getColumns().get(minColumn),
                maxRow,
                treeTableView.getColumns().get(maxColumn));
    }

    @Override
    public void clearSelection() {
        treeTableView.getSelectionModel().clearSelection();
    }

    @Override
    public void scrollToColumnIndex(int columnToSelect) {
        treeTableView.scrollToColumnIndex(columnToSelect);
    }

    @Override
    public int getMaxColumns() {
        return treeTableView.getColumns().size();
    }

    @Override
    public int getMaxRows() {
        // Counts only rows currently visible through expanded parents. Children of collapsed items
        // are not counted.
        return treeTableView.getExpandedItemCount();
    }

    @Override
    public int getColWidth(int column) {
        // The column's double width is truncated to an int.
        return (int) treeTableView.getColumns().get(column).getWidth();
    }

    @Override
    public VirtualFlow<?> getVirtualFlow() {
        VirtualFlow<?> flow = null;
        TreeTableViewSkin<?> skin = (TreeTableViewSkin<?>) treeTableView.getSkin();
        if (skin != null) {
            // Returns null until the skin exists. Once it does, the skin's second child is cast to
            // VirtualFlow.
            flow = (VirtualFlow<?>) skin.getChildren().get(1);
        }
        return flow;
    }

    @Override
    public int indexOfColumn(TableColumnBase<?, ?> column) {
        // Searches the top-level columns only and returns -1 when the column is not among them.
        return treeTableView.getColumns().indexOf(column);
    }

    @Override
    protected void addCellSelectedListener(ListChangeListener<? super TablePositionBase> listener) {
        treeTableView.getSelectionModel().getSelectedCells().addListener(listener);
    }

    @Override
    protected void removeCellSelectedListener(ListChangeListener<? super TablePositionBase> listener) {
        treeTableView.getSelectionModel().getSelectedCells().removeListener(listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void addItemSelectedListener(ListChangeListener<S> listener) {
        // The adapter converts TreeItem changes into value changes before the caller's listener
        // sees them.
        ItemListenerAdapter<S> l = new ItemListenerAdapter<>(listener);
        listenerMap.put(listener, l);
        treeTableView.getSelectionModel().getSelectedItems().addListener((ListChangeListener<? super TreeItem<S>>) l);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void removeItemSelectedListener(ListChangeListener<S> listener) {
        // Nothing happens for a listener that was never added through addItemSelectedListener.
        ItemListenerAdapter<S> l = listenerMap.get(listener);
        if (l != null) {
            treeTableView.getSelectionModel().getSelectedItems().removeListener((ListChangeListener<? super TreeItem<S>>) l);
            listenerMap.remove(listener);
        }
    }

    /**
     * Turns a change on the TreeItem selection list into a change on the items' values, for
     * listeners that work with plain values.
     */
    private final class ItemListenerAdapter<R> implements ListChangeListener<TreeItem<R>> {
        private final ListChangeListener<R> delegate;

        public ItemListenerAdapter(ListChangeListener<R> delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void onChanged(Change<? extends TreeItem<R>> change) {
            // create new list of values
            ObservableList<R> values = change.getList().stream()
                    .map(v -> v != null ? v.getValue() : null)
                    .collect(Collectors.toCollection(FXCollections::observableArrayList));

            // values is built element for element from the same list, so the indices the wrapped
            // change reports point at the matching values. next, reset, getFrom and getTo all move
            // or read the wrapped change's own cursor, so the two changes stay in step.
            delegate.onChanged(new ListChangeListener.Change<>(values) {
                @Override
                public final boolean next() {
                    return change.next();
                }

                @Override
                public final void reset() {
                    change.reset();
                }

                @Override
                public final int getFrom() {
                    return change.getFrom();
                }

                @Override
                public final int getTo() {
                    return change.getTo();
                }

                @Override
                public final List<R> getRemoved() {
                    // Removed TreeItems are unwrapped one by one, and null entries stay null.
                    return change.getRemoved().stream()
                            .map(v -> v != null ? v.getValue() : null)
                            .collect(Collectors.toList());
                }

                @Override
                protected final int[] getPermutation() {
                    // If the reflective lookup or call fails, the exception is logged as a warning
                    // and this empty array is returned.
                    int[] permutation = new int[0];
                    try {
                        // getPermutation is protected on the wrapped change, so it is reached via reflection
                        Method method = change.getClass().getDeclaredMethod("getPermutation");
                        method.setAccessible(true);
                        permutation = (int[]) method.invoke(change);
                    } catch (Exception e) {
                        logger.warn(e, e);
                    }
                    return permutation;
                }
            });
        }
    }

}
