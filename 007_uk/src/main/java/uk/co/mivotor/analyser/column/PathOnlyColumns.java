package uk.co.mivotor.analyser.column;

public final class PathOnlyColumns {

    /**
     * Returns a minimal list of columns.
     *
     * @return the columns as a {@link ColumnMetaDataList}
     */
    public static ColumnMetaDataList columns() {
        // Only the two leading shared entries are included. A new list is returned on each call.
        final ColumnMetaDataList columns = new ColumnMetaDataList();
        columns.add(CommonColumns.COLUMN_01);
        columns.add(CommonColumns.COLUMN_02);
        return columns;
    }
}
