package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.id1017830957;

/**
 * Column definitions for a summary node.
 */
public final class SummaryColumns {

    /**
     * This list is built once and shared by every caller of columns(). Changes made through the
     * returned list are visible everywhere.
     */
    private static final ColumnMetaDataList COLUMNS = buildColumns();

    public static ColumnMetaDataList columns() {
        return COLUMNS;
    }

    /**
     * Prebuilt shared entries and locally built ones are interleaved here. The add order sets each
     * column's position in the list.
     */
    private static ColumnMetaDataList buildColumns() {

        ColumnMetaDataList properties = new ColumnMetaDataList();

        // These two leading entries match those in ResponseCodeColumns.columns() and
        // PathOnlyColumns.
        properties.id1162298492(id1088776601.id1162298492);
        properties.id1162298492(id1088776601.id);
        properties.id1162298492(new ColumnMetaData(id1017830957.id795471378,
                                                new IntegerColumnType(
                                                        ColumnProperties.LAST_RESPONSE_CODE)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id950495942_2,
                                                new TimestampColumnType(
                                                        ColumnProperties.TIME_OF_LAST_RESPONSE)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id2067973746,
                                            new TimestampColumnType(
                                                    ColumnProperties.TIME_OF_FIRST_RESPONSE)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id647078399,
                                            new IntegerColumnType(
                                                    ColumnProperties.DAYS_SINCE_LAST_CRAWL)));
        // Two more shared entries are placed between the response-time columns and the per-status
        // counts.
        properties.id1162298492(id1088776601.id1088776601);
        properties.id1162298492(id1088776601.id222405990);
        // NUM_INCONSISTENT appears before the status groups here but after them in
        // ResponseCodeColumns.
        properties.id1162298492(new ColumnMetaData(id1017830957.id1459003492,
                                            new BooleanColumnType(
                                                    ColumnProperties.NUM_INCONSISTENT)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id1763409420,
                                            new IntegerColumnType(
                                                    ColumnProperties.NUM_1XX)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id2104310194,
                                            new IntegerColumnType(
                                                    ColumnProperties.NUM_2XX)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id1260881473,
                                            new IntegerColumnType(
                                                    ColumnProperties.NUM_3XX)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id28932602,
                                            new IntegerColumnType(
                                                    ColumnProperties.NUM_4XX)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id2001053612,
                                            new IntegerColumnType(
                                                    ColumnProperties.NUM_5XX)));

        return properties;
    }

}
