package uk.co.mivotor.utils.W.h;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.control.ContextMenu;

/**
 * Passes selection changes to the handlers only when the selected indices really change, and never
 * while suppressed.
 */
final class SelectionNotifier {
    private final List<SelectionHandler> handlers;
    private List<Integer> selection;
    private boolean suppressed;
    private RangeSelectionManager model;

    SelectionNotifier(final RangeSelectionManager model) {
        this.model = Objects.requireNonNull(model);
        this.handlers = new ArrayList<>();
        this.selection = new ArrayList<>();
        this.suppressed = false;

        model.setMenu((uk.co.mivotor.utils.r.VoidCall) this::onSelectionChanged);
    }

    final void addListener(final SelectionHandler handler) {
        this.handlers.add(handler);
    }

    final void removeListener(final SelectionHandler handler) {
        this.handlers.remove(handler);
    }


    public final void setSuppressed(final boolean suppress) {
        this.suppressed = suppress;
    }

    /**
     * Forgets the last selection, so the next change is always reported, even to the same indices.
     */
    final void resetSelection() {
        this.selection = new ArrayList<Integer>();
    }

    private void onSelectionChanged() {
        if (!this.suppressed) {
            // Copies the indices, because the model's list keeps changing.
            List<Integer> newSelection = new ArrayList<>(this.model.selectedRows());
            if (!com.google.common.base.Objects.equal(this.selection, newSelection)) {
                // Handlers run later on the FX thread. The stored selection is updated only after
                // they run, so repeated changes before then may each be reported.
                Platform.runLater(() -> notifyHandlers(newSelection));
            }
        }
    }

    /**
     * A right-click on a row that is not selected selects it and opens the table's context menu at
     * once; the handlers then run when that menu closes, since the details they load open a modal
     * progress dialog, which takes the focus and so closes the menu.
     */
    private void notifyHandlers(final List<Integer> newSelection) {
        final ContextMenu menu = this.model.control.getContextMenu();
        if (menu != null && menu.isShowing()) {
            menu.setOnHidden(event -> {
                menu.setOnHidden(null);
                notifyHandlers(newSelection);
            });
        } else {
            this.handlers.forEach(SelectionHandler::handleSelection);
            this.selection = newSelection;
        }
    }
}
