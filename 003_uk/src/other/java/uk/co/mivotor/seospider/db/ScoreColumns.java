/*
 * Defines a two-column score table: the URL key shared with ApiRequestColumns and a non-null
 * double score that defaults to 0, returned as an immutable list.
 */
package uk.co.mivotor.seospider.db;

import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class ScoreColumns {
    public static final Column2 keyColumn = ApiRequestColumns.urlColumn;
    public static final Column2 scoreColumn = new Column2("score",
            "DOUBLE PRECISION DEFAULT 0 NOT NULL",
            DbInputOutputType.DOUBLE);

    public static List<Column2> getColumns() {
        return List.of(keyColumn, scoreColumn);
    }
}
