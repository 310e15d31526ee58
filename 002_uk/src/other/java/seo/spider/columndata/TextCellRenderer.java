/*
 * Plain text renderer that reports itself unsupported with zero width; only updateItem works,
 * copying the cell's item into its text, while node creation and reset throw.
 */
package seo.spider.columndata;

import javafx.scene.Node;
import javafx.scene.control.IndexedCell;

final class TextCellRenderer implements CellRenderer {

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public double getWidth() {
        return 0.0;
    }

    @Override
    public Node createNode(final CrawlUrl row, final int columnIndex, final ResultsView resultsView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateItem(final IndexedCell<String> cell) {
        var text = cell.getItem();
        cell.setText(text);
    }
}
