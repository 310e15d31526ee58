/*
 * Declares the key and value string columns of a multimap table; getColumns lists the key first.
 */
package uk.co.mivotor.seospider.tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

public final class MultiMapColumns {

    /**
     * Length limit shared by both columns; a longer string exceeds the varchar size.
     */
    private static final int MAX_KEY_OR_VALUE_LENGTH = 10000;

    public static final TableField multimapKey = new TableField("multimap_key", SqlTypes.varchar(MAX_KEY_OR_VALUE_LENGTH), DbInputOutputType.STRING);
    public static final TableField multimapValue = new TableField("multimap_value", SqlTypes.varchar(MAX_KEY_OR_VALUE_LENGTH),  DbInputOutputType.STRING);

    //-----------------------------------------------------------------------

    public static List<TableField> getColumns() {
        // Returns a fresh mutable list on each call, key before value, so callers may extend it.
        List<TableField> columns = new ArrayList<>();
        columns.addAll(Arrays.asList(multimapKey, multimapValue));
        return columns;
    }
}
