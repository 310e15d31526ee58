/*
 * Declares the five language_error columns: the shared URL key, a JSON blob of error data, the
 * language code, and integer counts of spelling and grammar errors. getColumns fixes their order,
 * which the table's insert code depends on, and getColumnsExcept filters that list.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class LanguageErrorColumns {

  public static final Column2 sharedKeyColumn = ApiRequestColumns.urlColumn;

  public static final Column2 errorDataColumn = new Column2("language_error_data", ColumnTypes.blob(500000000), DbInputOutputType.JSON);

  public static final Column2 languageCodeColumn = new Column2("language_code", "VARCHAR(10000)", DbInputOutputType.STRING);

  public static final Column2 spellingErrorsColumn = new Column2("spelling_errors", "INT", DbInputOutputType.INT);

  public static final Column2 grammarErrorsColumn = new Column2("grammar_errors", "INT", DbInputOutputType.INT);

  static List<Column2> getColumns() {
    return List.of(sharedKeyColumn, errorDataColumn, languageCodeColumn, spellingErrorsColumn, grammarErrorsColumn);
  }
  
  /**
   * Drops columns that match by equals and keeps the rest in their original order; with no
   * arguments it returns every column.
   */
  static List<Column2> getColumnsExcept(Column2... columns2) {
    List<Column2> excludedColumns = Arrays.asList(columns2);
    return getColumns().stream().filter(column2 -> {
      if (!excludedColumns.contains(column2)) {
        return true; 
      }
      return false;
    }).toList();
  }
}
