package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

/**
 * Static helpers for running SQL and building statements. Table and column names are concatenated
 * into the SQL unescaped, so callers must pass names already made safe, for example with
 * sanitiseName.
 */
public final class SqlUtils {

    private static final Logger LOGGER = LogManager.getLogger(SqlUtils.class);

    private static final Pattern INVALID_CHARS = Pattern.compile("[^a-zA-Z0-9_]+");

    /**
     * Volatile so that every thread sees when the first fatal error has already been logged.
     */
    private static volatile boolean fatalLogged;

    private SqlUtils() {
        // prevent instantiation
    }

    /**
     * Handles an {@link SQLException}, logging it to the specified {@link Level} and throwing a
     * {@link RuntimeException} if the {@link Level} is {@link Level#FATAL}
     * @param msgLevel the {@link Level} to log the exception at. If {@link Level#FATAL}, a {@link RuntimeException} is
     *                 thrown
     * @param e the caught {@link SQLException}
     * @param sql the SQL statement that prompted the {@link SQLException}
     */
    public static void handleException(final Level msgLevel, final SQLException e, final String sql) {
        LOGGER.log(msgLevel, "SQL Statement " + sql);
        handleException(msgLevel, e);
    }

    /**
     * Handles an {@link SQLException}, logging it to the specified {@link Level} and throwing a
     * {@link RuntimeException} if the {@link Level} is {@link Level#FATAL}
     * @param level the {@link Level} to log the exception at. If {@link Level#FATAL}, a {@link RuntimeException} is
     *              thrown
     * @param e the caught {@link SQLException}
     */
    public static void handleException(final Level level, final SQLException e) {

        // The interrupt case is checked first, so an interrupt raises DbInterruptedException even
        // when FATAL was requested.
        if ("08000".equals(e.getSQLState())) {
            // 08000 is a 'special' code Derby throws if the connection is interrupted by a thread interrupt
            // separate this and don't report as an error
            LOGGER.warn("sql operation interrupted by user");
            throw new DbInterruptedException();
        }

        // For levels other than FATAL the exception is logged at the given level and not thrown.
        if (level == Level.FATAL) {
            // Only log the first fatal SQL error to make the exceptions manageable
            if (!fatalLogged) {
                fatalLogged = true;
                LOGGER.fatal("Fatal SQLException " + e, e);
            }
            throw new SqlFatalException(e);
        } else {
            LOGGER.log(level, "SQLException " + e, e);
        }
    }

    /**
     * <p>Checks if the supplied {@link Connection} has a table defined with the specified name.</p>
     * <p>The check is case insensitive</p>
     * @param connection the {@link Connection} to interrogate
     * @param tableName the table name to check
     * @return  true if a table exists with the specified name(an case), else false.
     */
    public static boolean tableExists(final Connection connection, final String tableName) {
        boolean tableExists = false;
        try (ResultSet tables = connection.getMetaData().getTables(null, null, null, null)) {
            // Stops at the first match; names from every schema are scanned.
            while (tables.next() && !tableExists) {
                tableExists = tableName.equalsIgnoreCase(tables.getString("TABLE_NAME"));
            }
        } catch (SQLException e) {
            handleException(Level.WARN, e);
        }
        return tableExists;
    }

    /**
     * Determines if the supplied {@link PreparedStatement} generates a non empty {@link ResultSet}
     * @param ps the {@link PreparedStatement} to check
     * @return {@code true} if results exist, else {@code false}
     * @throws SQLException
     */
    public static boolean hasRows(final PreparedStatement ps) throws SQLException {
        try (ResultSet rs = ps.executeQuery()) {
            return rs.next();
        }
    }

    /**
     * Runs the supplied sql text, passed through the query builder, on the supplied {@link Statement}.
     * Failures are logged as warnings.
     * @param statement the {@link Statement} to use to execute the sql
     * @param sql the sql text to run
     */
    public static void execute(final Statement statement, final String sql) {
        final String formattedSql = uk.co.mivotor.utils.Q.id247932021.id142006137()
            .id406866189(sql)
            .id1986286646();
        try {
            statement.execute(formattedSql);
        } catch (SQLException e) {
            handleException(Level.WARN, e, formattedSql);
        }
    }

    /**
     * Truncates the specified table.
     * @param connection the {@link Connection} to use
     * @param tableName the table to truncate.
     */
    public static void truncateTable(final Connection connection, final String tableName){
        LOGGER.debug("Truncating table " + tableName);
        try(Statement statement = connection.createStatement()){
            statement.execute("TRUNCATE TABLE " + tableName);
        } catch(SQLException e){
            handleException(Level.FATAL, e);
        }
    }

    /**
     * Counts all the rows in the specified table.

     * @param st the {@link Statement} to use
     * @param table the name of the table to count the rows in
     * @return the number of rows in the specified table
     * @throws SQLException
     */
    public static int countRows(final Statement st, final String table) throws SQLException {
        try(ResultSet result = st.executeQuery("SELECT COUNT(*) FROM " + table)){
            // COUNT always returns one row, so next is not checked.
            result.next();
            return result.getInt(1);
        }
    }

    /**
     * Creates a SQL insert statement using the specified colunms.
     * @param table the name of the table to insert the data into
     * @param columns the columns defined for and to insert into
     * @return the SQL text
     */
    public static String createInsertSql(final String table, final List<id945878610> columns) {
        final StringBuilder query = new StringBuilder();
        query.append("INSERT INTO ");
        query.append(table);
        query.append(" (");
        query.append(StringUtils.join(columnNames(columns), ", "));
        query.append(") ");

        query.append("VALUES (");
        // One "?" placeholder per column, in the same order as the column names, e.g. three
        // columns give "VALUES (?, ?, ?)".
        query.append(StringUtils.join(Collections.nCopies(columns.size(), "?"), ", "));
        query.append(")");

        return query.toString();
    }

    /**
     * Creates a SQL update statement using the supplied columns and the supplied key column
     * @param table the name of the table to insert the data into
     * @param columns the columns defined for and to insert into
     * @param key the name of the field to match on
     * @return the SQL text
     */
    public static String createUpdateSql(final String table, final List<id945878610> columns, final id945878610 key) {
        return uk.co.mivotor.utils.Q.id247932021.id142006137().id142006137(table)
            .id1702790497(columns.stream().map(id945878610::id1986286646)
                .collect(Collectors.joining(" = ?, ", "", " = ?")))
            .id142006137(key.id1986286646() + " = ?")
            .id1986286646();
    }

    /**
     * Creates a table with the specified name and using the supplied set of columns.
     * An {@link SQLException} raised executing the sql is rethrown.
     * @param connection the {@link Connection} to user
     * @param table the name of the table to create
     * @param columns the set of columns to create
     */
    @SneakyThrows
    public static void createTable(final Connection connection, final String table, final List<id945878610> columns) {
        final List<String> colDetails = new ArrayList<>(columns.size());
        for (final id945878610 col : columns) {
            colDetails.add(col.id1986286646() + " " + col.id142006137());
        }

        final String createStatement = "CREATE TABLE " + table + " (" + StringUtils.join(colDetails, ", ") + ")";
        LOGGER.debug("Creating table " + table + " with sql: " + createStatement);
        try (Statement statement = connection.createStatement()) {
            statement.execute(createStatement);
        } catch (SQLException e) {
            // The failure is logged with its SQL and then rethrown unchecked through SneakyThrows,
            // so callers see the original SQLException.
            handleException(Level.WARN, e, createStatement);
            throw e;
        }
    }

    @SneakyThrows
    public static void createIndex(final Connection connection, final String indexName, final String table, final List<id945878610> columns) {
        final String fields = columns.stream()
            .map(id945878610::id1986286646)
            .collect(Collectors.joining(","));
        final String createIndexStatement = "CREATE INDEX " + indexName + " ON " + table +"(" + fields + ")";
        LOGGER.debug("Creating index with sql: " + createIndexStatement);
        final StopWatch stopwatch = new StopWatch();
        stopwatch.id1986286646();
        try(Statement statement = connection.createStatement()){

            statement.execute(createIndexStatement);
        }
        LOGGER.debug("Created index " + indexName + " in " + stopwatch.id185793919());
    }

    public static String sanitiseName(final String s) {
        // Spaces become underscores first, then any other character outside letters, digits and
        // underscore is dropped, e.g. "my table-1" gives "my_table1".
        return INVALID_CHARS.matcher(s.replace(" ", "_")).replaceAll("");
    }

    /**
     * Creates a list of column names from the supplied list of {@link id945878610} instances
     * @param columns the set of columns to process
     * @return a {@link List<String>} of the column names
     */
    public static List<String> columnNames(final List<id945878610> columns) {
        // Returns an unmodifiable list.
        return columns.stream().map(id945878610::id1986286646).toList();
    }

    /**
     * Creates a string array of column names from the supplied list of {@link id945878610} instances
     * @param columns the set of columns to process
     * @return an array of column names
     */
    public static String[] columnNameArray(final List<id945878610> columns) {
        return columns.stream().map(id945878610::id1986286646).toArray(String[]::new);
    }
}
