/*
 * Defines the columns of the site table and returns them in a fixed order through columns(); the
 * key column is the encoded URL key shared with UrlColumns.
 */
package uk.co.mivotor.seospider.tables;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

/** Column definitions for sites. */
public final class SiteColumns {
  public static final TableField level = new TableField("level", "INT", DbInputOutputType.INT);
  public static final TableField keyColumn = UrlColumns.encodedUrlKey;
  /**
   * host and escapedForm have database defaults with NOT NULL, so rows inserted without them get
   * an empty host and false.
   */
  public static final TableField host = new TableField("host", "VARCHAR(10000) DEFAULT '' NOT NULL",
      DbInputOutputType.STRING);
  public static final TableField rootUrl =
      new TableField("root_url", SqlTypes.varchar(10000), DbInputOutputType.STRING);
  public static final TableField crawlCount =
      new TableField("crawl_count", "INT", DbInputOutputType.INT);
  public static final TableField redirectCount =
      new TableField("redirect_count", "INT", DbInputOutputType.INT);
  public static final TableField escapedForm =
      new TableField("escaped_form", "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);

  /** Get the site columns. */
  public static List<TableField> columns() {
    // Arrays.asList returns a fixed-size list, so callers cannot add columns to it or remove
    // columns from it.
    return Arrays.asList(
        level,
        keyColumn,
        host,
        rootUrl,
        crawlCount,
        redirectCount,
        escapedForm
    );
  }
}
