package uk.co.mivotor.seospider.ui.b;

import java.util.List;

import javafx.scene.Node;

/**
 * Widget to be used with {@link TablePreviewView} to add more details on selected item(s) in a table.
 *
 * @param <T> the type of the items showed in the table.
 *
 */
public interface Previewable<T> {

    /**
     * Invoked when the preview needs to be updated with the new selection.
     *
     * @param selection the new selection
     */
    void onSelectionChanged(List<T> selection);

    /**
     * Resets the preview.
     */
    void refresh();

    /* Gets the preview node to display on the right side. */
    Node getPreview();

    /* Gets the width of the preview as a percentage of the width of the region. */
    int getPreviewWidth();
}
