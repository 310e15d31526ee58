/*
 * Relays selection changes from a TableSelectionBehavior to listeners. The constructor subscribes
 * to the behavior. Each change takes a snapshot of the selected indices and, if it differs from
 * the last one delivered, notifies all listeners later on the FX thread. While suppressed, changes
 * are ignored.
 */
package uk.co.mivotor.utils.V.table;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;

final class SelectionNotifier {

  private final List<SelectionListener> listeners;

  private List<Integer> lastSelection;
  private boolean suppressed;
  private TableSelectionBehavior mSelectionBehavior;

  SelectionNotifier(TableSelectionBehavior selectionBehavior) {
    this.mSelectionBehavior = selectionBehavior;
    listeners = new ArrayList<>();
    lastSelection = new ArrayList<>();
    suppressed = false;
    this.mSelectionBehavior.addListener3(this::onSelectionChanged);
  }

  final void addListener(SelectionListener listener) {
    this.listeners.add(listener);
  }

  final void removeListener(SelectionListener listener) {
    listeners.remove(listener);
  }

  public final void setSuppressed(boolean suppressed) {
    this.suppressed = suppressed;
  }

  final void clearLastSelection() {
    // The next non-empty selection will always count as a change.
    lastSelection = new ArrayList<>();
  }

  private void onSelectionChanged() {
    if (! suppressed) {
      // The list is copied because the behavior's index list is live and may change before the
      // deferred notification runs.
      final List<Integer> newSelection = new ArrayList<>(mSelectionBehavior.getSelectedIndices2());
      // List equality depends on order, so [1,2] and [2,1] count as different.
      if (! Objects.equal(lastSelection, newSelection)) {
        Platform.runLater(() -> {
          listeners.forEach(SelectionListener::handleSelection);
          // The snapshot is updated only when the deferred task runs, so several changes before
          // then can each schedule a notification.
          lastSelection = newSelection;
        });
      }
    }
  }
}
