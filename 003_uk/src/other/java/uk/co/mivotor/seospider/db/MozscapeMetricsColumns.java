/*
 * Exposes the key column shared with UrlColumns and maps each MozscapeMetricsItem to a key.
 */
package uk.co.mivotor.seospider.db;

import seo.spider.columndata.MozscapeMetricsItem;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.tables.UrlColumns;

/**
 * DB table schema for {@link MozscapeMetricsItem}
 */
public final class MozscapeMetricsColumns {
    public static final TableField keyColumn = UrlColumns.keyColumn;

    static {
        final TableField valueColumn = UrlColumns.valueColumn;
        final TableField countColumn = UrlColumns.countColumn;
    }

    /**
     * The key is item.name() passed through DbTableUtils.sanitizeName, so two items whose names
     * sanitize alike map to the same key.
     */
    public static String toKey(final MozscapeMetricsItem item) {
        return DbTableUtils.sanitizeName(item.name());
    }
}
