/*
 * Declares the language table's columns: the shared key, a JSON error payload, a language code,
 * and integer spelling and grammar error counts. It lists them in that fixed order, optionally
 * minus some columns.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbColumn;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.DbTypes;

public final class LanguageDbColumns {

  public static final DbColumn KEY = DbColumns.KEY;

  public static final DbColumn LANGUAGE_ERROR_DATA =
      new DbColumn("language_error_data", DbTypes.sized(500_000_000), DbInputOutputType.JSON);

  public static final DbColumn LANGUAGE_CODE =
      new DbColumn("language_code", "VARCHAR(10000)", DbInputOutputType.STRING);

  public static final DbColumn SPELLING_ERRORS =
      new DbColumn("spelling_errors", "INT", DbInputOutputType.INT);

  public static final DbColumn GRAMMAR_ERRORS =
      new DbColumn("grammar_errors", "INT", DbInputOutputType.INT);


  static List<DbColumn> all() {
    return List.of(
        KEY,
        LANGUAGE_ERROR_DATA,
        LANGUAGE_CODE,
        SPELLING_ERRORS,
        GRAMMAR_ERRORS
    );
  }

  static List<DbColumn> all(DbColumn ... exclude) {
    // Exclusion uses List.contains, so it matches by DbColumn.equals; an empty exclude array
    // returns all five columns.
    List<DbColumn> excludeList = Arrays.asList(exclude);

    return all().stream()
        .filter(column -> !excludeList.contains(column))
        .toList();
  }
}
