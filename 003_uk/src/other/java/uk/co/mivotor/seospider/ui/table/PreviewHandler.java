package uk.co.mivotor.seospider.ui.table;

import java.util.List;

import javafx.scene.Node;

/**
 * Supplies the preview pane shown beside a table
 */
public interface PreviewHandler<T> {
    /**
     * Update the preview details pane with the current selection of items from the table
     */
    void updateSelection(List<T> items);

    /**
     * Not called from the views built here.
     */
    void refresh();

    Node getNode();

    /**
     * Percentage from 0 to 100 of the split given to the preview. PreviewSplitView throws outside
     * that range.
     */
    int getPreviewWidth();
}
