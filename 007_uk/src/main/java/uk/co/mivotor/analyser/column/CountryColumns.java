/*
 * Builds one ColumnMetaDataList when the class is initialized, and columns() returns that same
 * instance on every call, so anything a caller adds to it is seen by every later caller.
 */
package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;

/**
 * Column definitions for the countries table.
 */
public final class CountryColumns {

    private static final ColumnMetaDataList COLUMNS = buildColumns();

    public static ColumnMetaDataList columns() {
        return COLUMNS;
    }

    private static ColumnMetaDataList buildColumns() {

        ColumnMetaDataList properties = new ColumnMetaDataList();

        properties.add(CommonColumns.COLUMN_01);
        // The entry is keyed by ISO_3166_2_DIGIT_COUNTRY_CODE but displays through COUNTRY, whose
        // inline post-processor maps each code through Iso3166CountryCode.
        properties.add(new ColumnMetaData(UrlSummaryTable.ISO_3166_2_DIGIT_COUNTRY_CODE,
                                            new StringColumnType(
                                                    ColumnProperties.COUNTRY)));
        properties.add(new ColumnMetaData(UrlSummaryTable.NUM_EVENTS,
                                            new IntegerColumnType(
                                                    ColumnProperties.NUM_EVENTS)));
        properties.add(new ColumnMetaData(UrlSummaryTable.PERCENT_EVENTS,
                                            new DoubleColumnType(
                                                    ColumnProperties.PERCENT_EVENTS)));
        properties.add(new ColumnMetaData(UrlSummaryTable.COUNTRY_RANK,
                                            new IntegerColumnType(
                                                    ColumnProperties.RANK)));
        return properties;
    }

}
