/*
 * Declares the columns of a table that pairs each URL with its closest URL, a score and a count of
 * similar URLs; getColumns lists them in that order.
 */
package uk.co.mivotor.seospider.tables;

import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

public final class ClosestUrlColumns {

    /**
     * Reuses the UrlColumns.encodedUrlColumn field, so this URL column has exactly the same
     * definition as the one in the URL table.
     */
    public static final TableField urlColumn = UrlColumns.encodedUrlColumn;
    public static final TableField closestUrl = new TableField("closest_url", SqlTypes.varchar(10000), DbInputOutputType.STRING);
    public static final TableField score = new TableField("score", "DOUBLE PRECISION DEFAULT 0 NOT NULL", DbInputOutputType.DOUBLE);
    public static final TableField similarUrls = new TableField("similar_urls", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);


//-----------------------------------------------------------------------

    public static List<TableField> getColumns() {
        return List.of(urlColumn, closestUrl, score, similarUrls);
    }

}
