/*
 * Turns every selection operation into a no-op. Select, clear and navigation calls do nothing.
 * Queries report that nothing is selected, and both selected lists are empty and unmodifiable.
 */
package uk.co.mivotor.utils.V.j;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.MultipleSelectionModel;

/**
 * A selection model that never selects anything.
 *
 * @param <T>
 */
public final class EmptySelectionModel<T> extends MultipleSelectionModel<T> {

    @Override
    public final ObservableList<Integer> getSelectedIndices() {
        // FXCollections.emptyObservableList is unmodifiable, so callers cannot add indices through
        // this list.
        return FXCollections.emptyObservableList();
    }

    @Override
    public final ObservableList<T> getSelectedItems() {
        return FXCollections.emptyObservableList();
    }

    /**
     * Every index passed in is ignored. This class never changes the inherited selected index and
     * item properties from their starting values of -1 and null.
     */
    @Override
    public final void selectIndices(
            final int pIndex,
            final int... pIndices
    ) {
    }

    @Override
    public final void selectAll() {
    }

    @Override
    public final void selectFirst() {
    }

    @Override
    public final void selectLast() {
    }

    @Override
    public final void clearAndSelect(final int pIndex) {
    }

    @Override
    public final void select(final int pIndex) {
    }

    @Override
    public final void select(final T pObj) {
    }

    @Override
    public final void clearSelection(final int pIndex) {
    }

    @Override
    public final void clearSelection() {
    }

    @Override
    public final boolean isSelected(final int pIndex) {
        // False for every index, including negative or out-of-range ones.
        return false;
    }

    @Override
    public final boolean isEmpty() {
        // Always true, which matches the empty selected lists.
        return true;
    }

    @Override
    public final void selectPrevious() {
    }

    @Override
    public final void selectNext() {
    }
}
