/*
 * Defines the column definitions shared by API request rows: an encoded URL, an integer request
 * status that defaults to 0, and an error text that defaults to empty.
 */
package uk.co.mivotor.seospider.db;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class ApiRequestColumns {
    /**
     * Uses the same column name as encodedUrl below, but is declared as the primary key.
     */
    public static final Column2 encodedUrlKey = new Column2("encoded_url", ColumnTypes2.varchar(10000) + " PRIMARY KEY", DbInputOutputType.STRING);
    public static final Column2 encodedUrl = new Column2("encoded_url", ColumnTypes2.varchar(10000), DbInputOutputType.STRING);
    public static final Column2 statusKey = new Column2("SF_REQUEST_STATUS_KEY", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
    public static final Column2 errorKey = new Column2("SF_REQUEST_ERROR_KEY", "VARCHAR(10000) DEFAULT '' NOT NULL", DbInputOutputType.STRING);
}
