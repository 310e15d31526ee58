/*
 * Adapts URL summary rows held in tree items to the cell renderer: child count and path come from
 * ImportHistoryValues, and a row counts as a date when it is empty.
 */
package uk.co.mivotor.ui.javafx;

import javafx.scene.control.TreeItem;

public final class ImportHistoryTreeAdapter<T> extends uk.co.mivotor.utils.W.h.FileTypeCellRenderer {

    @Override
    protected int childCount(TreeItem treeItem) {
        // Any value that is not a TableRow fails here with a ClassCastException.
        final var baseColumn = (uk.co.mivotor.analyser.column.TableRow) treeItem.getValue();
        return ImportHistoryValues.intValueOf(baseColumn);
    }

    @Override
    protected String mimeTypeOf(Object containingValue) {
        final var baseColumn = (uk.co.mivotor.analyser.column.TableRow) containingValue;
        return ImportHistoryValues.toStringValueOf(baseColumn);
    }

    @Override
    protected boolean isDate(Object containingValue) {
        final var baseColumn = (uk.co.mivotor.analyser.column.TableRow) containingValue;
        return baseColumn.isEmpty();
    }
}
