package uk.co.mivotor.seospider.ui.cell;

import javafx.scene.Node;
import javafx.scene.control.IndexedCell;

import seo.spider.results.MediaStore;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Sealed, so the renderer switch in PreviewPopOverHandler only has to cover these three
 * implementations. The lifecycle per pop-over is createNode, then prepare, then release when it is
 * hidden.
 */
sealed interface CellContentRenderer<T> permits AudioCell, ImageCell, TextCell {

    /**
     * Create render node
     *
     * @param row        the current row
     * @param column     the current column
     * @param cell       the active cell
     * @param resultFile the result file
     */
    Node createNode(AbstractLink row, int column, IndexedCell<T> cell, MediaStore resultFile);

    /**
     * Called after the content node has been shown
     * @param row the row being interacted with
     * @param column the column being interacted with
     * @param resultFile the files to be used for display
     */
    void prepare(AbstractLink row, int column, MediaStore resultFile);

    /**
     * Called when the content is no longer displayed
     */
    void release();

    /**
     * Called when the active cell changes the content
     */
    void updateItem(IndexedCell<T> cell);

}
