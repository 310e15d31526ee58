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
public class TableViewSelection<S> extends RangeSelectionManager {
    private static final Logger LOG = LogManager.getLogger(TableViewSelection.class);

    public TableViewSelection(final TableView<S> table) {
        super(table);
        listenToSelections();
        LOG.debug(() -> "ListTableSelectionModel " + tableDescription());
    }

    @Override
    public final S getSelectedItem() {
        return ((TableView<S>) this.mTable).getSelectionModel().getSelectedItem();
    }

    @Override
    public final void id1162298492(final uk.co.mivotor.analyser.column.TableRow rowPos){
        ((TableView<S>) this.mTable).getSelectionModel().select((S) rowPos);
        ((TableView<S>) this.mTable).scrollTo((S) rowPos);
    }

    @Override
    public final List<S> getSelectedItems() {
        // Copies the live list before filtering, so later selection changes do not affect the
        // result. It also drops null entries.
        final List<S> deepCopy = new ArrayList<>(((TableView<S>) this.mTable).getSelectionModel().getSelectedItems());
        return deepCopy.stream()
                .filter(Objects::nonNull)
                .toList();
    }

    @Override
    public final void id1162298492(final int minRow, final int minCol, final int maxRow, final int maxCol){
        // Does nothing on an empty table or one with no columns, because get(0) would throw.
        if (! ((TableView<S>) mTable).getItems().isEmpty() && ! ((TableView<S>) mTable).getColumns().isEmpty()) {
            int actualMinCol = Math.max(0, minCol);
            // Clamps the column range into range, so an oversized maxCol selects up to the last
            // column. Row bounds are passed through unchanged.
            int actualMaxCol = Math.max(0, Math.min(maxCol, ((TableView<S>) mTable).getColumns().size() - 1));
            ((TableView<S>) mTable).getSelectionModel().selectRange(minRow, ((TableView<S>) mTable).getColumns().get(actualMinCol), maxRow, ((TableView<S>) mTable).getColumns().get(actualMaxCol));
        }
    }

    @Override
    protected final ObservableList<Integer> id222405990() {
        return ((TableView<S>) mTable).getSelectionModel().getSelectedIndices();
    }

    @Override
    public final void id1088776601(){
        ((TableView<S>) mTable).getSelectionModel().clearSelection();
    }

    @Override
    public final void id1162298492(final int index){
        ((TableView<S>) mTable).scrollToColumnIndex(index);
    }

    @Override
    public final int id1792046545(){
        return ((TableView<S>) mTable).getColumns().size();
    }

    @Override
    public final int id795471378() {
        return ((TableView<S>) mTable).getItems().size();
    }

    @Override
    public final int id(final int index) {
        return (int) ((TableView<S>) mTable).getColumns().get(index).getWidth();
    }

    @Override
    public final VirtualFlow<?> id950495942() {
        final TableViewSkin<?> skin = (TableViewSkin<?>) ((TableView<S>) this.mTable).getSkin();
        VirtualFlow<?> flow = null;
        if (skin != null) {
            // Assumes the skin's second child is its VirtualFlow. The result is null until a skin
            // is set.
            flow = (VirtualFlow<?>) skin.getChildren().get(1);
        }
        return flow;
    }

    @Override
    public final int id1162298492(final TableColumnBase column){
        return ((TableView<S>) this.mTable).getColumns().indexOf(column);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void id1162298492(final uk.co.mivotor.utils.r.VoidCall callback) {
        LOG.debug(() -> "Listener added " + callback + tableDescription());
        // Any change to the selected items fires the callback, which is how SelectionNotifier
        // learns of changes.
        ListChangeListener<S> listener = (ListChangeListener.Change<? extends S> c) -> {
            callback.call();
        };
        ((TableView<S>) mTable).getSelectionModel().getSelectedItems().addListener(listener);
    }

    private String tableDescription() {
        return " " + this + ", mTable: " + mTable;
    }
}
