/*
 * Defines the two columns of a key and value multimap table, both string columns sized through
 * id2017611188.id1986286646 with 10000.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id2017611188;
import uk.co.mivotor.db.utils.id945878610;

public final class MultimapColumns {
    public static final id945878610 MULTIMAP_KEY_COLUMN = new id945878610(
        "multimap_key",
        id2017611188.id1986286646(10000),
        DbInputOutputType.STRING);
    public static final id945878610 MULTIMAP_VALUE_COLUMN = new id945878610(
        "multimap_value",
        id2017611188.id1986286646(10000),
        DbInputOutputType.STRING);

    /**
     * Returns a new mutable list on each call, key column before value column, so a caller may
     * append to it without affecting other callers.
     */
    public static List<id945878610> columns() {
        ArrayList<id945878610> c = new ArrayList<>();
        c.addAll(Arrays.asList(
            MULTIMAP_KEY_COLUMN,
            MULTIMAP_VALUE_COLUMN
        ));
        return c;
    }
}
