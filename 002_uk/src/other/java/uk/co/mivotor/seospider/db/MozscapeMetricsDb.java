/*
 * Exposes the shared key column and derives a row key from a metric item's name through
 * DbUtils.key.
 */
package uk.co.mivotor.seospider.db;

import uk.co.mivotor.seospider.tables.ColumnDefinitions;
import seo.spider.columndata.MozscapeMetricsItem;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbUtils;

public final class MozscapeMetricsDb {

  public static final TableField KEY = ColumnDefinitions.KEY;

  static {
    @SuppressWarnings("unused")
    TableField first = ColumnDefinitions.FIRST;

    @SuppressWarnings("unused")
    TableField second = ColumnDefinitions.SECOND;
  }

  public static String key(MozscapeMetricsItem item) {
    // Keys depend only on the item name, so items with equal names share a key.
    return DbUtils.key(item.name());
  }
}
