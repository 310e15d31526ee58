package uk.co.mivotor.seospider.db;

import seo.spider.columndata.MozscapeMetricsItem;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.SqlHelper;

/**
 * DB table schema for {@link MozscapeMetricsItem}
 */
public final class MozscapeMetricsColumns {
    /**
     * Reuses the ApiRequestColumns key column so MozscapeMetricsItem rows fit that schema.
     */
    public static final Column2 keyColumn = ApiRequestColumns.keyColumn;

    static {
        final Column2 valueColumn = ApiRequestColumns.valueColumn;
        final Column2 countColumn = ApiRequestColumns.countColumn;
    }

    /**
     * Builds a row key from the enum constant name, passed through sanitiseIdentifier so it is
     * usable as an identifier.
     */
    public static String toKey(final MozscapeMetricsItem item) {
        return SqlHelper.sanitiseIdentifier(item.name());
    }
}
