package uk.co.mivotor.seospider.db;

import uk.co.mivotor.seospider.tables.ColumnDefinitions;
import java.util.List;

import uk.co.mivotor.db.utils.DbColumn;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class PromptDbColumns {

  /**
   * Keyed on the alternate key column rather than the plain key used by the other tables.
   */
  public static final DbColumn KEY = ColumnDefinitions.ALT_KEY;
  static final DbColumn FIRST = ColumnDefinitions.FIRST;
  static final DbColumn SECOND = ColumnDefinitions.SECOND;


  public static final DbColumn PROMPT_INDEX = new DbColumn("prompt_index", "INT", DbInputOutputType.INT);
  public static final DbColumn CONTENT = new DbColumn("content", "CLOB(500M)", DbInputOutputType.TEXT);


  /**
   * Column order matters to anything that binds values by position.
   */
  static List<DbColumn> all() {
    return List.of(
        KEY,
        FIRST,
        SECOND,
        PROMPT_INDEX,
        CONTENT
    );
  }
}
