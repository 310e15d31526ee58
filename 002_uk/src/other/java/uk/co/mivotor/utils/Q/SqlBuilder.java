/*
 * Collects SQL keywords and caller-supplied fragments as separate strings in call order, then
 * build joins them with single spaces. Every step appends to the shared sqlParts list and returns
 * this, so calls chain. For example, create().update("t").set("a = 1").where("x = 1", "y =
 * 2").build() yields "UPDATE t SET a = 1 WHERE x = 1 AND y = 2". No method checks the order of
 * steps or quotes values, so callers must chain steps in valid SQL order and pass fragments
 * already formatted.
 */
package uk.co.mivotor.utils.Q;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds a given SQL.
 * 
 *
 */
public final class SqlBuilder implements WhereStatement, ColumnOptions, WhereClause,
                                  SetOperation, ColumnStatements, TableStatements,
                                  FromClause {

  /**
   * Holds the parts in call order and is never cleared, so reusing an instance keeps appending to
   * the earlier statement.
   */
  private final List<String> sqlParts = new ArrayList<>();

  /**
   * Instances come only from create, and each starts with an empty part list.
   */
  private SqlBuilder() {
  }

  public static SqlBuilder create() {
    return new SqlBuilder();
  }

  @Override
  public final SqlBuilder alterTable(String tableName) {
    sqlParts.add("ALTER TABLE");
    sqlParts.add(tableName);
    return this;
  }

  @Override
  public final SqlBuilder update(String tableName) {
    sqlParts.add("UPDATE");
    sqlParts.add(tableName);
    return this;
  }

  /* (non-Javadoc)
   * @see Statement#build()
   */
  @Override
  public final String build() {
    // An empty list gives an empty string; each part is inserted verbatim between single spaces.
    return String.join(" ", sqlParts);
  }

  @Override
  public final SqlBuilder addColumn(String columnName, String columnType) {
    sqlParts.add("ADD COLUMN");
    sqlParts.add(columnName);
    sqlParts.add(columnType);
    return this;
  }

  @Override
  public final SqlBuilder dropColumn(String columnName) {
    sqlParts.add("DROP COLUMN");
    sqlParts.add(columnName);
    return this;
  }

  @Override
  public final SqlBuilder alterColumn(String columnName) {
    sqlParts.add("ALTER COLUMN");
    sqlParts.add(columnName);
    return this;
  }

  @Override
  public final SqlBuilder dropTable(String tableName) {
    sqlParts.add("DROP TABLE");
    sqlParts.add(tableName);
    return this;
  }

  @Override
  public final SqlBuilder set(String assignments) {
    sqlParts.add("SET");
    sqlParts.add(assignments);
    return this;
  }

  @Override
  public final SqlBuilder where(String... condition) {
    sqlParts.add("WHERE");
    // Joins the conditions with AND and adds no parentheses, so ("a = 1", "b = 2") becomes "a = 1
    // AND b = 2".
    sqlParts.add(StringUtils.join(condition, " AND "));
    return this;
  }

  @Override
  public final SqlBuilder setDataType(String dataType) {
    sqlParts.add("SET DATA TYPE");
    sqlParts.add(dataType);
    return this;
  }

  @Override
  public final SqlBuilder defaultValue(String defaultValue) {
    sqlParts.add("DEFAULT");
    sqlParts.add(defaultValue);
    return this;
  }

  @Override
  public final SqlBuilder select(String columnName) {
    sqlParts.add("SELECT");
    sqlParts.add(columnName);
    return this;
  }

  @Override
  public final SqlBuilder from(String tableName) {
    sqlParts.add("FROM");
    sqlParts.add(tableName);
    return this;
  }

  @Override
  public final SqlBuilder raw(String sql) {
    // The whole sql string becomes one part: it is space-separated from its neighbours but
    // otherwise left unchanged.
    sqlParts.add(sql);
    return this;
  }

  @Override
  public final SqlBuilder select(String... columnNames) {
    sqlParts.add("SELECT");
    // Comma-joins the column names into a single part, so ("a", "b") gives "SELECT a, b".
    sqlParts.add(StringUtils.join(columnNames, ", "));
    return this;
  }

}
