/*
 * Defines the integer primary-key id column and a varchar(10000) encoded_url column. getColumns
 * returns them in that order in a new ArrayList on each call, so a caller can change its list
 * without affecting other callers.
 */
package uk.co.mivotor.seospider.tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

/**
 * Columns of a table of encoded URLs keyed by id.
 */
public final class UniqueUrlColumns {
    public static final TableField idColumn = new TableField("id",
            "INTEGER NOT NULL PRIMARY KEY", DbInputOutputType.INT);
    public static final TableField encodedUrlColumn = new TableField("encoded_url",
            SqlTypes.varchar(10000), DbInputOutputType.STRING);

    public static List<TableField> getColumns() {
        final List<TableField> columns = new ArrayList<>();
        columns.addAll(Arrays.asList(
                idColumn,
                encodedUrlColumn
        ));
        return columns;
    }
}
