/*
 * Renders text results: the cell shows the item's string form and the pop-over a read-only text
 * area holding it; nothing needs setup or release.
 */
package uk.co.mivotor.seospider.ui.cell;

import javafx.scene.Node;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TextArea;

import seo.spider.results.MediaStore;

import uk.co.mivotor.seospider.data.AbstractLink;

final class TextCell<T> implements CellContentRenderer<T> {

    @Override
    public Node createNode(AbstractLink row, int column, IndexedCell<T> cell, MediaStore resultFiles) {
        final String text = cell.getItem().toString();
        final TextArea area = new TextArea(text);
        // Wrapping is on only for single-line text, so multi-line text keeps its own line breaks.
        area.setWrapText(!text.contains("\n"));
        area.setEditable(false);
        area.setPrefSize(600, 800);
        return area;
    }

    @Override
    public void prepare(AbstractLink row, int column, MediaStore resultFiles) {
    }

    @Override
    public void release() {
    }

    @Override
    public void updateItem(IndexedCell<T> cell) {
        cell.setText(cell.getItem().toString());
    }
}
