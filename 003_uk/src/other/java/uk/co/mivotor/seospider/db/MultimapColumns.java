/*
 * Defines the two string columns of a key-to-value multimap table, each a varchar of up to 10000
 * characters.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class MultimapColumns {

    public static final Column2 KEY_COLUMN = new Column2("multimap_key", ColumnTypes2.varchar(10000), DbInputOutputType.STRING);
    public static final Column2 VALUE_COLUMN = new Column2("multimap_value", ColumnTypes2.varchar(10000), DbInputOutputType.STRING);

    /**
     * Builds a new mutable list on every call, so a caller can add to it without affecting other
     * callers.
     */
    public static List<Column2> getColumns() {
        ArrayList<Column2> columns = new ArrayList<>();
        columns.addAll(Arrays.asList(KEY_COLUMN, VALUE_COLUMN));
        return columns;
    }

}
