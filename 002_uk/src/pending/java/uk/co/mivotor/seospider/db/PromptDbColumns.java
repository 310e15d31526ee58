package uk.co.mivotor.seospider.db;

import uk.co.mivotor.seospider.tables.ColumnDefinitions;
import java.util.List;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class PromptDbColumns {

  /**
   * Keyed on the alternate key column rather than the plain key used by the other tables.
   */
  public static final TableField KEY = ColumnDefinitions.ALT_KEY;
  static final TableField FIRST = ColumnDefinitions.FIRST;
  static final TableField SECOND = ColumnDefinitions.SECOND;


  public static final TableField PROMPT_INDEX = new TableField("prompt_index", "INT", DbInputOutputType.INT);
  public static final TableField CONTENT = new TableField("content", "CLOB(500M)", DbInputOutputType.TEXT);


  /**
   * Column order matters to anything that binds values by position.
   */
  static List<TableField> all() {
    return List.of(
        KEY,
        FIRST,
        SECOND,
        PROMPT_INDEX,
        CONTENT
    );
  }
}
