/*
 * Declares the five columns of the language_error_counts table. getColumns returns them in the
 * same order as the column list of the upsert in LanguageErrorCountsTable.
 */
package uk.co.mivotor.seospider.tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

public final class LanguageErrorColumns2 {
    /**
     * Defaults to 1. LanguageErrorCountsTable.flush deletes every row whose segment is not 1.
     */
    public static final TableField SEGMENT = new TableField("segment", "INT NOT NULL DEFAULT 1", DbInputOutputType.INT);
    public static final TableField ID_KEY = new TableField("id_key", SqlTypes.varchar(4000), DbInputOutputType.STRING);
    /**
     * Starts at 0. On a key conflict the upsert adds the incoming count to the stored one instead
     * of replacing it.
     */
    public static final TableField ERROR_COUNT = new TableField("error_count", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
    public static final TableField URLS_AFFECTED = new TableField("urls_affected", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
    public static final TableField SAMPLE_URL = new TableField("sample_url", SqlTypes.varchar(10000), DbInputOutputType.STRING);

    public static List<TableField> getColumns() {
        final List<TableField> tableFields = new ArrayList<>();
        // Builds a new modifiable list on each call, so a caller can add columns without affecting
        // other callers.
        tableFields.addAll(Arrays.asList(SEGMENT, ID_KEY, ERROR_COUNT, URLS_AFFECTED, SAMPLE_URL));
        return tableFields;
    }
}
