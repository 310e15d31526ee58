/*
 * Defines the similarity table columns: a URL column reused from ApiRequestColumns, the closest
 * URL, a score, and a count of similar URLs.
 */
package uk.co.mivotor.seospider.db;

import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class SimilarityColumns {

    public static final Column2 URL_COLUMN = ApiRequestColumns.urlColumn;
    public static final Column2 CLOSEST_URL_COLUMN =
            new Column2("closest_url", ColumnTypes2.varchar(10000), DbInputOutputType.STRING);
    /**
     * Score and count default to 0 and are NOT NULL, so a row inserted without them reads back as
     * zero.
     */
    public static final Column2 SCORE_COLUMN =
            new Column2("score", "DOUBLE PRECISION DEFAULT 0 NOT NULL", DbInputOutputType.DOUBLE);
    public static final Column2 SIMILAR_URLS_COLUMN =
            new Column2("similar_urls", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);

    public static List<Column2> getColumns() {
        // List.of returns an immutable list in this column order.
        return List.of(URL_COLUMN, CLOSEST_URL_COLUMN, SCORE_COLUMN, SIMILAR_URLS_COLUMN);
    }

}
