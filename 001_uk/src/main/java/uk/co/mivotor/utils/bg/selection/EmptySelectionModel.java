/*
 * Multiple-selection model that never holds a selection: every select and clear call is ignored,
 * both list getters return an empty list, isSelected is always false and isEmpty is always true.
 */
package uk.co.mivotor.utils.bg.selection;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.MultipleSelectionModel;

/**
 * No method here sets the inherited selected index or selected item properties, so they keep their
 * initial values.
 */
public final class EmptySelectionModel< T > extends MultipleSelectionModel< T > {

    @Override
    public ObservableList< Integer > getSelectedIndices() {
        // An empty observable list from FXCollections is unmodifiable, so callers cannot add
        // indices to it.
        return FXCollections.emptyObservableList();
    }

    @Override
    public ObservableList< T > getSelectedItems() {
        return FXCollections.emptyObservableList();
    }

    @Override
    public void selectIndices( final int i, final int... ints ) {
        // Do nothing
    }

    @Override
    public void selectAll() {
        // Do nothing
    }

    @Override
    public void selectFirst() {
        // Do nothing
    }

    @Override
    public void selectLast() {
        // Do nothing
    }

    @Override
    public void clearAndSelect( final int i ) {
        // Do nothing
    }

    @Override
    public void select(final int i) {
        // Do nothing
    }

    @Override
    public void select( final T t ) {
        // Do nothing
    }

    @Override
    public void clearSelection( final int i ) {
        // Do nothing
    }

    @Override
    public void clearSelection() {
        // Do nothing
    }

    @Override
    public boolean isSelected( final int i ) {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void selectPrevious() {
        // Do Nothing
    }

    @Override
    public void selectNext() {
        // Do Nothing
    }
}
