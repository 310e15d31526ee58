package uk.co.mivotor.utils.ui.table;

/**
 * Callback interface for notifying that selection has changed in the table.
 */

public interface SelectionCallback {
    /**
     * Notify that the selection model has changed.
     */
    void handleSelection();
}
