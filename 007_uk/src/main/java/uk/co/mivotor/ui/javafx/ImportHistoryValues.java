/*
 * Reads single columns of a URL summary row by column name (child count, parent path, level and
 * path), plus the paths of a whole list in order.
 */
package uk.co.mivotor.ui.javafx;

import java.util.List;

public final class ImportHistoryValues {

    public static int intValueOf(uk.co.mivotor.analyser.column.TableRow baseColumn) {
        // The cast expects an Integer value; a null or a value of another type throws.
        return (int) baseColumn.findColumn(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.CHILD_COUNT.getName())
                .getValue();
    }

    public static String stringValueOf(uk.co.mivotor.analyser.column.TableRow baseColumn) {
        return (String) baseColumn.findColumn(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.PARENT_PATH.getName())
                .getValue();
    }

    public static int otherIntValueOf(uk.co.mivotor.analyser.column.TableRow baseColumn) {
        return (int) baseColumn.findColumn(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.LEVEL.getName())
                .getValue();
    }

    public static String toStringValueOf(uk.co.mivotor.analyser.column.TableRow baseColumn) {
        // Using toString lets any value type through, but a null value throws
        // NullPointerException.
        return baseColumn.findColumn(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.PATH.getName())
                .getValue().toString();
    }

    public static List<String> stringValuesOf(List<uk.co.mivotor.analyser.column.TableRow> baseColumns) {
        // Stream.toList returns an unmodifiable list.
        return baseColumns.stream()
                .map(ImportHistoryValues::toStringValueOf)
                .toList();
    }
}
