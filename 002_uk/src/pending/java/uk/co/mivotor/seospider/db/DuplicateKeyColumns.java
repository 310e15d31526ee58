package uk.co.mivotor.seospider.db;

import uk.co.mivotor.seospider.tables.UrlColumns;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

/**
 * Columns for a duplicate-key table: a string key of up to 4000 characters plus one shared column.
 */
public final class DuplicateKeyColumns {
    public static final TableField DUPLICATE_KEY_COLUMN = new TableField(
        "duplicate_key",
        SqlTypes.varchar(4000),
        DbInputOutputType.STRING);
    public static final TableField SECOND_COLUMN = UrlColumns.responseColumn;

    /**
     * Same as allColumns; each call returns a new mutable list.
     */
    public static List<TableField> columns() {
        return allColumns();
    }

    public static List<TableField> allColumns() {
        ArrayList<TableField> c = new ArrayList<>();
        c.addAll(Arrays.asList(
            DUPLICATE_KEY_COLUMN,
            SECOND_COLUMN
        ));
        return c;
    }
}
