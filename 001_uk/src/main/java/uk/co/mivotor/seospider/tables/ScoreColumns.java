/*
 * Declares a two-column table that maps each encoded URL to a score.
 */
package uk.co.mivotor.seospider.tables;

import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.TableField;

public final class ScoreColumns {

    public static final TableField urlColumn = UrlColumns.encodedUrlColumn;
    /**
     * NOT NULL with default 0, so a row inserted without a score gets 0.0.
     */
    public static final TableField score = new TableField("score", "DOUBLE PRECISION DEFAULT 0 NOT NULL", DbInputOutputType.DOUBLE);


//-----------------------------------------------------------------------

    public static List<TableField> getColumns() {
        return List.of(urlColumn, score);
    }

}
