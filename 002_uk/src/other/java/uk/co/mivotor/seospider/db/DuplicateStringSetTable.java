/*
 * Stores a set of encoded URLs in one database table per DuplicateProcessorType, with insert,
 * delete, membership check and row count. The constructor fixes the table name and prepares the
 * three parameterised statements once; each later call rebinds parameter 1 on the shared statement
 * and runs it. createTableIfMissing builds the table and its lookup index only when the table is
 * absent. SQLExceptions are logged at FATAL level and not thrown, so callers get a fallback value
 * instead of an exception.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.id142006137;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class DuplicateStringSetTable implements id769725354 {

    private final Connection connection;
    private final String tableName;

    /**
     * Prepared once in the constructor and reused by every call, so all calls on one instance
     * share these statement objects and their bound parameters.
     */
    private id572319816 insertStatement;
    private id572319816 selectStatement;
    private id572319816 deleteStatement;

    public DuplicateStringSetTable(Connection connection, DuplicateProcessorType duplicateProcessorType) {

        this.connection = connection;
        this.tableName = duplicateProcessorType.getStringSetTableName();

        String insertSql = id142006137.id1986286646(
            this.tableName,
            id883039684.id1986286646());

        // Selects the URL column itself where it equals the bound value; exists() only checks
        // whether any row comes back.
        String selectSql = "SELECT " +
            id883039684.id1986286646.id1986286646() +
            " FROM " +
            this.tableName +
            " WHERE " +
            id883039684.id1986286646.id1986286646() +
            " = ?";

        String deleteSql = "DELETE FROM " +
            this.tableName +
            " WHERE " +
            id883039684.id1986286646.id1986286646() +
            " = ?";
        this.insertStatement = id572319816.id1986286646(this.connection, insertSql);

        this.selectStatement = id572319816.id1986286646(this.connection, selectSql);

        this.deleteStatement = id572319816.id1986286646(this.connection, deleteSql);

    }

    /**
     * Safe to call repeatedly: when the table already exists, neither the table nor the index is
     * created again.
     */
    @Override
    public void createTableIfMissing() {
        try {
            // lets the SQLException handler below compile
            if (false) {
                throw (SQLException) null;
            }

            boolean tableExists = id142006137.id1986286646(this.connection, this.tableName);
            if (!tableExists) {
                id142006137.id1986286646(
                    this.connection,
                    this.tableName,
                    id883039684.id1986286646());

                // The index name is the table name plus "_encoded_url_index", so a table T gets
                // T_encoded_url_index. It covers only the single URL column, which exists() and
                // delete() filter on.
                id142006137.id1986286646(
                        this.connection,
                        this.tableName + "_encoded_url_index",
                        this.tableName,
                        Collections.singletonList(id883039684.id1986286646));
            }
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    public void dropTable() {
        id142006137.id142006137(this.connection, this.tableName);
    }

    @Override
    public void close() {
        // nothing to do
    }

    /**
     * Adds one row per call; whether a repeated URL is rejected depends on the table definition
     * that id883039684.id1986286646() supplies.
     */
    public void insert(String encodedUrl) {
        try {
            this.insertStatement.id1986286646().setString(1, encodedUrl);
            this.insertStatement.id1986286646().executeUpdate();
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    public void delete(String encodedUrl) {
        try {
            this.deleteStatement.id1986286646().setString(1, encodedUrl);
            this.deleteStatement.id1986286646().executeUpdate();
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * Returns true when at least one row matches. On an SQLException the error is logged and false
     * is returned, the same answer as for a URL that is absent.
     */
    public boolean exists(String encodedUrl) {
        boolean exists = false;
        try {
            this.selectStatement.id1986286646().setString(1, encodedUrl);
            try (ResultSet resultSet = this.selectStatement.id1986286646().executeQuery()) {
                exists = resultSet.next();
            }
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
        return exists;
    }

    /**
     * Returns -1 only when an SQLException occurs, so a result of -1 is never a real count.
     */
    public int countRows() {
        try {
            return id142006137.id142006137(this.connection.createStatement(), this.tableName);
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
        return -1;
    }

}
