package uk.co.mivotor.utils.ui.table;

/**
 * Implementors recompute column widths on request.
 */
public interface ColumnWidthManger {

    /**
     * Updates the widths of the table's columns.
     */
    void updateColumnWidth();
}
