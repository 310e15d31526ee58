/*
 * Shared column definitions for URL-keyed tables, pairing each column's name and SQL type text
 * with the way values are read and written.
 */
package uk.co.mivotor.seospider.db;

import uk.co.mivotor.db.utils.DbInputOutputType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

public final class UrlColumns {
    /**
     * The primary key is added by appending text to the type string, so the column itself becomes
     * the table's key.
     */
    public static final uk.co.mivotor.db.utils.id945878610 ENCODED_URL_PRIMARY = new uk.co.mivotor.db.utils.id945878610("encoded_url", uk.co.mivotor.db.utils.id2017611188.id1986286646(10000) + " PRIMARY KEY", DbInputOutputType.STRING);
    public static final uk.co.mivotor.db.utils.id945878610 REQUEST_STATUS_KEY = new uk.co.mivotor.db.utils.id945878610("SF_REQUEST_STATUS_KEY", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
    /**
     * Empty string default together with NOT NULL means a row inserted without an error value
     * reads back as an empty string, not null.
     */
    public static final uk.co.mivotor.db.utils.id945878610 REQUEST_ERROR_KEY = new uk.co.mivotor.db.utils.id945878610("SF_REQUEST_ERROR_KEY", "VARCHAR(10000) DEFAULT '' NOT NULL", DbInputOutputType.STRING);

    public static final TableField ID = new TableField(
            "id",
            "INTEGER NOT NULL PRIMARY KEY",
            DbInputOutputType.INT
    );
    public static final TableField ENCODED_URL = new TableField(
            "encoded_url",
            SqlTypes.id1986286646(10000),
            DbInputOutputType.STRING
    );

    /**
     * Builds a new list on each call holding ID then ENCODED_URL, so a caller can append its own
     * columns without changing anyone else's list.
     */
    public static List<TableField> columns() {
        final List<TableField> tableColumns = new ArrayList<>();

        tableColumns.addAll(Arrays.asList(
                ID,
                ENCODED_URL
        ));

        return tableColumns;
    }

}
