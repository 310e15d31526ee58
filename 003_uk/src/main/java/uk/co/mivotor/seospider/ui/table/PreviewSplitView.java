/*
 * Places a table's node and a preview node side by side in a SplitPane and keeps the preview fed
 * with a copy of the table's current selection.
 */
package uk.co.mivotor.seospider.ui.table;

import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableView;

public final class PreviewSplitView<T> implements LinkCell<T> {

    private final TableView<T> table;
    private final SplitPane pane;

    public PreviewSplitView(LinkCell<T> source, ListControl<T> previewHandler) {
        this.table = source.getTable();

        SplitPane splitPane = new SplitPane();
        splitPane.getItems().addAll(source.getNode(), previewHandler.getNode());

        // size2 is read as the preview's percentage of the width, and the divider sits at the
        // table's share: 30 gives (100 - 30) / 100.0 = 0.7. Values outside 0 to 100 throw.
        int previewWidth = previewHandler.size2();
        if (previewWidth < 0 || previewWidth > 100) {
            throw new IllegalArgumentException("Preview width must be between 0 and 100");
        } else {
            splitPane.setDividerPositions((100 - previewWidth) / 100.0);
        }

        pane = splitPane;
        table.getSelectionModel().getSelectedItems().addListener(
            (ListChangeListener<T>) change -> previewHandler.setItems(List.copyOf(change.getList()))
        );

        // The listener fires only on later changes, so this seeds the preview with the selection
        // as it stands.
        previewHandler.setItems(List.copyOf(table.getSelectionModel().getSelectedItems()));
    }

    @Override
    public final TableView<T> getTable() {
        return table;
    }

    @Override
    public final Node getNode() {
        return pane;
    }
}
