/*
 * Defines shared column definitions, each pairing a UrlSummaryTable field with a typed column
 * property, for the column lists in this package to reuse. Each numbered constant is a single
 * shared instance, so every list that adds, say, COLUMN_03 holds the same object. The static add
 * method appends a fixed block of summary columns to a caller's list. The Extended, Extra and Link
 * lists add their position column and two identity columns first and then call add, so those three
 * columns always come before the block.
 */
package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;

public final class CommonColumns {
	public static final ColumnMetaData COLUMN_01 = new ColumnMetaData(UrlSummaryTable.POS, new IntegerColumnType(ColumnProperties.POS));
	public static final ColumnMetaData COLUMN_02 = new ColumnMetaData(UrlSummaryTable.URL, new StringColumnType(ColumnProperties.URL));
	public static final ColumnMetaData COLUMN_03 = new ColumnMetaData(UrlSummaryTable.NUM_EVENTS, new IntegerColumnType(ColumnProperties.NUM_EVENTS));
	public static final ColumnMetaData COLUMN_04 = new ColumnMetaData(UrlSummaryTable.PERCENT_EVENTS, new DoubleColumnType(ColumnProperties.PERCENT_EVENTS));
	/**
	 * The only enum-typed constant; its stored ids are turned into text by EnumColumnType.lookup,
	 * which uses the TableIndexLookup passed here.
	 */
	public static final ColumnMetaData COLUMN_05 = new ColumnMetaData(UrlSummaryTable.BOT_VERIFICATION_STATUS, new EnumColumnType(ColumnProperties.VERIFICATION_STATUS, new TableIndexLookup()));
	public static final ColumnMetaData COLUMN_06 = new ColumnMetaData(UrlSummaryTable.TOTAL_BYTES, new DoubleColumnType(ColumnProperties.TOTAL_BYTES));
	public static final ColumnMetaData COLUMN_07 = new ColumnMetaData(UrlSummaryTable.AVERAGE_BYTES, new DoubleColumnType(ColumnProperties.AVERAGE_BYTES));
	/**
	 * COLUMN_08 and COLUMN_09 read the table's green CO2 fields but carry the general AVERAGE_CO2
	 * and TOTAL_CO2_MG properties.
	 */
	public static final ColumnMetaData COLUMN_08 = new ColumnMetaData(UrlSummaryTable.AVERAGE_CO2_GREEN, new DoubleColumnType(ColumnProperties.AVERAGE_CO2));
	public static final ColumnMetaData COLUMN_09 = new ColumnMetaData(UrlSummaryTable.TOTAL_CO2_GREEN, new DoubleColumnType(ColumnProperties.TOTAL_CO2_MG));
	public static final ColumnMetaData COLUMN_10 = new ColumnMetaData(UrlSummaryTable.AVERAGE_RESPONSE_TIME, new DoubleColumnType(ColumnProperties.AVERAGE_RESPONSE_TIME));

	public static final ColumnMetaData COLUMN_11 = new ColumnMetaData(UrlSummaryTable.LAST_RESPONSE_CODE, new IntegerColumnType(ColumnProperties.LAST_RESPONSE_CODE));

	public static final ColumnMetaData COLUMN_12 = new ColumnMetaData(UrlSummaryTable.TIME_OF_LAST_RESPONSE, new TimestampColumnType(ColumnProperties.TIME_OF_LAST_RESPONSE));
	public static final ColumnMetaData COLUMN_13 = new ColumnMetaData(UrlSummaryTable.TIME_OF_FIRST_RESPONSE, new TimestampColumnType(ColumnProperties.TIME_OF_FIRST_RESPONSE));

	public static final ColumnMetaData COLUMN_14 = new ColumnMetaData(UrlSummaryTable.DAYS_SINCE_LAST_CRAWL, new IntegerColumnType(ColumnProperties.DAYS_SINCE_LAST_CRAWL));

	public static final ColumnMetaData COLUMN_15 = new ColumnMetaData(UrlSummaryTable.CONTENT_TYPE, new StringColumnType(ColumnProperties.CONTENT_TYPE));

	/**
	 * The only constant built with the three-argument constructor; it is one of the five columns
	 * that DefaultColumns puts ahead of every list.
	 */
	public static final ColumnMetaData COLUMN_16 = new ColumnMetaData(UrlSummaryTable.PATH, new StringColumnType(ColumnProperties.PATH), true);
	public static final ColumnMetaData COLUMN_17 = new ColumnMetaData(UrlSummaryTable.PARENT_PATH, new StringColumnType(ColumnProperties.PARENT_PATH));
	public static final ColumnMetaData COLUMN_18 = new ColumnMetaData(UrlSummaryTable.LEVEL, new IntegerColumnType(ColumnProperties.LEVEL));
	public static final ColumnMetaData COLUMN_19 = new ColumnMetaData(UrlSummaryTable.CHILD_COUNT, new IntegerColumnType(ColumnProperties.CHILD_COUNT));
	public static final ColumnMetaData COLUMN_20 = new ColumnMetaData(UrlSummaryTable.IS_BLANK, new BooleanColumnType(ColumnProperties.IS_BLANK));

	/**
	 * Not used by add below; in this package only BaseColumnList includes it.
	 */
	public static final ColumnMetaData COLUMN_21 = new ColumnMetaData(UrlSummaryTable.BYTES_PER_DAY, new DoubleColumnType(ColumnProperties.BYTES_PER_DAY));

    /**
     * Appends in a fixed order: unique URLs, then event count and percentage, total and average
     * bytes, total and average CO2, and average response time. After those come the error count
     * and one count per response-code class, from 1xx to 5xx. It only appends, so whatever the
     * caller added first stays in front. The unique-URL, error and response-code definitions are
     * created anew on each call, while the other entries are the shared constants.
     */
    public static void add(final ColumnMetaDataList columnsList) {
        columnsList.add(new ColumnMetaData(
                UrlSummaryTable.UNIQUE_URLS,
                new LongColumnType(ColumnProperties.UNIQUE_URLS)
        ));

        columnsList.add(CommonColumns.COLUMN_03);
        columnsList.add(CommonColumns.COLUMN_04);
        columnsList.add(CommonColumns.COLUMN_06);
        columnsList.add(CommonColumns.COLUMN_07);
        columnsList.add(CommonColumns.COLUMN_09);
        columnsList.add(CommonColumns.COLUMN_08);
        columnsList.add(CommonColumns.COLUMN_10);

        // Errors are counted as long, like unique URLs, while the per-class response counts below
        // are plain integers.
        columnsList.add(new ColumnMetaData(
                UrlSummaryTable.NUM_ERRORS,
                new LongColumnType(ColumnProperties.ERRORS)
        ));


        columnsList.add(new ColumnMetaData(
                UrlSummaryTable.NUM_1XX,
                new IntegerColumnType(ColumnProperties.NUM_1XX)
        ));

        columnsList.add(new ColumnMetaData(
                UrlSummaryTable.NUM_2XX,
                new IntegerColumnType(ColumnProperties.NUM_2XX)
        ));
        columnsList.add(new ColumnMetaData(
                UrlSummaryTable.NUM_3XX,
                new IntegerColumnType(ColumnProperties.NUM_3XX)
        ));
        columnsList.add(new ColumnMetaData(
                UrlSummaryTable.NUM_4XX,
                new IntegerColumnType(ColumnProperties.NUM_4XX)
        ));
        columnsList.add(new ColumnMetaData(
                UrlSummaryTable.NUM_5XX,
                new IntegerColumnType(ColumnProperties.NUM_5XX)
        ));
    }
}
