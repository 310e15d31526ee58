/*
 * Keeps a set of string values in a single-column table whose name comes from the duplicate
 * processor type. insert, delete and contains each bind the value as the one parameter of a lazily
 * prepared statement on the shared connection. count and dropTable hand the table over to
 * DbTableUtils.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class DuplicateStringSetTable implements FilterTable {
    private final Connection connection;
    private final String tableName;
    private LazyStatement insertStatement;
    private LazyStatement selectStatement;
    private LazyStatement deleteStatement;

    public DuplicateStringSetTable(Connection connection, DuplicateProcessorType duplicateTableType) {
        this.connection = connection;
        this.tableName = duplicateTableType.getStringSetTableName();
        String insertQuery = DbTableUtils.createTableSql(this.tableName, SingleUrlColumns.columns());
        String selectQuery = "SELECT " + SingleUrlColumns.urlColumn.name() + " FROM " + this.tableName + " WHERE " + SingleUrlColumns.urlColumn.name() + " = ?";
        String deleteQuery = "DELETE FROM " + this.tableName + " WHERE " + SingleUrlColumns.urlColumn.name() + " = ?";
        this.insertStatement = LazyStatement.of(this.connection, insertQuery);
        this.selectStatement = LazyStatement.of(this.connection, selectQuery);
        this.deleteStatement = LazyStatement.of(this.connection, deleteQuery);
    }

    @Override
    public final void createTable() {
        try {
            if (!DbTableUtils.tableExists(this.connection, this.tableName)) {
                DbTableUtils.createTable(this.connection, this.tableName, SingleUrlColumns.columns());
                DbTableUtils.createIndex(this.connection, this.tableName + "_encoded_url_index", this.tableName, Collections.singletonList(SingleUrlColumns.urlColumn));
            }
        }
        catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * Calls truncateTable on this table rather than dropping it.
     */
    public final void dropTable() {
        DbTableUtils.truncateTable(this.connection, this.tableName);
    }

    @Override
    public final void close() {
    }

    public final void insert(String value) {
        try {
            this.insertStatement.get().setString(1, value);
            this.insertStatement.get().executeUpdate();
        }
        catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * Deletes every row equal to the value, so copies inserted earlier all go at once.
     */
    public final void delete(String value) {
        try {
            this.deleteStatement.get().setString(1, value);
            this.deleteStatement.get().executeUpdate();
        }
        catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * Reports true when the select returns any row; it stays false when an SQLException is
     * handled.
     */
    public final boolean contains(String value) {
        boolean found = false;
        try {
            this.selectStatement.get().setString(1, value);
            try (ResultSet resultSet = this.selectStatement.get().executeQuery();){
                found = resultSet.next();
            }
        }
        catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return found;
    }

    /**
     * Returns -1 when counting fails and handleSqlException returns, so callers can tell a failure
     * from an empty table at 0.
     */
    public final int count() {
        try {
            return DbTableUtils.countRows(this.connection.createStatement(), this.tableName);
        }
        catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
            return -1;
        }
    }
}
