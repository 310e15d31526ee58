package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id2017611188;
import uk.co.mivotor.db.utils.id945878610;

/**
 * Columns for a duplicate-key table: a string key of up to 4000 characters plus one shared column.
 */
public final class DuplicateKeyColumns {
    public static final id945878610 DUPLICATE_KEY_COLUMN = new id945878610(
        "duplicate_key",
        id2017611188.id1986286646(4000),
        DbInputOutputType.STRING);
    public static final id945878610 SECOND_COLUMN = id1926862222.id142006137;

    /**
     * Same as allColumns; each call returns a new mutable list.
     */
    public static List<id945878610> columns() {
        return allColumns();
    }

    public static List<id945878610> allColumns() {
        ArrayList<id945878610> c = new ArrayList<>();
        c.addAll(Arrays.asList(
            DUPLICATE_KEY_COLUMN,
            SECOND_COLUMN
        ));
        return c;
    }
}
