package uk.co.mivotor.seospider.tables;

import java.util.List;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbInputOutputType;

/**
 * Column set for the AI result table, with the key and request columns shared from UrlColumns.
 */
public final class AiResultColumns {

  /**
   * Keyed on the alternate key column rather than the plain key used by the other tables.
   */
  public static final TableField URL = UrlColumns.encodedUrlColumn;
  /**
   * Status and error reuse the shared request columns, so they keep the same names and types as in
   * other tables.
   */
  static final TableField STATUS = UrlColumns.requestStatusColumn;
  static final TableField ERROR = UrlColumns.requestErrorColumn;


  public static final TableField PROMPT_INDEX = new TableField("prompt_index", "INT", DbInputOutputType.INT);
  public static final TableField CONTENT = new TableField("content", "TEXT", DbInputOutputType.TEXT);


  /**
   * Column order matters to anything that binds values by position.
   */
  static List<TableField> getColumns() {
    return List.of(
        URL,
        STATUS,
        ERROR,
        PROMPT_INDEX,
        CONTENT
    );
  }
}
