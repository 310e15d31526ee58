/*
 * Assembles a ColumnMetaDataList of common and log-specific columns, each keyed by a table column
 * and wrapped in a typed column type that carries a ColumnProperties entry. Unlike CountryColumns
 * and SummaryColumns, nothing is cached: every columns() call runs buildColumns again and returns
 * a fresh list, so a caller can change its own list without affecting anyone else. Columns appear
 * in the order they are added.
 */
package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;

public final class LogColumns {
    public static ColumnMetaDataList columns() {
        // A fresh list is built on each call, and keeping it in a static field, as CountryColumns
        // does, would make every returned list the same shared object.
        return buildColumns();
    }

    private static ColumnMetaDataList buildColumns() {

        ColumnMetaDataList properties = new ColumnMetaDataList();

        properties.add(CommonColumns.COLUMN_01);
        properties.add(new ColumnMetaData(UrlSummaryTable.URL,
                                            new StringColumnType(
                                                    ColumnProperties.URL)));
        // TIMESTAMP is keyed by UrlSummaryTable.TIMESTAMP, while its property's identifier comes
        // from LogColumn.TIMESTAMP, and the same split applies to most of the entries below.
        properties.add(new ColumnMetaData(UrlSummaryTable.TIMESTAMP,
                                            new TimestampColumnType(
                                                    ColumnProperties.TIMESTAMP)));
        properties.add(new ColumnMetaData(UrlSummaryTable.REMOTE_HOST,
                                            new StringColumnType(
                                                    ColumnProperties.REMOTE_HOST)));
        properties.add(new ColumnMetaData(UrlSummaryTable.METHOD,
                                            new StringColumnType(
                                                    ColumnProperties.METHOD)));
        properties.add(new ColumnMetaData(UrlSummaryTable.HTTP_VERSION,
                                            new StringColumnType(
                                                    ColumnProperties.HTTP_VERSION)));
        properties.add(new ColumnMetaData(UrlSummaryTable.RESPONSE_CODE,
                                            new IntegerColumnType(
                                                    ColumnProperties.RESPONSE_CODE)));
        properties.add(new ColumnMetaData(UrlSummaryTable.RESPONSE_BYTES,
                                            new LongColumnType(
                                                    ColumnProperties.RESPONSE_BYTES)));
        properties.add(new ColumnMetaData(UrlSummaryTable.TIME_TAKEN_MS,
                                            new LongColumnType(
                                                    ColumnProperties.TIME_TAKEN_MS)));
        // The raw user agent text goes through USER_AGENT_STRING rather than USER_AGENT, so no
        // user agent post-processor is applied to this column.
        properties.add(new ColumnMetaData(UrlSummaryTable.USER_AGENT,
                                            new StringColumnType(
                                                    ColumnProperties.USER_AGENT_STRING)));
        // This entry is keyed by a different table class's ColumnData, not by an UrlSummaryTable member. It
        // displays through USER_AGENT, so UserAgentValuePostProcessor applies.
        properties.add(new ColumnMetaData(uk.co.mivotor.analyser.db.tables.UserAgentMatchTable.USER_AGENT_ID,
                                            new StringColumnType(
                                                    ColumnProperties.USER_AGENT)));
        properties.add(new ColumnMetaData(UrlSummaryTable.REFERER,
                                            new StringColumnType(
                                                    ColumnProperties.REFERER)));
        properties.add(CommonColumns.COLUMN_05);
        // The country code is shown through COUNTRY_CODE rather than COUNTRY, so the code itself
        // appears instead of the Iso3166CountryCode lookup result.
        properties.add(new ColumnMetaData(UrlSummaryTable.ISO_3166_2_DIGIT_COUNTRY_CODE,
                                            new StringColumnType(
                                                    ColumnProperties.COUNTRY_CODE)));
        // CO2_GREEN pairs a DoubleColumnType with the Co2ValuePostProcessor set on the property in
        // ColumnProperties.
        properties.add(new ColumnMetaData(UrlSummaryTable.CO2_GREEN,
                                            new DoubleColumnType(
                                                    ColumnProperties.CO2_GREEN)));
        return properties;
    }
}
