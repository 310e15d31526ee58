/*
 * Declares the two columns of a link score table: the encoded URL column shared with UrlColumns as
 * the key, and an integer link score.
 */
package uk.co.mivotor.seospider.tables;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.TableField;

/**
 * Internal LinkScore Columns
 */
public final class LinkScoreColumns {

    public static final TableField keyColumn = UrlColumns.encodedUrlColumn;
    public static final TableField linkScoreColumn = new TableField("linkscore", "INT", DbInputOutputType.INT);

    /**
     * Returns a fixed-size list with the key column first.
     */
    public static List<TableField> columns() {
        return Arrays.asList(
            keyColumn,
            linkScoreColumn
        );
    }

}
