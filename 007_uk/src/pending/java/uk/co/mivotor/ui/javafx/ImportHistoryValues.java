package uk.co.mivotor.ui.javafx;

import java.util.List;

public final class ImportHistoryValues {

    /**
     * Each accessor reads one fixed import-history field from the row and casts it; a value of the
     * wrong type throws ClassCastException.
     */
    public static int intValueOf(uk.co.mivotor.analyser.column.TableRow baseColumn) {
        return (int) baseColumn.id(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.id1624726030.id1162298492())
                .id();
    }

    public static String stringValueOf(uk.co.mivotor.analyser.column.TableRow baseColumn) {
        return (String) baseColumn.id(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.id880848681.id1162298492())
                .id();
    }

    public static int otherIntValueOf(uk.co.mivotor.analyser.column.TableRow baseColumn) {
        return (int) baseColumn.id(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.id245936864.id1162298492())
                .id();
    }

    /**
     * Works on any value type through toString(), but a null value throws NullPointerException.
     */
    public static String toStringValueOf(uk.co.mivotor.analyser.column.TableRow baseColumn) {
        return baseColumn.id(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.id98448840.id1162298492())
                .id().toString();
    }

    /**
     * Keeps the input order; the result list is unmodifiable.
     */
    public static List<String> stringValuesOf(List<uk.co.mivotor.analyser.column.TableRow> baseColumns) {
        return baseColumns.stream()
                .map(ImportHistoryValues::toStringValueOf)
                .toList();
    }
}
