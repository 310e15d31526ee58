/*
 * Builds the ordered column list for a URL summary view from a request. It starts with a fixed set
 * of common columns, then adds one integer column for each user agent the request expands to, then
 * five integer counts for the 1xx to 5xx response classes. The order of the add calls is the order
 * of the returned list.
 */
package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest;

public final class LogFileColumns {

    /**
     * Starts from a fresh list from baseColumns, so each call returns its own list that the later
     * steps can append to.
     */
    public static ColumnMetaDataList create(final UrlsRequest projectConfig) {
        final var columnsList = baseColumns();

        columnsList.addAll(userAgentColumns(projectConfig));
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

        return columnsList;
    }

    public static ColumnMetaDataList userAgentColumns(final UrlsRequest projectConfig) {
        return UserAgentColumns.create(
                projectConfig.getUserAgents(),
                projectConfig.getUserAgent()
        );
    }

    /**
     * Returns a new mutable list on each call. The common columns appear in exactly this order,
     * with COLUMN_07 ahead of COLUMN_06.
     */
    public static ColumnMetaDataList baseColumns() {
        final var columnsList = new ColumnMetaDataList();
        columnsList.add(CommonColumns.COLUMN_01);
        columnsList.add(CommonColumns.COLUMN_03);
        columnsList.add(CommonColumns.COLUMN_04);
        columnsList.add(CommonColumns.COLUMN_07);
        columnsList.add(CommonColumns.COLUMN_06);
        columnsList.add(CommonColumns.COLUMN_08);
        columnsList.add(CommonColumns.COLUMN_09);
        columnsList.add(CommonColumns.COLUMN_10);
        return columnsList;
    }
}
