/*
 * Records which resource URLs were loaded by each source URL, one row per pair, in a table indexed
 * on the source URL. add writes all pairs for one page in a single batched transaction,
 * getResources reads them back by source URL and remove deletes them. SQL failures are logged at
 * FATAL and swallowed, so callers get an empty list or no change instead of an exception.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.seospider.data.ResourceData;

/**
 * Contains all loaded resources for all urls.
 */
public class LoadedResourcesTable implements DbTable {
    
    private static final Logger LOG = LogManager.getLogger(LoadedResourcesTable.class);

    private static final String TABLE_NAME = "loaded_resources";
    /**
     * Uses SELECT * so that getResources can read the resource column by name.
     */
    private static final String SELECT_BY_URL_SQL = "SELECT * FROM " + TABLE_NAME + " WHERE " + LoadedResourceColumns.SOURCE_URL.name() + " = ?";
    private static final String INSERT_SQL = DbUtils.insertSql(TABLE_NAME, LoadedResourceColumns.all());
    private static final String DELETE_BY_URL_SQL = "DELETE FROM " + TABLE_NAME + " WHERE " + LoadedResourceColumns.SOURCE_URL.name() + " = ?";
    
    private final Connection connection;
    private CachedStatement insertStatement;
    private CachedStatement selectStatement;
    private CachedStatement deleteStatement;

    /**
     * The statements are prepared on the same connection whose autocommit add switches off, so the
     * batch and its commit run in the same session.
     */
    public LoadedResourcesTable(final Connection connection) {
        this.connection = connection;
        this.insertStatement = CachedStatement.create(this.connection, INSERT_SQL);
        this.selectStatement = CachedStatement.create(this.connection, SELECT_BY_URL_SQL);
        this.deleteStatement = CachedStatement.create(this.connection, DELETE_BY_URL_SQL);
    }

    @Override
    public void initialize() {

        // An existing table is reused unchanged, and no index is created for it.
        if (DbUtils.tableExists(connection, TABLE_NAME)) {
            return;
        }
        
        try {
            DbUtils.createTable(connection, TABLE_NAME, LoadedResourceColumns.all());
            DbUtils.createIndex(connection, "loaded_resources_encoded_url_index", TABLE_NAME, Arrays.asList(LoadedResourceColumns.SOURCE_URL));
        } catch (SQLException e) {
            DbUtils.logException(Level.FATAL, e);
        }
        
    }

    @Override
    public void close() {
    }
    
    /**
     * Adds the loaded resources to the table.
     */
    public final void add(final ResourceData resourceData) {

        // An empty resource list returns early, so no transaction is opened.
        if (resourceData.loadedResources().isEmpty()) {
            return;
        }
    
        try {
            //Start of transaction
            connection.setAutoCommit(false);
            
            // Column 1 gets the source URL and column 2 the resource, in the column order used to
            // build INSERT_SQL. For example, a page with three resources adds three rows that
            // share the same source URL.
            for (String loadedResource : resourceData.loadedResources()) {
                insertStatement.get().setString(1, resourceData.url());
                insertStatement.get().setString(2, loadedResource);
                insertStatement.get().addBatch();
            }
            
            // The whole batch is committed together, so either all pairs for the page are stored
            // or, after the rollback below, none are.
            insertStatement.get().executeBatch();
                        
            //End of transaction
            connection.commit();
            // Autocommit is restored so that later single statements on this connection commit on
            // their own.
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            // After a failure the error is logged, the transaction is rolled back and autocommit
            // is restored.
            LOG.fatal(() -> "Loaded resources table operations failed to insert " + resourceData);
            // Rollback and the autocommit restore sit in separate try blocks, so a failure in one
            // still lets the other run.
            try {
                connection.rollback();
            } catch (SQLException rollbackException) {
                DbUtils.logException(Level.FATAL, rollbackException);
            }
            try {
                connection.setAutoCommit(true);
            } catch (SQLException autoCommitException) {
                DbUtils.logException(Level.FATAL, autoCommitException);
            }
            DbUtils.logException(Level.FATAL, e);
        }
    }

    /**
     * Returns the resources which have been loaded according to source URL.
     */
    public final List<String> getResources(final String url) {
        // Returns an empty list both when nothing is recorded and when the query fails.
        final List<String> resources = new ArrayList<>();

        try {
            selectStatement.get().setString(1, url);

            try (final ResultSet rs = selectStatement.get().executeQuery()) {
                while (rs.next()) {
                    resources.add(rs.getString(LoadedResourceColumns.RESOURCE_URL.name()));
                }
            }
        } catch (SQLException e) {
            DbUtils.logException(Level.FATAL, e);
        }

        return resources;
    }
    
    /**
     * Deletes all resources where the specified url is the source.
     */
    public final void remove(final String url) {
        try {
            // Removes every row for that source, however many there are; nothing is reported back.
            deleteStatement.get().setString(1, url);
            deleteStatement.get().execute();
        } catch (SQLException e) {
            DbUtils.logException(Level.FATAL, e);
        }
    }
}
