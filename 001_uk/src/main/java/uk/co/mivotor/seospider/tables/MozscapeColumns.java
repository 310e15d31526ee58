package uk.co.mivotor.seospider.tables;

import seo.spider.columndata.MozscapeMetricsItem;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.TableField;

/** Columns for Mozscape metrics. */
public final class MozscapeColumns {
  public static final TableField keyColumn = UrlColumns.encodedUrlKey;

  /** Convert a metrics item to a column name. */
  public static String toColumnName(MozscapeMetricsItem item) {
    // Item names are sanitised so they can be used directly as SQL column names.
    return DbTableUtils.sanitizeName(item.name());
  }
}
