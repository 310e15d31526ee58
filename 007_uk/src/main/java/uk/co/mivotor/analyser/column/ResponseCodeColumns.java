package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest;

/**
 * The list of columns for response code nodes.
 */
public final class ResponseCodeColumns {

    /**
     * Returns a list of columns for a response code node.
     *
     * @param summary a response code summary
     * @return the columns as a {@link ColumnMetaDataList}
     */
    public static ColumnMetaDataList columns(UrlsRequest summary) {

        // This starts from a freshly built base list, so appending here never alters another
        // caller's list.
        final ColumnMetaDataList columns = columns();

        // Status columns for this summary go before the group counts. The summary must be non-null
        // because statusColumns calls methods on it.
        columns.addAll(statusColumns(summary));

        // Columns counting each status code group.
        columns.add(new ColumnMetaData(UrlSummaryTable.NUM_1XX,
                new IntegerColumnType(ColumnProperties.NUM_1XX)));
        columns.add(new ColumnMetaData(UrlSummaryTable.NUM_2XX,
                new IntegerColumnType(ColumnProperties.NUM_2XX)));
        columns.add(new ColumnMetaData(UrlSummaryTable.NUM_3XX,
                new IntegerColumnType(ColumnProperties.NUM_3XX)));
        columns.add(new ColumnMetaData(UrlSummaryTable.NUM_4XX,
                new IntegerColumnType(ColumnProperties.NUM_4XX)));
        columns.add(new ColumnMetaData(UrlSummaryTable.NUM_5XX,
                new IntegerColumnType(ColumnProperties.NUM_5XX)));
        // Here the inconsistency column comes after the five group counts, unlike in
        // SummaryColumns.
        columns.add(new ColumnMetaData(UrlSummaryTable.INCONSISTENT,
                new BooleanColumnType(ColumnProperties.NUM_INCONSISTENT)));

        return columns;
    }

    /**
     * Returns the status columns for the given response code summary.
     *
     * @param summary a response code summary
     * @return the columns as a {@link ColumnMetaDataList}
     */
    public static ColumnMetaDataList statusColumns(UrlsRequest summary) {

        // Both arguments are read from the summary and passed to UserAgentColumns to build the list.
        return UserAgentColumns.create(summary.getUserAgents(),
                summary.getUserAgent());

    }

    /**
     * Returns the base list of columns for response code nodes.
     *
     * @return the columns as a {@link ColumnMetaDataList}
     */
    public static ColumnMetaDataList columns() {

        // A new list is created on every call. The summary overload depends on this because it
        // appends to the result.
        final ColumnMetaDataList columns = new ColumnMetaDataList();
        columns.add(CommonColumns.COLUMN_01);
        columns.add(CommonColumns.COLUMN_02);

        columns.add(CommonColumns.COLUMN_11);
        columns.add(CommonColumns.COLUMN_12);
        columns.add(CommonColumns.COLUMN_13);
        columns.add(CommonColumns.COLUMN_14);
        columns.add(CommonColumns.COLUMN_15);

        columns.add(CommonColumns.COLUMN_06);
        columns.add(CommonColumns.COLUMN_21);
        columns.add(CommonColumns.COLUMN_07);
        columns.add(CommonColumns.COLUMN_09);

        columns.add(CommonColumns.COLUMN_08);

        columns.add(CommonColumns.COLUMN_10);
        // A column keyed by CONTENT_GROUP_ID with NullColumnType sits after the prebuilt COLUMN_10
        // entry. Its key matches the prebuilt id1397716326 entry added earlier.
        columns.add(new ColumnMetaData(UrlSummaryTable.CONTENT_GROUP_ID,
                new NullColumnType()));

        columns.add(CommonColumns.COLUMN_03);
        columns.add(CommonColumns.COLUMN_04);

        return columns;
    }
}
