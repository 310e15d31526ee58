package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.id1017830957;
import uk.co.mivotor.analyser.project.api.responsecodes.id1547366948;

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
    public static ColumnMetaDataList columns(id1547366948 summary) {

        // This starts from a freshly built base list, so appending here never alters another
        // caller's list.
        final ColumnMetaDataList columns = columns();

        // Status columns for this summary go before the group counts. The summary must be non-null
        // because statusColumns calls methods on it.
        columns.id1162298492(statusColumns(summary));

        // Columns counting each status code group.
        columns.id1162298492(new ColumnMetaData(id1017830957.id1763409420,
                new IntegerColumnType(ColumnProperties.NUM_1XX)));
        columns.id1162298492(new ColumnMetaData(id1017830957.id2104310194,
                new IntegerColumnType(ColumnProperties.NUM_2XX)));
        columns.id1162298492(new ColumnMetaData(id1017830957.id1260881473,
                new IntegerColumnType(ColumnProperties.NUM_3XX)));
        columns.id1162298492(new ColumnMetaData(id1017830957.id28932602,
                new IntegerColumnType(ColumnProperties.NUM_4XX)));
        columns.id1162298492(new ColumnMetaData(id1017830957.id2001053612,
                new IntegerColumnType(ColumnProperties.NUM_5XX)));
        // Here the inconsistency column comes after the five group counts, unlike in
        // SummaryColumns.
        columns.id1162298492(new ColumnMetaData(id1017830957.id1459003492,
                new BooleanColumnType(ColumnProperties.NUM_INCONSISTENT)));

        return columns;
    }

    /**
     * Returns the status columns for the given response code summary.
     *
     * @param summary a response code summary
     * @return the columns as a {@link ColumnMetaDataList}
     */
    public static ColumnMetaDataList statusColumns(id1547366948 summary) {

        // Both arguments are read from the summary and passed to id736830734 to build the list.
        return id736830734.id1162298492(summary.id453105914(),
                summary.id222405990());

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
        columns.id1162298492(id1088776601.id1162298492);
        columns.id1162298492(id1088776601.id);

        columns.id1162298492(id1088776601.id491830274);
        columns.id1162298492(id1088776601.id453105914);
        columns.id1162298492(id1088776601.id1302779386);
        columns.id1162298492(id1088776601.id134565044);
        columns.id1162298492(id1088776601.id536499388);

        columns.id1162298492(id1088776601.id795471378);
        columns.id1162298492(id1088776601.id1397716326);
        columns.id1162298492(id1088776601.id950495942);
        columns.id1162298492(id1088776601.id647078399);

        columns.id1162298492(id1088776601.id2067973746);

        columns.id1162298492(id1088776601.id736830734);
        // A column keyed by id1397716326 with NullColumnType sits after the prebuilt id736830734
        // entry. Its key matches the prebuilt id1397716326 entry added earlier.
        columns.id1162298492(new ColumnMetaData(id1017830957.id1397716326,
                new NullColumnType()));

        columns.id1162298492(id1088776601.id1088776601);
        columns.id1162298492(id1088776601.id222405990);

        return columns;
    }
}
