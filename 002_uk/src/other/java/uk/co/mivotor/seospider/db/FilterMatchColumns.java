/*
 * Defines the three columns of a filter-match table: a key reused from UrlColumns.responseColumn
 * and two INT NOT NULL counts read and written as DbInputOutputType.INT.
 */
package uk.co.mivotor.seospider.db;

import uk.co.mivotor.seospider.tables.UrlColumns;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;

public final class FilterMatchColumns
{
    public static final uk.co.mivotor.db.utils.TableField KEY_COLUMN = UrlColumns.responseColumn;

    public static final uk.co.mivotor.db.utils.TableField FILTER_IDX =
            new uk.co.mivotor.db.utils.TableField("filter_idx",
                                                            "INT NOT NULL",
                                                            DbInputOutputType.INT);

    public static final uk.co.mivotor.db.utils.TableField NUM_MATCHES =
            new uk.co.mivotor.db.utils.TableField("num_matches",
                                                            "INT NOT NULL",
                                                            DbInputOutputType.INT);

    /**
     * Returns a fixed-size list in key, filter_idx, num_matches order; trying to add or remove
     * through it throws.
     */
    public static List<uk.co.mivotor.db.utils.TableField> getColumns()
    {
        return Arrays.asList(KEY_COLUMN, FILTER_IDX, NUM_MATCHES);
    }
}
