package uk.co.mivotor.seospider.ui.b;

import java.util.List;

import javafx.collections.ListChangeListener.Change;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableView;

/**
 * Adds a preview node on the right side.
 *
 * @param <T> the type of the items showed in the table.
 *
 */
public final class TablePreviewView<T> implements TableContainer<T> {

    private final TableView<T> table;
    private final SplitPane splitPane;

    public TablePreviewView(final TableContainer<T> container, final Previewable<T> previewable) {
        table = container.getTable();
        final Previewable<T> preview = previewable;
        final SplitPane split = new SplitPane();
        // The container's node goes on the left and the preview on the right. The divider position
        // below depends on this order.
        split.getItems().addAll(container.getNode(), preview.getPreview());
        final int width = preview.getPreviewWidth();
        // The width is a percentage of the split pane. For example, a width of 30 puts the divider
        // at 0.7, leaving 30% for the preview. 0 and 100 are both allowed.
        if (width >= 0 && 100 >= width) {
            split.setDividerPositions((100 - width) / 100.0);
        } else {
            throw new IllegalArgumentException("Preview width must be between 0 and 100");
        }
        splitPane = split;

        // Update the preview node on selection change
        final TableView<T> table = this.table;
        final Previewable<T> target = previewable;
        // Listens to the selected items, not the selected index, so the preview is updated on
        // every add, remove or replace in a multi-selection.
        table.getSelectionModel().getSelectedItems().addListener((Change<? extends T> change) -> {
            // Pass an immutable copy of the selection.
            target.onSelectionChanged(List.copyOf(change.getList()));
        });

        // Trigger it once ready.
        previewable.onSelectionChanged(List.copyOf(table.getSelectionModel().getSelectedItems()));
    }

    @Override
    public final TableView<T> getTable() {
        return table;
    }

    @Override
    public final Node getNode() {
        return splitPane;
    }
}
