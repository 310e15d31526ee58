/*
 * Defines the three columns of a filter-match row (the encoded-URL key reused from the URL
 * columns, a filter index and a match count) and returns them in that fixed order.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.seospider.tables.UrlColumns;

public final class FilterColumns {

    public static final TableField keyColumn = UrlColumns.encodedUrlColumn;

    public static final TableField filterIdxColumn = new TableField("filter_idx", "INT NOT NULL",
            DbInputOutputType.INT);

    public static final TableField numMatchesColumn = new TableField("num_matches", "INT NOT NULL",
            DbInputOutputType.INT);
    
    public static List<TableField> getColumns() {
        return Arrays.asList(keyColumn, filterIdxColumn, numMatchesColumn);
    }
}
