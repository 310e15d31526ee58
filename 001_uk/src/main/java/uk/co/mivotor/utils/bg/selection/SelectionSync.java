/*
 * Listens to a selector's selection and notifies registered handlers only when the list of
 * selected row indices actually changes, deferring the notification to the JavaFX application
 * thread.
 */
package uk.co.mivotor.utils.bg.selection;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.application.Platform;

final class SelectionSync {
    private final List<SelectionHandler> listeners;
    private List<Integer> lastSelection;
    private boolean suppressed;
    private AbstractTableDragSelector model;

    SelectionSync(AbstractTableDragSelector model){
        this.model = Objects.requireNonNull(model);
        this.listeners = new ArrayList<>();
        this.lastSelection = new ArrayList<>();
        suppressed = false;
        // Registration happens in the constructor, so no separate start call is needed.
        model.addSelectionListener(this::onSelectionChanged);
    }

    final void addListener(SelectionHandler handler){
        listeners.add(handler);
    }

    final void removeListener(SelectionHandler handler){
        listeners.remove(handler);
    }

    public final void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    final void resetSelection() {
        // After a reset, the next change to a non-empty selection always notifies, since only an
        // empty list equals the new snapshot.
        lastSelection = new ArrayList<>();
    }

    private void onSelectionChanged() {
        if (suppressed) {
            return;
        }

        // Copies the live index list before comparing; list equality counts order, so [1, 2] and
        // [2, 1] differ and notify.
        ArrayList<Integer> last = new ArrayList<>(model.getSelectedRows());
        if (com.google.common.base.Objects.equal(lastSelection, last)) {
            return;
        }

        lastSelection = last;
        Platform.runLater(() -> listeners.forEach(SelectionHandler::handleSelection));
    }
}
