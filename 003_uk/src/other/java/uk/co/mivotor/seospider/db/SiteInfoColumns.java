/*
 * Defines the columns of a site info table and lists them in a fixed order through getColumns.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class SiteInfoColumns {
    public static final Column2 levelColumn = new Column2("level", "INT", DbInputOutputType.INT);
    /**
     * Reuses ApiRequestColumns.keyColumn, so the base column takes that column's name and type.
     */
    public static final Column2 baseColumn = ApiRequestColumns.keyColumn;
    public static final Column2 rootUrlColumn = new Column2("root_url", ColumnTypes2.varchar(10000), DbInputOutputType.STRING);
    public static final Column2 crawlCountColumn = new Column2("crawl_count", "INT", DbInputOutputType.INT);
    public static final Column2 redirectCountColumn = new Column2("redirect_count", "INT", DbInputOutputType.INT);
    /**
     * With BOOLEAN DEFAULT FALSE NOT NULL, a row inserted without this column stores false.
     */
    public static final Column2 escapedFormColumn = new Column2("escaped_form", "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);

    public static List<Column2> getColumns() {
        // Arrays.asList gives a fixed-size list, so callers can replace entries but cannot add or
        // remove any.
        return Arrays.asList(levelColumn, baseColumn, rootUrlColumn, crawlCountColumn, redirectCountColumn, escapedFormColumn);
    }
}
