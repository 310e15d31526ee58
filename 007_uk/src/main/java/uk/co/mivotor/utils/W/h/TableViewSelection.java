/*
 * Adapts a TableView to RangeSelectionManager: each operation casts the inherited control to
 * TableView and delegates to its selection model, item list, columns or skin. The constructor
 * passes the table up and then calls initHandler. The inherited setMenu hook is implemented by
 * listening to the selected items, so a callback fires on every change. Row indices map directly
 * onto items, so rowCount is the size of the item list.
 */
package uk.co.mivotor.utils.W.h;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TableView;
import javafx.scene.control.skin.TableViewSkin;
import javafx.scene.control.skin.VirtualFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Model controlling the selection behaviour of TableView
 */
public class TableViewSelection<S> extends RangeSelectionManager<S> {
    private static final Logger LOG = LogManager.getLogger(TableViewSelection.class);

    public TableViewSelection(final TableView<S> table) {
        super(table);
        initHandler();
        LOG.debug(() -> "ListTableSelectionModel " + tableDescription());
    }

    @Override
    public final S getSelectedItem() {
        return ((TableView<S>) this.control).getSelectionModel().getSelectedItem();
    }

    @Override
    public final void selectItem(final S rowPos){
        ((TableView<S>) this.control).getSelectionModel().select(rowPos);
        ((TableView<S>) this.control).scrollTo(rowPos);
    }

    @Override
    public final List<S> getSelectedItems() {
        // Copies the live selection list before streaming it, then drops null entries; the result
        // is unmodifiable, as Stream.toList returns.
        final List<S> deepCopy = new ArrayList<>(((TableView<S>) this.control).getSelectionModel().getSelectedItems());
        return deepCopy.stream()
                .filter(Objects::nonNull)
                .toList();
    }

    @Override
    public final void selectRange(final int minRow, final int minCol, final int maxRow, final int maxCol){
        // Does nothing on an empty table or on one without columns, where the column lookups below
        // would fail.
        if (! ((TableView<S>) control).getItems().isEmpty() && ! ((TableView<S>) control).getColumns().isEmpty()) {
            // Column bounds are clamped into 0..size-1, so with 5 columns a range of -1..9 becomes
            // 0..4. Rows are passed through unchanged.
            int actualMinCol = Math.max(0, minCol);
            int actualMaxCol = Math.max(0, Math.min(maxCol, ((TableView<S>) control).getColumns().size() - 1));
            ((TableView<S>) control).getSelectionModel().selectRange(minRow, ((TableView<S>) control).getColumns().get(actualMinCol), maxRow, ((TableView<S>) control).getColumns().get(actualMaxCol));
        }
    }

    @Override
    protected final ObservableList<Integer> selectedRows() {
        // Live list of the selected row indices from the table's selection model.
        return ((TableView<S>) control).getSelectionModel().getSelectedIndices();
    }

    @Override
    public final void refreshSelection(){
        ((TableView<S>) control).getSelectionModel().clearSelection();
    }

    @Override
    public final void scrollToColumn(final int index){
        ((TableView<S>) control).scrollToColumnIndex(index);
    }

    @Override
    public final int columnCount(){
        return ((TableView<S>) control).getColumns().size();
    }

    @Override
    public final int rowCount() {
        return ((TableView<S>) control).getItems().size();
    }

    @Override
    public final int cellSize(final int index) {
        return (int) ((TableView<S>) control).getColumns().get(index).getWidth();
    }

    @Override
    public final VirtualFlow<?> virtualFlow() {
        // Null before the table is shown and skinned. Otherwise the skin's second child is cast to
        // VirtualFlow, and the cast throws if that child is not one.
        final TableViewSkin<?> skin = (TableViewSkin<?>) ((TableView<S>) this.control).getSkin();
        VirtualFlow<?> flow = null;
        if (skin != null) {
            flow = (VirtualFlow<?>) skin.getChildren().get(1);
        }
        return flow;
    }

    @Override
    public final int columnIndex(final TableColumnBase column){
        // Looks at top-level columns only, and returns -1 when the column is absent, as
        // List.indexOf does.
        return ((TableView<S>) this.control).getColumns().indexOf(column);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void setMenu(final uk.co.mivotor.utils.r.VoidCall callback) {
        LOG.debug(() -> "Listener added " + callback + tableDescription());
        // Any change to the selected-item list, whether an add or a remove, triggers the callback,
        // with no details of the change.
        ListChangeListener<S> listener = (ListChangeListener.Change<? extends S> c) -> {
            callback.call();
        };
        ((TableView<S>) control).getSelectionModel().getSelectedItems().addListener(listener);
    }

    private String tableDescription() {
        return " " + this + ", control: " + control;
    }
}
