/*
 * Adapts a JavaFX ListView to the range-selection contract of RangeSelectionManager by treating
 * the list as a grid with a single column. Each override casts the inherited control field back to
 * ListView and delegates to its selection model. Row indices therefore map directly to list
 * indices, and column arguments are ignored throughout.
 */
package uk.co.mivotor.utils.W.h;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.ListView;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.skin.ListViewSkin;
import javafx.scene.control.skin.VirtualFlow;

public final class ListViewSelectionModel<S> extends RangeSelectionManager<S> {
    public ListViewSelectionModel(final ListView<S> tableView) {
        super(tableView);
        initHandler();
    }

    @Override
    public S getSelectedItem() {
        return ((ListView<S>) control).getSelectionModel().getSelectedItem();
    }

    @Override
    public void selectItem(final S column) {
        ((ListView) control).getSelectionModel().select(column);
        ((ListView) control).scrollTo(column);
    }

    @Override
    public List<S> getSelectedItems() {
        // Copies the live selection into a new list before streaming it, then drops null entries.
        // Stream.toList returns an unmodifiable list, so callers cannot edit the result.
        return new ArrayList<>(((ListView<S>) control).getSelectionModel().getSelectedItems()).stream()
                .filter(Objects::nonNull).toList();
    }

    /**
     * The column bounds are ignored. The list's selectRange selects indices from fromRow up to,
     * but not including, toRow.
     */
    @Override
    public void selectRange(final int fromRow, final int fromColumn, final int toRow, final int toColumn) {
        ((ListView<S>) control).getSelectionModel().selectRange(fromRow, toRow);
    }

    @Override
    protected ObservableList<Integer> selectedRows() {
        return ((ListView<S>) control).getSelectionModel().getSelectedIndices();
    }

    /**
     * Here a refresh drops the whole selection rather than re-applying it.
     */
    @Override
    public void refreshSelection() {
        ((ListView<S>) control).getSelectionModel().clearSelection();
    }

    @Override
    protected void setMenu(final uk.co.mivotor.utils.r.VoidCall repository) {
        // The repository callback fires on every change to the selected items, whatever kind of
        // change it is. Each call to setMenu adds one more listener.
        final ListChangeListener<S> tableChangeListener = c -> repository.call();
        ((ListView<S>) control).getSelectionModel().getSelectedItems().addListener(tableChangeListener);
    }

    @Override
    public void scrollToColumn(final int rowId) {
        // nothing to do here
    }

    @Override

    public int columnCount() {
        // A list has one logical column, which matches scrollToColumn doing nothing and
        // columnIndex always returning 0.
        return 1;
    }

    @Override
    public int rowCount() {
        return ((ListView<S>) control).getItems().size();
    }

    @Override
    public int cellSize(final int row) {
        // Every row reports the full control width, whatever row is asked for, truncated to int.
        return (int) ((ListView<S>) control).getWidth();
    }

    @Override
    public VirtualFlow<?> virtualFlow() {
        // Stays null until a skin is installed. With a skin, the first child of the ListViewSkin
        // is taken as the VirtualFlow, and the cast fails if that child is anything else.
        VirtualFlow<?> flow = null;
        final ListViewSkin<?> listViewSkin = (ListViewSkin<?>) ((ListView<S>) control).getSkin();
        if (listViewSkin != null) {
            flow = (VirtualFlow<?>) listViewSkin.getChildren().get(0);
        }
        return flow;
    }

    @Override
    public int columnIndex(final TableColumnBase tableColumn) {
        return 0;
    }
}
