package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

/**
 * The id is the primary key and must be supplied on insert, because the column is declared without
 * any auto-generation.
 */
public final class UrlColumns {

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
     * Returns a mutable list so callers can add further columns.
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
