/*
 * Defines the columns of a sitemap link table as Column2 constants. Each constant pairs a column
 * name with an SQL type and an input/output type, and all() returns them in a fixed order.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class SitemapColumns {

  public static final Column2 SITEMAP_URL =
      new Column2("sitemap_url", ColumnTypes2.varchar(10000),
          DbInputOutputType.STRING);
  public static final Column2 src =
      new Column2("src", ColumnTypes2.varchar(10000), DbInputOutputType.STRING);
  public static final Column2 dst =
      new Column2("dst", ColumnTypes2.varchar(10000), DbInputOutputType.STRING);
  public static final Column2 hrefLang =
      new Column2("href_lang", ColumnTypes2.varchar(4000), DbInputOutputType.STRING);

  /**
   * This column is given a literal type string, so inserts that omit it store 0 rather than null.
   */
  public static final Column2 pathType =
      new Column2("path_type", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
  public static final Column2 elementPath =
      new Column2("element_path", ColumnTypes2.emptyVarchar(4000),
          DbInputOutputType.STRING);
  public static final Column2 elementPosition =
      new Column2("element_position", ColumnTypes2.emptyVarchar(4000),
          DbInputOutputType.STRING);

  /**
   * The method is package-private. Because Arrays.asList is backed by an array, the list is
   * fixed-size, and its order matches the field declarations.
   */
  static List<Column2> all() {
    return Arrays.asList(
      SITEMAP_URL,
      src,
      dst,
      hrefLang,
      pathType,
      elementPath,
      elementPosition
    );
  }

}
