/*
 * Shared column definitions for URL-keyed tables: the encoded URL as a primary key or as a plain
 * column, plus the request status and error text.
 */
package uk.co.mivotor.seospider.tables;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

public final class UrlColumns {
  public static final TableField encodedUrlKey = new TableField("encoded_url", SqlTypes.varchar(10000) + " PRIMARY KEY", DbInputOutputType.STRING);
  public static final TableField encodedUrlColumn = new TableField("encoded_url", SqlTypes.varchar(10000), DbInputOutputType.STRING);
  /**
   * AhrefsApiTable.readRow reads this column by name as an ApiRequestStatus ordinal; rows that
   * omit it get 0.
   */
  public static final TableField requestStatusColumn = new TableField("SF_REQUEST_STATUS_KEY", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
  public static final TableField requestErrorColumn = new TableField("SF_REQUEST_ERROR_KEY", "VARCHAR(10000) DEFAULT '' NOT NULL", DbInputOutputType.STRING);
}
