/*
 * Builds the summary column list once, when the class is initialized, and every columns() call
 * returns that same ColumnMetaDataList, so changes made by one caller are seen by all. The list
 * runs from the leading common columns through the response timing columns and two more common
 * columns to the inconsistency flag and the five status group counts.
 */
package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;

/**
 * Column definitions for a summary node.
 */
public final class SummaryColumns {

    /**
     * Because buildColumns reads ColumnProperties constants, ColumnProperties is initialized
     * first, so its Translations.translate calls run no later than this field's initialization.
     */
    private static final ColumnMetaDataList COLUMNS = buildColumns();

    public static ColumnMetaDataList columns() {
        return COLUMNS;
    }

    private static ColumnMetaDataList buildColumns() {

        ColumnMetaDataList properties = new ColumnMetaDataList();

        properties.add(CommonColumns.COLUMN_01);
        properties.add(CommonColumns.COLUMN_02);
        // The response-code and timing columns sit between the two leading common entries and
        // COLUMN_03.
        properties.add(new ColumnMetaData(UrlSummaryTable.LAST_RESPONSE_CODE,
                                                new IntegerColumnType(
                                                        ColumnProperties.LAST_RESPONSE_CODE)));
        properties.add(new ColumnMetaData(UrlSummaryTable.TIME_OF_LAST_RESPONSE,
                                                new TimestampColumnType(
                                                        ColumnProperties.TIME_OF_LAST_RESPONSE)));
        properties.add(new ColumnMetaData(UrlSummaryTable.TIME_OF_FIRST_RESPONSE,
                                            new TimestampColumnType(
                                                    ColumnProperties.TIME_OF_FIRST_RESPONSE)));
        properties.add(new ColumnMetaData(UrlSummaryTable.DAYS_SINCE_LAST_CRAWL,
                                            new IntegerColumnType(
                                                    ColumnProperties.DAYS_SINCE_LAST_CRAWL)));
        properties.add(CommonColumns.COLUMN_03);
        properties.add(CommonColumns.COLUMN_04);
        // INCONSISTENT is shown through a BooleanColumnType even though its property is named
        // NUM_INCONSISTENT, the same pairing ResponseCodeColumns makes.
        properties.add(new ColumnMetaData(UrlSummaryTable.INCONSISTENT,
                                            new BooleanColumnType(
                                                    ColumnProperties.NUM_INCONSISTENT)));
        // The five status group counts end the list in 1XX to 5XX order, the same order
        // ResponseCodeColumns uses.
        properties.add(new ColumnMetaData(UrlSummaryTable.NUM_1XX,
                                            new IntegerColumnType(
                                                    ColumnProperties.NUM_1XX)));
        properties.add(new ColumnMetaData(UrlSummaryTable.NUM_2XX,
                                            new IntegerColumnType(
                                                    ColumnProperties.NUM_2XX)));
        properties.add(new ColumnMetaData(UrlSummaryTable.NUM_3XX,
                                            new IntegerColumnType(
                                                    ColumnProperties.NUM_3XX)));
        properties.add(new ColumnMetaData(UrlSummaryTable.NUM_4XX,
                                            new IntegerColumnType(
                                                    ColumnProperties.NUM_4XX)));
        properties.add(new ColumnMetaData(UrlSummaryTable.NUM_5XX,
                                            new IntegerColumnType(
                                                    ColumnProperties.NUM_5XX)));

        return properties;
    }

}
