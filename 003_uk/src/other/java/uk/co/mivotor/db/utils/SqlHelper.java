/*
 * Static JDBC helpers for Derby tables: building and running DDL, insert and update SQL, checking
 * tables and rows, and handling SQLExceptions by level. Every failure path goes through
 * handleSqlException. It turns SQL state 08000 into OperationInterruptedException and throws
 * SqlRuntimeException for FATAL errors. Other levels return silently, so callers such as
 * tableExists keep their default result.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;
import uk.co.mivotor.utils.Sql;

public final class SqlHelper {

    private static final Logger logger = LogManager.getLogger(SqlHelper.class);

    // Matches the characters that are not allowed in unquoted Derby table or column names.
    private static final Pattern invalidIdentifierChars = Pattern.compile("[^a-zA-Z0-9_]+");
    // Rather than hammering the logger with lots of fatals, only the first one is logged; every fatal still throws.
    private static volatile boolean fatalLogged;

    private SqlHelper() {
    }

    public static void logSqlException(final Level level, final SQLException e, final String sql) {
        // The SQL is logged before handling, because handleSqlException may throw and would skip
        // any later logging.
        logger.log(level, "SQL Statement " + sql);
        handleSqlException(level, e);
    }

    public static void handleSqlException(final Level level, final SQLException e) {
        // State 08000 is checked first, so an interrupt throws at any level, even WARN.
        // getSQLState() is called on the exception directly, so the exception must carry a state.
        if (e.getSQLState().equals("08000")) {
            logger.warn("sql operation interrupted by user");

            throw new OperationInterruptedException();
        }

        // Below FATAL nothing more is logged here and the method returns normally.
        if (level == Level.FATAL) {
            if (!fatalLogged) {
                fatalLogged = true;
                logger.fatal("Fatal SQLException " + e, e);
            }
            throw new SqlRuntimeException(e);
        }
    }

    /**
     * Check if a given table exists in the database associated with a {@link Connection}
     */
    public static boolean tableExists(final Connection conn, final String tableName) {
        boolean tableExists = false;

        final DatabaseMetaData meta;
        try {
            meta = conn.getMetaData();
            // Every table in the database is listed with no name filter. The loop stops at the
            // first case-insensitive match, so "items" finds Derby's upper-case ITEMS.
            try (final ResultSet rs = meta.getTables(null, null, null, null)) {
                while (rs.next() && !tableExists) {
                    tableExists = tableName.equalsIgnoreCase(rs.getString("TABLE_NAME"));
                }
            }
        } catch (final SQLException e) {
            handleSqlException(Level.WARN, e);
        }

        return tableExists;
    }

    public static boolean hasRows(final PreparedStatement query) throws SQLException {
        try (final ResultSet rs = query.executeQuery()) {
            // Returns true if there is at least one row. The result set is closed either way.
            return rs.next();
        }
    }

    public static void executeQuietly(final Statement s, final String tableName) {
        // Always issues a DROP TABLE for tableName. A failure is logged with its SQL and swallowed
        // unless it is an interrupt.
        final String sql = Sql.SqlBuilder.create().dropTable(tableName).toSql();
        try {
            s.execute(sql);
        } catch (final SQLException e) {
            logSqlException(Level.WARN, e, sql);
        }
    }

    public static void truncateTable(final Connection connection, final String tableName) {
        logger.debug("Truncating table " + tableName);
        try (final Statement s = connection.createStatement()) {
            s.execute("TRUNCATE TABLE " + tableName);
        } catch (final SQLException e) {
            // FATAL makes a failed truncate throw SqlRuntimeException.
            handleSqlException(Level.FATAL, e);
        }
    }

    public static int countRows(final Statement statement, final String tableName) throws SQLException {
        try (final ResultSet rs = statement.executeQuery("SELECT COUNT(*) FROM " + tableName)) {
            // COUNT(*) always returns exactly one row, so the single next() is enough.
            rs.next();
            return rs.getInt(1);
        }
    }

    public static String buildInsertSql(final String tableName, final List<Column2> columns) {
        // Column names are kept in list order. For example, table T with columns a and b gives
        // "INSERT INTO T (a, b) VALUES (?, ?)".
        return "INSERT INTO " + tableName + " (" + StringUtils.join(columnNames(columns), ", ") + ")" + " VALUES (" + StringUtils.join(Collections.nCopies(columns.size(), "?"), ", ") + ")";
    }

    public static String buildUpdateSql(final String tableName, final List<Column2> columns, final Column2 idColumn) {
        // The joining collector turns columns a and b into "a = ?, b = ?". The id placeholder
        // comes last, so the id must be bound at index columns.size() + 1.
        return Sql.SqlBuilder.create().update(tableName).set(columns.stream().map(Column2::name).collect(Collectors.joining(" = ?, ", "", " = ?"))).where(idColumn.name() + " = ?").toSql();
    }

    @SneakyThrows
    public static void createTable(final Connection connection, final String tableName, final List<Column2> columns) {
        final List<String> definitions = new ArrayList<>(columns.size());
        for (final Column2 column : columns) {
            // Each definition is the column's name, a space and its type string, for example "ID
            // BIGINT".
            definitions.add(column.name() + " " + column.type());
        }

        final String sql = "CREATE TABLE " + tableName + " (" + StringUtils.join(definitions, ", ") + ")";

        logger.debug("Creating table " + tableName + " with sql: " + sql);
        try (final Statement p = connection.createStatement()) {
            p.execute(sql);
        } catch (final SQLException e) {
            logSqlException(Level.WARN, e, sql);
            // After logging, the checked exception is rethrown, which @SneakyThrows allows without
            // a throws clause.
            throw e;
        }
    }

    @SneakyThrows
    public static void createIndex(final Connection connection, final String indexName, final String tableName, final List<Column2> columns) {
        final String sql = "CREATE INDEX " + indexName + " ON " + tableName + "(" + columns.stream().map(Column2::name).collect(Collectors.joining(",")) + ")";

        logger.debug("Creating index with sql: " + sql);

        final StopWatch sw = new StopWatch();
        sw.start();
        try (final Statement p = connection.createStatement()) {
            // Failures are not caught here and propagate unchecked through @SneakyThrows.
            p.execute(sql);
        }
        logger.debug("Created index " + indexName + " in " + sw.elapsed());
    }

    /*
     * Adds a new column, fills it with the cast values of the old one, drops the old column and renames the new
     * column into its place.
     */
    @SneakyThrows
    public static void changeToFloatColumn(final Statement statement, final String tableName, final String columnName) {
        // The temporary "_new" name must not clash with an existing column in the table.
        final String newColumntName = columnName + "_new";
        final String sql1 = Sql.SqlBuilder.create().alterTable(tableName).addColumn(newColumntName, "FLOAT").toSql();
        logger.debug(() -> "Changing to float column with sql:\n" + sql1);
        // All four statements go into the caller's Statement batch. Anything already batched on it
        // runs in the same executeBatch.
        statement.addBatch(sql1);
        // This UPDATE has no WHERE clause, so every row gets the cast value before the old column
        // is dropped.
        final String sql2 = Sql.SqlBuilder.create().update(tableName).set(newColumntName + "= CAST(" + columnName + " AS FLOAT)").toSql();
        logger.debug(() -> "\n" + sql2);
        statement.addBatch(sql2);
        final String sql3 = Sql.SqlBuilder.create().alterTable(tableName).dropColumn(columnName).toSql();
        logger.debug(() -> "\n" + sql3);
        statement.addBatch(sql3);
        final String sql4 = Sql.SqlBuilder.create().renameColumn(tableName, newColumntName, columnName).toSql();
        logger.debug("\n" + sql4);
        statement.addBatch(sql4);
        // The order add, copy, drop, rename is required. Dropping first would lose the data, and
        // renaming first would clash with the existing name.
        statement.executeBatch();
    }

    /*
     * Same as changeToFloatColumn, but to a BIGINT column.
     */
    @SneakyThrows
    public static void changeToLongColumn(final Statement statement, final String tableName, final String columnName) {
        // Same steps and ordering rules as changeToFloatColumn, with a BIGINT target.
        final String newColumnName = columnName + "_new";
        final String sql1 = Sql.SqlBuilder.create().alterTable(tableName).addColumn(newColumnName, "BIGINT").toSql();
        logger.debug(() -> "Changing to long column with sql:\n" + sql1);
        statement.addBatch(sql1);
        final String sql2 = Sql.SqlBuilder.create().update(tableName).set(newColumnName + " = CAST(" + columnName + " AS BIGINT)").toSql();
        logger.debug(() -> "\n" + sql2);
        statement.addBatch(sql2);
        final String sql3 = Sql.SqlBuilder.create().alterTable(tableName).dropColumn(columnName).toSql();
        logger.debug(() -> "\n" + sql3);
        statement.addBatch(sql3);
        final String sql4 = Sql.SqlBuilder.create().renameColumn(tableName, newColumnName, columnName).toSql();
        logger.debug("\n" + sql4);
        statement.addBatch(sql4);
        statement.executeBatch();
    }

    /**
     * Cleans an identifier such as a table or column name for unquoted use in Derby: spaces become underscores and
     * any character other than a letter, digit or underscore is removed.
     */
    public static String sanitiseIdentifier(final String value) {
        final String sanitisedValue = value.replace(" ", "_");
        final Matcher m = invalidIdentifierChars.matcher(sanitisedValue);
        // For example, "my col-1" becomes "my_col-1" and then "my_col1".
        return m.replaceAll("");
    }

    public static List<String> columnNames(final List<Column2> columns) {
        // Names come back in the same order as the columns, which matches the placeholder order
        // built by buildInsertSql.
        return columns.stream().map(Column2::name).toList();
    }

    public static String[] columnNameArray(final List<Column2> columns) {
        return columns.stream().map(Column2::name).toArray(String[]::new);
    }

}
