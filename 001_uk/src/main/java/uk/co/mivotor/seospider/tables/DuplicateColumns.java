package uk.co.mivotor.seospider.tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

/**
 * Columns for a duplicate-key table: a string key of up to 4000 characters plus one shared column.
 */
public final class DuplicateColumns {
    /**
     * Keys must fit in 4000 characters, the size of this column.
     */
    public static final TableField keyColumn = new TableField(
        "duplicate_key",
        SqlTypes.varchar(4000),
        DbInputOutputType.STRING);
    /**
     * The same field object as UrlColumns.encodedUrlColumn, so the url name and type are shared
     * rather than redeclared.
     */
    public static final TableField urlColumn = UrlColumns.encodedUrlColumn;

    /**
     * Same as allColumns; each call returns a new mutable list.
     */
    public static List<TableField> columns() {
        return allColumns();
    }

    /**
     * Always key first, then url, in a new ArrayList per call, so callers may change their copy
     * without affecting anyone else.
     */
    public static List<TableField> allColumns() {
        ArrayList<TableField> c = new ArrayList<>();
        c.addAll(Arrays.asList(
            keyColumn,
            urlColumn
        ));
        return c;
    }
}
