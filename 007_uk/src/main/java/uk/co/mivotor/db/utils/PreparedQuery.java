/*
 * Builds a SELECT statement and prepares it once in the constructor, then reuses that
 * PreparedStatement on every execute call. execute(E) derives each parameter from the single
 * argument through each parameter column's converter and binds it with that column's SQL type
 * setter. Rows are then mapped by the RowMapper into a list. Static helpers run the same row loops
 * over a plain Statement and SQL text.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PreparedQuery<E> {

  private static final Logger LOGGER = LogManager.getLogger(PreparedQuery.class);
  private final PreparedStatement statement;
  private final RowMapper<E> rowMapper;
  private final List<TableField> parameterColumns;

  public PreparedQuery(Connection connection, String table, RowMapper<E> rowMapper, List<TableField> columns, UnaryOperator<String> nameModifier) {
    // Each column name passes through nameModifier before it is placed in the select list.
    this(connection, rowMapper, buildSelectSql(table, columns, nameModifier, ""), new ArrayList<>());
  }

  public PreparedQuery(Connection connection, String table, RowMapper<E> rowMapper, List<TableField> columns) {
    this(connection, rowMapper, buildSelectSql(table, columns, UnaryOperator.identity(), ""), new ArrayList<>());
  }

  /**
   * The where text is appended as given. Its ? placeholders must match parameterColumns in number
   * and order.
   */
  public PreparedQuery(Connection connection, String table, RowMapper<E> rowMapper, List<TableField> columns, List<TableField> parameterColumns, String where) {
    this(connection, rowMapper, buildSelectSql(table, columns, UnaryOperator.identity(), where), parameterColumns);
  }

  @SneakyThrows
  private PreparedQuery(Connection connection, RowMapper<E> rowMapper, String sql, List<TableField> parameterColumns) {
    statement = connection.prepareStatement(sql);
    this.rowMapper = rowMapper;
    this.parameterColumns = parameterColumns;
  }

  private static <E> List<E> queryRows(PreparedStatement preparedStatement, RowMapper<E> rowMapper) {
    return queryRows(preparedStatement::executeQuery, rowMapper);
  }

  public static <E> List<E> queryRows(Statement statement, String sql, RowMapper<E> rowMapper) {
    return queryRows(() -> statement.executeQuery(sql), rowMapper);
  }

  public static void forEachRow(Statement statement, String sql, Consumer<ResultSet> rowConsumer) throws SQLException {
    forEachRow(() -> statement.executeQuery(sql), rowConsumer);
  }

  public final List<E> execute() {
    return queryRows(statement, rowMapper);
  }

  @SneakyThrows
  public final List<E> execute(E param) {
    // JDBC parameters start at 1, so list entry i binds to placeholder i + 1. Each converter
    // extracts its own value from the same param.
    for (int i = 0; i < parameterColumns.size(); i++) {
      parameterColumns.get(i).getSqlType().set(statement, i + 1, parameterColumns.get(i).getConverter().convert(param));
    }
    return queryRows(statement, rowMapper);
  }

  /**
   * Reads every row eagerly into a list, and the result set is closed even if the mapper throws.
   */
  @SneakyThrows
  private static <E> List<E> queryRows(ResultSetExecutor querier, RowMapper<E> rowMapper) {
    List<E> rows = new ArrayList<>();
    try (ResultSet resultSet = querier.execute()) {
      while (resultSet.next()) {
        rows.add(rowMapper.createRow(resultSet));
      }
    }
    return rows;
  }

  /**
   * The consumer receives the same ResultSet positioned on each row in turn. It must not advance
   * the ResultSet or keep it, because it is closed after the loop.
   */
  private static void forEachRow(ResultSetExecutor querier, Consumer<ResultSet> rowConsumer) throws SQLException {
    try (ResultSet resultSet = querier.execute()) {
      while (resultSet.next()) {
        rowConsumer.accept(resultSet);
      }
    }
  }

  /**
   * For example, columns a and b, table T and where a = ? give SELECT a, b FROM T WHERE a = ?. An
   * empty where string leaves out the WHERE clause.
   */
  private static String buildSelectSql(String table, List<TableField> columns, UnaryOperator<String> nameModifier, String where) {
    StringBuilder sql = new StringBuilder();
    sql.append("SELECT ");
    for (int i = 0; i < columns.size(); i++) {
      sql.append(nameModifier.apply(columns.get(i).getName()));
      if (i < columns.size() - 1) {
        sql.append(", ");
      }
    }

    sql.append(" FROM ").append(table);
    if (!where.isEmpty()) {
      sql.append(" WHERE ").append(where);
    }
    String sqlString = sql.toString();
    LOGGER.debug("sql: " + sqlString);
    return sqlString;
  }

}
