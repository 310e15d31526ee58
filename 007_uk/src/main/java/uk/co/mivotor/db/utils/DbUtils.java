/*
 * Static JDBC helpers that build and run DDL for tables, indexes, foreign keys and columns, run
 * simple queries, and do small string and time conversions. Some SQL comes from the
 * uk.co.mivotor.utils.Q SqlQuery builder. The rest is concatenated here from the names given,
 * which go into the SQL unchanged. Failures reach callers in three ways: handleSqlException logs
 * and may throw, methods marked @SneakyThrows rethrow the checked SQLException without declaring
 * it, and a few declare it. Every Statement or ResultSet a method opens is closed by
 * try-with-resources, while the Connection or Statement passed in is left open.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.utils.DateTimeUtils;

public final class DbUtils {

  private static final Logger LOGGER = LogManager.getLogger(DbUtils.class);
  /**
   * A SQL state equal to this is handled as a user cancellation, and handleSqlException checks it
   * before looking at the severity.
   */
  private static final String SQL_STATE_USER_CANCELLED = "08000";
  /**
   * Matches one or more characters outside [a-zA-Z0-9_], and toIdentifier deletes each such run.
   */
  private static final Pattern NON_WORD_PATTERN = Pattern.compile("\\W+");
  /**
   * Only the first fatal SQLException gets logged.
   */
  private static volatile boolean fatalLogged;

  private DbUtils() {
  }

  /**
   * Logs the failing statement at the same severity first, so the SQL is recorded even when the
   * overload below throws.
   */
  public static void handleSqlException(Level severity, SQLException exception, String sql) {
    LOGGER.log(severity, "SQL Statement {}", sql);
    handleSqlException(severity, exception);
  }

  /**
   * Handles three cases in order. State 08000 throws DatabaseRuntimeException at any severity,
   * including WARN. FATAL throws SqlRuntimeException wrapping the cause. Any other severity only
   * logs and returns, so the caller carries on.
   */
  public static void handleSqlException(Level severity, SQLException exception) {
    if (exception.getSQLState() != null && exception.getSQLState().equals(SQL_STATE_USER_CANCELLED)) {
      // user cancelled the action
      LOGGER.warn("sql operation interrupted by user");
      throw new DatabaseRuntimeException();
    } else if (severity == Level.FATAL) {
      // The flag is set before logging, so later fatal errors skip the log but are still thrown
      // below.
      if (!fatalLogged) {
        fatalLogged = true;
        LOGGER.fatal(() -> "Fatal SQLException " + exception, exception);
      }
      throw new SqlRuntimeException(exception);
    }
    LOGGER.log(severity, "SQLException " + exception, exception);
  }

  /**
   * Lists every table the metadata reports, across all catalogs and schemas since every filter is
   * null, and compares names case-insensitively, so pages matches a stored PAGES.
   */
  public static boolean tableExists(Connection connection, String tableName) {
    boolean exists = false;

    try (ResultSet tables = connection.getMetaData().getTables(null, null, null, null)) {
      // The loop stops after the first match. On a WARN-level failure the result found so far is
      // returned, which is false unless a match was already seen.
      while (tables.next() && !exists) {
        exists = tableName.equalsIgnoreCase(tables.getString("TABLE_NAME"));
      }
    } catch (SQLException e) {
      DbUtils.handleSqlException(Level.WARN, e);
    }

    return exists;
  }

  /**
   * Runs the query and reports whether at least one row came back. Only the first row is read, and
   * the result set is closed afterwards.
   */
  public static boolean hasRows(PreparedStatement statement) throws SQLException {
    try (ResultSet resultSet = statement.executeQuery()) {
      return resultSet.next();
    }
  }

  /**
   * The argument is passed to the builder's dropTable, so it is a table name, not a full
   * statement. Failures are logged at WARN and swallowed, except a cancellation, which still
   * throws.
   */
  public static void executeQuietly(Statement statement, String sql) {
    var builder = uk.co.mivotor.utils.Q
        .SqlQuery.create().dropTable(sql);
    String built = builder.sql();
    try {
      statement.execute(built);
    } catch (SQLException e) {
      handleSqlException(Level.WARN, e, built);
    }
  }

  /**
   * Expects COUNT(*) to return exactly one row, with the count in its first column.
   */
  public static int countRows(Statement statement, String tableName) throws SQLException {
    try (ResultSet resultSet = statement.executeQuery("SELECT COUNT(*) FROM " + tableName)) {
      resultSet.next();
      return resultSet.getInt(1);
    }
  }

  /**
   * Joins name and type pairs in list order. For example, table T with (id, INT) and (title,
   * VARCHAR(100)) gives CREATE TABLE T (id INT, title VARCHAR(100)). An empty list yields empty
   * parentheses.
   */
  public static String createTableSql(String tableName, List<TableField> columns) {
    List<String> columnDefinitons = new ArrayList<>(columns.size());
    for (TableField column : columns) {
      columnDefinitons.add(column.getName() + " " + column.getType());
    }
    return "CREATE TABLE " + tableName + " (" + StringUtils.join(columnDefinitons, ", ") + ")";
  }

  /**
   * Creates one ? placeholder per column, in the same order as the names, so parameter i binds to
   * column i.
   */
  public static String insertSql(String tableName, List<TableField> columns) {
    String[] columnNames = columnNames(columns).toArray(String[]::new);
    String[] placeholders = Collections.nCopies(columns.size(), "?").toArray(String[]::new);
    var builder =
        uk.co.mivotor.utils.Q.SqlQuery
            .create()
            .insertInto(tableName, columnNames)
            .values(placeholders);
    return builder.sql();
  }

  /**
   * Each where column becomes a name = ? condition in list order, so parameters must be bound in
   * that same order.
   */
  public static String selectWhereSql(String tableName, List<TableField> whereColumns) {
    return uk.co.mivotor.utils.Q.SqlQuery.create().select("*")
        .from(tableName)
        .where(whereColumns.stream().map(c -> c.getName() + " = ?")
            .toArray(String[]::new))
        .sql();
  }

  @SneakyThrows
  public static void createTable(Connection connection, String tableName, List<TableField> columns) {
    String sql = createTableSql(tableName, columns);
    LOGGER.debug("Creating table {} with sql: {}", tableName, sql);
    try (Statement statement = connection.createStatement()) {
      statement.execute(sql);
    } catch (SQLException e) {
      handleSqlException(Level.WARN, e, sql);
      // Rethrowing after logging ensures a failed CREATE is never treated as success.
      throw e;
    }
  }

  /**
   * Drop any existing index and create it.
   *
   * @param connection the connection
   * @param indexName the index name
   * @param tableName table name
   * @param columns the columns
   */
  public static void replaceIndex(Connection connection, String indexName, String tableName, List<TableField> columns) {
    // dropIndex rethrows its SQLException through @SneakyThrows, so here it arrives as a checked
    // Exception. That case, such as a missing index, is ignored, while runtime exceptions still
    // propagate.
    try {
      dropIndex(connection, indexName);
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      // carry on regardless
    }
    createIndex(connection, indexName, tableName, columns);
  }

  @SneakyThrows
  public static void createIndex(Connection connection, String indexName, String tableName, List<TableField> columns) {
    // Joins column names with commas and no spaces, e.g. CREATE INDEX idx_url ON
    // pages(url,status). The elapsed time is logged at debug level.
    String sql = "CREATE INDEX "
        + indexName
        + " ON "
        + tableName
        + "("
        + columns.stream().map(TableField::getName).collect(Collectors.joining(","))
        + ")";
    LOGGER.debug("Creating index with sql: {}", sql);
    StopWatch s = new StopWatch();
    s.start();
    try (Statement statement = connection.createStatement()) {
      statement.execute(sql);
    }
    LOGGER.debug("Created index {} in {}", indexName, s.snapshot());
  }

  @SneakyThrows
  public static void dropIndex(Connection connection, String indexName) {
    // DROP INDEX names only the index, not its table. A failure rethrows the SQLException
    // unchecked.
    String sql = "DROP INDEX " + indexName;
    LOGGER.debug("Dropping index with sql: {}", sql);
    StopWatch s = new StopWatch();
    s.start();
    try (Statement statement = connection.createStatement()) {
      statement.execute(sql);
    }
    LOGGER.debug("Dropped index {} in {}", indexName, s.snapshot());
  }

  public static void dropIndexIfExists(Connection connection, String indexName, String tableName) {
    // Checks the metadata first, so an absent index is skipped instead of running a DROP that
    // would fail.
    if (indexExists(connection, indexName, tableName)) {
      dropIndex(connection, indexName);
    }
  }

  @SneakyThrows
  private static boolean indexExists(Connection connection, String indexName, String tableName) {
    DatabaseMetaData metaData = connection.getMetaData();
    // getIndexInfo matches the table name exactly, so the name is upper-cased when the database
    // stores unquoted identifiers in upper case.
    String normalizedTableName = metaData.storesUpperCaseIdentifiers()
        ? tableName.toUpperCase(Locale.ROOT)
        : tableName;

    // unique=false lists all indexes, not just unique ones, and approximate=false asks for
    // accurate data. Index names are then compared case-insensitively.
    try (ResultSet resultSet = metaData.getIndexInfo(null, null, normalizedTableName, false, false)) {
      while (resultSet.next()) {
        String existingIndexName = resultSet.getString("INDEX_NAME");
        if (indexName.equalsIgnoreCase(existingIndexName)) {
          return true;
        }
      }
    }
    return false;
  }

  @SneakyThrows
  public static void addForeignKey(Connection connection, String tableName, TableField column, String referencedTable, TableField referencedColumn) {
    String sql = foreignKeySql(tableName, column, referencedTable, referencedColumn);
    LOGGER.debug("Adding Foreign key with sql: {}", sql);
    try (Statement statement = connection.createStatement()) {
      statement.execute(sql);
    }
  }

  /**
   * Names the constraint table_column, e.g. orders and customer_id give orders_customer_id. ON
   * DELETE CASCADE removes referencing rows when the row they reference is deleted.
   */
  private static String foreignKeySql(String tableName, TableField column, String referencedTable, TableField referencedColumn) {
    var builder = uk.co.mivotor.utils.Q
        .SqlQuery
        .create()
        .alterTable(tableName)
        .addConstraint(tableName + "_" + column.getName(),
            "FOREIGN KEY (%s) REFERENCES %s (%s) ON DELETE CASCADE".formatted(
                column.getName(), referencedTable,
                referencedColumn.getName()));
    return builder.sql();
  }

  public static void addColumn(Connection connection, String tableName, TableField column) {
    addColumns(connection, tableName, List.of(column));
  }

  /**
   * Puts one ALTER statement per column into a single batch and executes it once. With an empty
   * list, the batch runs empty.
   */
  @SneakyThrows
  public static void addColumns(Connection connection, String tableName, List<TableField> columns) {
    try (Statement statement = connection.createStatement()) {
      for (TableField column : columns) {
        String sql = addColumnSql(tableName, column);
        LOGGER.debug("Adding column SQL to batch: {}", sql);
        statement.addBatch(sql);
      }
      LOGGER.debug("Executing batch with {} statements", columns.size());
      statement.executeBatch();
    }
  }

  private static String addColumnSql(String tableName, TableField column) {
    var builder = uk.co.mivotor.utils.Q
        .SqlQuery
        .create()
        .alterTable(tableName)
        .addColumn(column.getName(), column.getType());
    return builder.sql();
  }

  /**
   * The four statements must run in this order. The new column has to exist before the copy, the
   * original can only be dropped after its data is copied, and the rename then reuses the freed
   * name.
   */
  @SneakyThrows
  public static void changeToString(Connection connection, String tableName, String columnName) {
    // add a temporary column with the new string type
    // copy the data from the original column to the new column
    // delete the original column
    // rename the new column to the original
    String newColumnName = columnName + "_new";
    try (Statement statement = connection.createStatement()) {
      // DEFAULT '' NOT NULL gives every existing row a value before the update fills it in.
      var addColumnBuilder =
          uk.co.mivotor.utils.Q.SqlQuery
          .create()
          .alterTable(tableName)
          .addColumn(newColumnName, "VARCHAR(10000) DEFAULT '' NOT NULL");
      String addColumn = addColumnBuilder.sql();
      LOGGER.debug(() -> "Changing to string column with sql:\n" + addColumn);
      statement.addBatch(addColumn);

      // CHAR converts the old value to text and TRIM strips surrounding spaces before the value is
      // stored in the new column.
      var copyDataBuilder = uk.co.mivotor.utils.Q
          .SqlQuery.create()
          .update(tableName)
          .set(newColumnName + "= TRIM(CHAR(" + columnName + "))");
      String copyData = copyDataBuilder.sql();
      LOGGER.debug(() -> "\n" + copyData);
      statement.addBatch(copyData);

      var dropColumnBuilder = uk.co.mivotor.utils.Q
          .SqlQuery
          .create()
          .alterTable(tableName)
          .dropColumn(columnName);
      String dropColumn = dropColumnBuilder.sql();
      LOGGER.debug(() -> "\n" + dropColumn);
      statement.addBatch(dropColumn);

      var renameColumnBuilder = uk.co.mivotor.utils.Q
          .SqlQuery
          .create()
          .renameColumn(tableName, newColumnName, columnName);
      String renameColumn = renameColumnBuilder.sql();
      LOGGER.debug("\n{}", renameColumn);
      statement.addBatch(renameColumn);

      // All four statements run as one batch. Commit then makes them durable when the connection
      // is not in auto-commit mode.
      statement.executeBatch();
      connection.commit();
    }
  }

  /**
   * A convenience function to avoid many chained calls to toString.
   *
   * @param builder the builder to append to
   * @param pattern the MessageFormat pattern
   * @param args the arguments to format
   */
  public static void appendFormatted(StringBuilder builder, String pattern, Object... args) {
    // Converts arguments to strings before formatting, so numbers skip MessageFormat's locale
    // grouping: pattern {0} rows with 1234 appends 1234 rows, not 1,234 rows. A null argument
    // throws NullPointerException.
    builder.append(MessageFormat.format(pattern, Arrays.stream(args).map(Object::toString).toArray()));
  }

  public static Timestamp toTimestamp(LocalDateTime time) {
    // Leaves the conversion to epoch milliseconds, including the choice of time zone, to
    // DateTimeUtils.
    return new Timestamp(DateTimeUtils.toEpochMillis(time));
  }

  /**
   * Doubles each single quote so the text can sit inside an SQL string literal, e.g. it's becomes
   * it''s.
   */
  public static String escapeQuotes(String string) {
    return string.replace("'", "''");
  }

  /**
   * Turns spaces into underscores first, then removes every run of other non-word characters. For
   * example, Page Title (new) becomes Page_Title_(new) and then Page_Title_new.
   */
  public static String toIdentifier(String string) {
    return NON_WORD_PATTERN.matcher(string.replace(" ", "_")).replaceAll("");
  }

  private static List<String> columnNames(List<TableField> columns) {
    // Returns the names in column order as an unmodifiable list.
    return columns.stream().map(TableField::getName).toList();
  }

}
