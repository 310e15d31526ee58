/*
 * Static JDBC helpers that build and run schema and maintenance SQL: existence checks through
 * DatabaseMetaData, table and index creation, row counting and deletion, and in-place column type
 * conversion. Each create method first calls tableExists or indexExists, so a repeated call on an
 * existing table or index does nothing. SQL errors pass through logSqlError and
 * handleSqlException, which use the SQLState and the log level to decide between logging and
 * throwing. Column names always come from TableField.getName. Some statements are built with
 * SqlBuilder, others by plain string concatenation.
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
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public final class DbTableUtils {

    private DbTableUtils() {
    }

    private static final Logger logger = LogManager.getLogger(DbTableUtils.class);

    /**
     * Matches runs of characters outside letters, digits and underscore; sanitizeName deletes
     * them.
     */
    private static final Pattern nonWordPattern = Pattern.compile("\\W+");

    /**
     * Static, and set once without ever being reset. Later FATAL errors still throw but are not
     * logged again.
     */
    private static volatile boolean fatalReported;

    /**
     * Logs the SQL text at the same level before delegating, so the statement appears just ahead
     * of the exception entry.
     */
    public static void logSqlError(Level level, SQLException e, String sql) {
        logger.log(level, "SQL Statement {}", sql);
        handleSqlException(level, e);
    }

    /**
     * SQLState 08000 always throws DatabaseRuntimeException, whatever the level; otherwise only
     * FATAL throws, and lower levels are logged at that level.
     */
    public static void handleSqlException(Level level, SQLException e) {
        // A null SQLState skips the interruption check and goes straight to the level handling.
        if (e.getSQLState() != null) {
            if (e.getSQLState().equals("08000")) {
                logger.warn("sql operation interrupted by user");
                throw new DatabaseRuntimeException();
            }
        }

        if (level == Level.FATAL) {
            // only the first fatal error is logged
            if (!fatalReported) {
                fatalReported = true;
                logger.fatal(() -> "Fatal SQLException " + e, e);
            }
            // Every FATAL call throws, including those after the first one was logged.
            throw new DbRuntimeException(e);
        }
        // Non-fatal levels only log and return, so callers such as tableExists carry on with their
        // default result.
        logger.log(level, "SQLException " + e, e);
    }

    /**
     * Lists every table the metadata reports across all catalogs and schemas and compares names
     * case-insensitively. A metadata failure is logged at WARN and the method returns false.
     */
    public static boolean tableExists(Connection connection, String tableName) {
        boolean found = false;
        try {
            DatabaseMetaData metaData = connection.getMetaData();
            try (ResultSet tables = metaData.getTables(null, null, null, null)) {
                // Stops reading at the first match; with no match it reads to the end of the
                // result set.
                while (tables.next() && !found) {
                    found = tableName.equalsIgnoreCase(tables.getString("TABLE_NAME"));
                }
            }
        } catch (SQLException e) {
            handleSqlException(Level.WARN, e);
        }
        return found;
    }

    /**
     * Executes the prepared query and reports whether at least one row came back. The result set
     * is closed either way.
     */
    public static boolean hasRows(PreparedStatement statement) throws SQLException {
        try (ResultSet rs = statement.executeQuery()) {
            return rs.next();
        }
    }

    /**
     * Runs a DROP TABLE for the named table. Any SQLException is logged at WARN together with the
     * SQL and then swallowed, so the caller cannot tell whether the drop succeeded.
     */
    public static void executeQuietly(Statement statement, String table) {
        String dropTable = SqlBuilder.create().dropTable(table).build();
        try {
            statement.execute(dropTable);
        } catch (SQLException e) {
            logSqlError(Level.WARN, e, dropTable);
        }
    }

    /**
     * Deletes every row with DELETE FROM. A failure goes through FATAL handling, so it always
     * throws: DbRuntimeException, or DatabaseRuntimeException for SQLState 08000.
     */
    public static void truncateTable(Connection connection, String tableName) {
        logger.debug("Truncating table {}", tableName);
        try (Statement statement = connection.createStatement()) {
            statement.execute("DELETE FROM " + tableName);
        } catch (SQLException e) {
            handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * Reads the first column of the first row of the count query, relying on an aggregate count
     * returning exactly one row.
     */
    public static int countRows(Statement statement, String tableName) throws SQLException {
        try (ResultSet rs = statement.executeQuery(SqlBuilder.create().count().from(tableName).build())) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /**
     * Writes each field as name then type, and adds a PRIMARY KEY clause only when keys are given.
     * Example: table t, fields id INT and url VARCHAR(10), keys [id] gives CREATE TABLE t (id INT,
     * url VARCHAR(10), PRIMARY KEY (id)).
     */
    private static String buildCreateTableSql(String tableName,
            List<TableField> tableFields,
            List<String> primaryKeys) {
        List<String> columnsAndTypes = new ArrayList<>(tableFields.size());
        for (TableField field : tableFields) {
            columnsAndTypes.add(field.getName() + " " + field.getType());
        }

        if (!primaryKeys.isEmpty()) {
            String primaryKey = "PRIMARY KEY (" + StringUtils.join(primaryKeys, ", ") + ")";
            columnsAndTypes.add(primaryKey);
        }

        return "CREATE TABLE " + tableName + " (" + StringUtils.join(columnsAndTypes, ", ") + ")";
    }

    /**
     * Builds an INSERT INTO statement over the field names in list order, with the values clause
     * sized to the field count.
     */
    public static String createTableSql(String tableName, List<TableField> tableFields) {
        String[] columnNames = getColumnNames(tableFields).toArray(String[]::new);
        return SqlBuilder.create().insertInto(tableName, columnNames).values(tableFields.size()).build();
    }

    /**
     * Sets every listed field, the key included if it is in the list, and restricts the update by
     * the key. The joining collector turns [a, b] into a = ?, b = ?, so parameters bind in list
     * order, with the key value last.
     */
    public static String buildUpdateSql(
            String tableName, List<TableField> allTableFields, TableField keyColumn) {
        return SqlBuilder.create()
                .update(tableName)
                .set(allTableFields.stream().map(TableField::getName).collect(Collectors.joining(" = ?, ", "", " = ?")))
                .whereAll(keyColumn.getName() + " = ?")
                .build();
    }

    /**
     * Returns early when the table exists, so repeated calls create it at most once. The table is
     * created without a primary key.
     */
    public static void createTable(Connection connection, String tableName, List<TableField> tableFields) throws SQLException {
        if (tableExists(connection, tableName)) {
            return;
        }

        // An empty key list means buildCreateTableSql adds no PRIMARY KEY clause.
        String sql = buildCreateTableSql(tableName, tableFields, Collections.emptyList());
        logger.debug("Creating table {} with sql: {}", tableName, sql);
        try (Statement statement = connection.createStatement()) {
            statement.execute(sql);
        } catch (SQLException e) {
            // Logs the failing SQL and rethrows the checked exception.
            logSqlError(Level.WARN, e, sql);
            throw e;
        }
    }

    /**
     * Same flow as createTable, with a composite PRIMARY KEY over the given column names. An empty
     * list produces no key clause.
     */
    public static void createTableWithPrimaryKeys(Connection connection, String tableName, List<TableField> tableFields,
            List<String> primaryKey) throws SQLException {
        if (tableExists(connection, tableName)) {
            return;
        }

        String sql = buildCreateTableSql(tableName, tableFields, primaryKey);
        logger.debug("Creating table {} with sql: {}", tableName, sql);
        try (Statement statement = connection.createStatement()) {
            statement.execute(sql);
        } catch (SQLException e) {
            logSqlError(Level.WARN, e, sql);
            throw e;
        }
    }

    /**
     * Single-column variant: the key name is wrapped in a one-element list for
     * buildCreateTableSql.
     */
    public static void createTableWithPrimaryKey(Connection connection,
            String tableName,
            List<TableField> tableFields,
            String primaryKey) throws SQLException {
        if (tableExists(connection, tableName)) {
            return;
        }

        String sql = buildCreateTableSql(tableName, tableFields, Collections.singletonList(primaryKey));
        logger.debug("Creating table {} with sql: {}", tableName, sql);
        try (Statement statement = connection.createStatement()) {
            statement.execute(sql);
        } catch (SQLException e) {
            logSqlError(Level.WARN, e, sql);
            throw e;
        }
    }

    /**
     * Returns early when an index with this name already exists on the table. Otherwise it joins
     * the column names with commas and times the CREATE INDEX with StopWatch for the debug log.
     * SQL failures propagate without being logged here.
     */
    public static void createIndex(
            Connection connection, String indexName, String tableName, List<TableField> indexColumns) throws SQLException {
        if (indexExists(connection, indexName, tableName)) {
            return;
        }

        String indices = indexColumns.stream().map(TableField::getName).collect(Collectors.joining(","));
        String sql = "CREATE INDEX " + indexName + " ON " + tableName + "(" + indices + ")";
        logger.debug("Creating index with sql: {}", sql);

        StopWatch w = new StopWatch();
        w.start();
        try (Statement statement = connection.createStatement()) {
            statement.execute(sql);
        }
        logger.debug("Created index {} in {}", indexName, w.snapshot());
    }

    /**
     * As createIndex, but a UNIQUE index cannot be built while the table holds duplicate values
     * over these columns; removeDuplicateRows can clear them first.
     */
    public static void createUniqueIndex(
            Connection connection, String indexName, String tableName, List<TableField> indexColumns) throws SQLException {
        if (indexExists(connection, indexName, tableName)) {
            return;
        }

        String indices = indexColumns.stream().map(TableField::getName).collect(Collectors.joining(","));
        String sql = "CREATE UNIQUE INDEX " + indexName + " ON " + tableName + "(" + indices + ")";
        logger.debug("Creating unique index with sql: {}", sql);

        StopWatch w = new StopWatch();
        w.start();
        try (Statement statement = connection.createStatement()) {
            statement.execute(sql);
        }
        logger.debug("Created unique index {} in {}", indexName, w.snapshot());
    }

    @SneakyThrows
    public static int removeDuplicateRows(
            Connection connection, String tableName, List<TableField> indexColumns) {
        String indices = indexColumns.stream().map(TableField::getName).collect(Collectors.joining(","));
        String sql = "DELETE FROM " + tableName + " WHERE rowid NOT IN (SELECT MIN(rowid) FROM "
                + tableName + " GROUP BY " + indices + ")";
        logger.debug("Removing duplicate rows with sql: {}", sql);

        try (Statement statement = connection.createStatement()) {
            return statement.executeUpdate(sql);
        }
    }

    /**
     * Upper-cases the table name when the database stores unquoted identifiers in upper case,
     * because getIndexInfo matches the table name as given. Index names are then compared
     * case-insensitively.
     */
    private static boolean indexExists(Connection connection, String indexName, String tableName)
            throws SQLException {
        DatabaseMetaData metaData = connection.getMetaData();
        if (metaData.storesUpperCaseIdentifiers()) {
            tableName = tableName.toUpperCase(Locale.ROOT);
        }
        // The two false arguments ask for all indexes, not only unique ones, and for exact rather
        // than approximate data.
        try (ResultSet indexInfo = metaData.getIndexInfo(null, null, tableName, false, false)) {
            while (indexInfo.next()) {
                if (indexName.equalsIgnoreCase(indexInfo.getString("INDEX_NAME"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Converts a column to FLOAT in four batched steps: add a temporary column, copy the values
     * with CAST, drop the old column, then rename the temporary column back. The order matters:
     * the drop must follow the copy, and the rename can only reuse the name once the old column is
     * gone. Any statements already batched on the caller's Statement run in the same executeBatch.
     */
    @SneakyThrows
    public static void changeToFloatColumn(
            Statement statement, String tableName, String columnToUpdate) {
        // Example: column price gets the temporary column price_new.
        String tempColumnName = columnToUpdate + "_new";

        String addNewColumn =
                SqlBuilder.create().alterTable(tableName).addColumn(tempColumnName, "FLOAT").build();
        logger.debug(() -> "Changing to float column with sql:\n" + addNewColumn);
        statement.addBatch(addNewColumn);

        String copy =
                SqlBuilder.create()
                        .update(tableName)
                        .set(tempColumnName + "= CAST(" + columnToUpdate + " AS FLOAT)")
                        .build();
        logger.debug(() -> "\n" + copy);
        statement.addBatch(copy);

        String dropColumn = SqlBuilder.create().alterTable(tableName).dropColumn(columnToUpdate).build();
        logger.debug(() -> "\n" + dropColumn);
        statement.addBatch(dropColumn);

        String renameColumn =
                SqlBuilder.create().renameColumn(tableName, tempColumnName, columnToUpdate).build();
        logger.debug("\n{}", renameColumn);
        statement.addBatch(renameColumn);

        statement.executeBatch();
    }

    /**
     * Same add, copy, drop and rename sequence as changeToFloatColumn, casting to BIGINT instead.
     */
    @SneakyThrows
    public static void changeToLongColumn(Statement statement, String tableName, String columnToUpdate) {
        String tempColumnName = columnToUpdate + "_new";

        String addNewColumn =
                SqlBuilder.create().alterTable(tableName).addColumn(tempColumnName, "BIGINT").build();
        logger.debug(() -> "Changing to long column with sql:\n" + addNewColumn);
        statement.addBatch(addNewColumn);

        String copy =
                SqlBuilder.create()
                        .update(tableName)
                        .set(tempColumnName + " = CAST(" + columnToUpdate + " AS BIGINT)")
                        .build();
        logger.debug(() -> "\n" + copy);
        statement.addBatch(copy);

        String dropColumn = SqlBuilder.create().alterTable(tableName).dropColumn(columnToUpdate).build();
        logger.debug(() -> "\n" + dropColumn);
        statement.addBatch(dropColumn);

        String renameColumn =
                SqlBuilder.create().renameColumn(tableName, tempColumnName, columnToUpdate).build();
        logger.debug("\n{}", renameColumn);
        statement.addBatch(renameColumn);

        statement.executeBatch();
    }

    /**
     * Spaces become underscores first so that they survive; every other non-word character is then
     * removed. Example: Page Title (en) becomes Page_Title_en.
     */
    public static String sanitizeName(String name) {
        name = name.replace(" ", "_");
        return nonWordPattern.matcher(name).replaceAll("");
    }

    /**
     * toList returns an unmodifiable list.
     */
    public static List<String> getColumnNames(List<TableField> tableFields) {
        return tableFields.stream().map(TableField::getName).toList();
    }

    public static String[] getColumnNamesArray(List<TableField> tableFields) {
        return tableFields.stream().map(TableField::getName).toArray(String[]::new);
    }
}
