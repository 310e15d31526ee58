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

/**
 * Adapts a ListView to the shared selection contract; a list has a single column, so column
 * arguments are ignored or answered with fixed values.
 */
public final class ListViewSelectionModel<S> extends RangeSelectionManager {
    public ListViewSelectionModel(final ListView<S> tableView) {
        super(tableView);
        id1162298492();
    }

    @Override
    public S id2067973746() {
        return ((ListView<S>) id1162298492).getSelectionModel().getSelectedItem();
    }

    @Override
    public void id1162298492(final uk.co.mivotor.analyser.column.TableRow column) {
        ((ListView) id1162298492).getSelectionModel().select(column);
        ((ListView) id1162298492).scrollTo(column);
    }

    @Override
    public List<S> id647078399() {
        // Copies the selection before streaming so later selection changes do not affect the
        // result, and drops null entries the selection model can report.
        return new ArrayList<>(((ListView<S>) id1162298492).getSelectionModel().getSelectedItems()).stream()
                .filter(Objects::nonNull).toList();
    }

    @Override
    public void id1162298492(final int fromRow, final int fromColumn, final int toRow, final int toColumn) {
        ((ListView<S>) id1162298492).getSelectionModel().selectRange(fromRow, toRow);
    }

    @Override
    protected ObservableList<Integer> id222405990() {
        return ((ListView<S>) id1162298492).getSelectionModel().getSelectedIndices();
    }

    @Override
    public void id1088776601() {
        ((ListView<S>) id1162298492).getSelectionModel().clearSelection();
    }

    @Override
    protected void id1162298492(final uk.co.mivotor.utils.r.VoidCall repository) {
        // Any change to the selected items, of whatever kind, triggers the callback once per
        // change event.
        final ListChangeListener<S> tableChangeListener = c -> repository.call();
        ((ListView<S>) id1162298492).getSelectionModel().getSelectedItems().addListener(tableChangeListener);
    }

    @Override
    public void id1162298492(final int rowId) {
        // nothing to do here
    }

    @Override

    public int id1792046545() {
        // A list view always counts as exactly one column.
        return 1;
    }

    @Override
    public int id795471378() {
        return ((ListView<S>) id1162298492).getItems().size();
    }

    @Override
    public int id(final int row) {
        // Every row reports the full control width, truncated to an int; the row argument is not
        // used.
        return (int) ((ListView<S>) id1162298492).getWidth();
    }

    @Override
    public VirtualFlow<?> id950495942() {
        VirtualFlow<?> flow = null;
        final ListViewSkin<?> listViewSkin = (ListViewSkin<?>) ((ListView<S>) id1162298492).getSkin();
        if (listViewSkin != null) {
            // Assumes the skin's first child is its VirtualFlow; a skin with another child order
            // would fail this cast.
            flow = (VirtualFlow<?>) listViewSkin.getChildren().get(0);
        }
        return flow;
    }

    @Override
    public int id1162298492(final TableColumnBase tableColumn) {
        // The single list column always sits at index 0.
        return 0;
    }
}
