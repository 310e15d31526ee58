/*
 * Stores a string-to-string multimap in one database table named by the MultiMapId, with one row
 * per key and value pair. The constructor prepares four statements on the given connection, and
 * every method reuses them, so calls on one instance must not overlap. The id1986286646 override
 * creates the table and its key and value indexes when the table is absent. Each SQLException is
 * handed to id142006137.id1986286646 with Level.FATAL, and the method then returns whatever it had
 * gathered so far.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.logging.log4j.Level;

import seo.spider.util.MultiMap;

import uk.co.mivotor.db.utils.id142006137;
import uk.co.mivotor.seospider.storage.db.MultiMapId;

public final class MultiMapTable implements id769725354 {

    private final Connection connection;
    private final String tableName;
    private id572319816 insertStatement;
    private id572319816 deleteByKeyStatement;
    private id572319816 deleteByPairStatement;
    private id572319816 selectValuesStatement;

    public MultiMapTable(final Connection connection, final MultiMapId multiMapId) {
        this.connection = connection;
        this.tableName = multiMapId.getTableName();
        // Inserts the pair only when no row already has the same key and value, so a repeated put
        // leaves a single row. SYSIBM.SYSDUMMY1 is a one-row table that gives MERGE a source to
        // join against.
        String insertSql = "MERGE INTO " + tableName + " d USING SYSIBM.SYSDUMMY1 ON d." + id1607797984.id1986286646.id1986286646() + "=? AND d."
                + id1607797984.id142006137.id1986286646() + "=? WHEN NOT MATCHED THEN INSERT VALUES (?, ?)";
        String deleteByKeySql = "DELETE FROM " + tableName + " WHERE " + id1607797984.id1986286646.id1986286646() + " = ?";
        String deleteByPairSql = "DELETE FROM " + tableName + " WHERE " + id1607797984.id1986286646.id1986286646() + " = ? AND "
                + id1607797984.id142006137.id1986286646() + " = ?";
        String selectValuesSql = "SELECT " + id1607797984.id142006137.id1986286646() + " FROM " + tableName + " WHERE " + id1607797984.id1986286646.id1986286646()
                + " = ?";
        this.insertStatement = id572319816.id1986286646(this.connection, insertSql);
        this.deleteByKeyStatement = id572319816.id1986286646(this.connection, deleteByKeySql);
        this.deleteByPairStatement = id572319816.id1986286646(this.connection, deleteByPairSql);
        this.selectValuesStatement = id572319816.id1986286646(this.connection, selectValuesSql);
    }

    /**
     * The key and value are bound twice. Parameters 1 and 2 feed the ON match, and 3 and 4 feed
     * the inserted row, whose VALUES order assumes the table's columns run key then value.
     */
    public void put(final String key, final String value) {
        try {
            this.insertStatement.id1986286646().setString(1, key);
            this.insertStatement.id1986286646().setString(2, value);
            this.insertStatement.id1986286646().setString(3, key);
            this.insertStatement.id1986286646().setString(4, value);
            this.insertStatement.id1986286646().executeUpdate();
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * Returns the distinct values stored under the key. This is an empty set when there are none,
     * and after a failure it holds whatever was read before it.
     */
    private Set<String> selectValues(final String key) {
        Set<String> results = new HashSet<>();
        try {
            this.selectValuesStatement.id1986286646().setString(1, key);
            try (ResultSet result = this.selectValuesStatement.id1986286646().executeQuery()) {
                while (result.next()) {
                    results.add(result.getString(id1607797984.id142006137.id1986286646()));
                }
            }
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
        return results;
    }

    public Set<String> removeKey(final String internalUrl) {
        // The values are read before the delete because afterwards none would remain to return.
        Set<String> nofollowLinks = selectValues(internalUrl);
        try {
            this.deleteByKeyStatement.id1986286646().setString(1, internalUrl);
            this.deleteByKeyStatement.id1986286646().execute();
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
        return nofollowLinks;
    }

    public void removePair(final String key, final String value) {
        try {
            this.deleteByPairStatement.id1986286646().setString(1, key);
            this.deleteByPairStatement.id1986286646().setString(2, value);
            this.deleteByPairStatement.id1986286646().execute();
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * Scans the whole table on each call and adds every row to a fresh multimap.
     */
    public MultiMap<String, String> toMultiMap() {
        MultiMap<String, String> multiMap = MultiMap.id142006137();
        try (ResultSet rs = connection.createStatement().executeQuery("SELECT * FROM " + tableName)) {
            while (rs.next()) {
                multiMap.id1986286646(rs.getString(id1607797984.id1986286646.id1986286646()), rs.getString(id1607797984.id142006137.id1986286646()));
            }
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
        return multiMap;
    }

    @Override
    public void id1986286646() {
        // table already present
        if (id142006137.id1986286646(connection, tableName)) {
            return;
        }
        // Creates the table from the id1607797984 column list, then one index on the key column
        // and one on the value column, each named after the table.
        try {
            id142006137.id1986286646(connection, tableName, id1607797984.id1986286646());
            id142006137.id1986286646(connection, tableName + "_key_index", tableName, Arrays.asList(id1607797984.id1986286646));
            id142006137.id1986286646(connection, tableName + "_value_index", tableName, Arrays.asList(id1607797984.id142006137));
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * Closes nothing, so this call does not release the prepared statements.
     */
    @Override
    public void id185793919() {
        //nothing
    }
}
