/*
 * Exposes UrlColumns.encodedUrlKey as the only key field, wrapped in a one-element list for table
 * definitions.
 */
package uk.co.mivotor.seospider.db;

import uk.co.mivotor.seospider.tables.UrlColumns;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.TableField;

public final class KeyColumns {

    public static final TableField KEY = UrlColumns.encodedUrlKey;

    public static List<TableField> columns() {
        return Arrays.asList(KEY);
    }

}
