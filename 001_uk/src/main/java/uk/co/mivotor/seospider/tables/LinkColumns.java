/*
 * Column list for link tables: one column, the same TableField as UrlColumns.encodedUrlKey.
 */
package uk.co.mivotor.seospider.tables;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.TableField;

public final class LinkColumns {

  public static List<TableField> getColumns() {
    return Arrays.asList(COLUMN);
  }

  public static final TableField COLUMN = UrlColumns.encodedUrlKey;

}
