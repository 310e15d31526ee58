/*
 * Entry points that start a statement by appending its leading keywords. The List variants convert
 * their lists to arrays and delegate to the varargs forms, so both produce the same text.
 */
package uk.co.mivotor.utils.sqlbuilder;

import java.util.List;

public interface StatementStart {
  SqlBuilder alterTable(String table);

  SqlBuilder insertInto(String table, String... columns);

  ValuesStep insertIntoList(String table, List<String> columns);

  SqlBuilder update(String table);

  SqlBuilder deleteFrom(String table);

  SqlBuilder select(String columns);

  SqlBuilder selectColumns(String... columns);

  FromStep selectList(List<String> columns);

  FromStep count();

  FromStep selectAll();

  SqlBuilder renameColumn(String table, String column, String newName);

  SqlBuilder dropTable(String table);
}
