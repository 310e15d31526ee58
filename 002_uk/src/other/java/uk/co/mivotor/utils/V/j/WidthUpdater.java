package uk.co.mivotor.utils.V.j;

/**
 * Updates the width of columns.
 *
 */
public interface WidthUpdater {

    /**
     * Updates the width of the column.
     */
    void updateWidth();

}
