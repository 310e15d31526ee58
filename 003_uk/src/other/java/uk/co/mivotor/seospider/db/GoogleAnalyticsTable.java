/*
 * Stores Google Analytics metrics per URL in a google_analytics table, with one text column per GA
 * column header. The base class gets a check for whether GA is enabled and a getter for its
 * configured values, both read from the config supplier. insertRow writes the target URL, the
 * current URL, then one value per header, in the order GAColumnPersistStoreLoadHandler returns the
 * headers. mapRow reads values back by column name for the same headers, so both rely on that
 * header list matching the table's columns. Select and delete find rows by the key column through
 * statements prepared lazily.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import lombok.SneakyThrows;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.columns.GAColumnPersistStoreLoadHandler;
import seo.spider.googleanalytics.metricitems.GAMetricItem;
import seo.spider.googleanalytics.metricitems.GAMetricItemFactory;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.storage.StringPool;

public class GoogleAnalyticsTable extends AbstractDbTable {
    private static final Logger LOG = LogManager.getLogger(GoogleAnalyticsTable.class);

    /**
     * Holds the INSERT statement built from allColumns; its placeholder order must match the
     * parameters insertRow sets.
     */
    private static final String CREATE_SQL = SqlHelper.buildInsertSql("google_analytics", GoogleAnalyticsColumns.allColumns());

    private static final String SELECT_SQL = "SELECT * FROM google_analytics WHERE " + GoogleAnalyticsColumns.keyColumn.getName() + " = ?";
    private static final String DELETE_SQL = "DELETE FROM google_analytics WHERE " + GoogleAnalyticsColumns.keyColumn.getName() + " = ?";

    /**
     * These initialisers run after the super(...) call returns, so they see the connection field
     * as the base constructor left it.
     */
    private LazyStatement insertStatement = LazyStatement.of(connection, CREATE_SQL);
    private LazyStatement selectStatement = LazyStatement.of(connection, SELECT_SQL);
    private LazyStatement deleteStatement = LazyStatement.of(connection, DELETE_SQL);

    public GoogleAnalyticsTable(Connection connection,
                                Supplier<SpiderConfigPersistableState> configSupplier,
                                AtomicInteger nextId,
                                StringPool stringPool)
    {
        super(nextId,
                connection,
                configSupplier,
                (config) -> config.getGAConfig().isEnabled(),
                (config) -> config.getGAConfig().getValues(),
                stringPool);
    }

    @Override
    public final void createTable() {
        try
        {
            SqlHelper.createTable(connection, "google_analytics", GoogleAnalyticsColumns.copyAllColumns());
            List<Column2> indexColumns = Arrays.asList(GoogleAnalyticsColumns.keyColumn);
            // The index on the key column serves exists, readRow and deleteRow, which all filter
            // by that column.
            SqlHelper.createIndex(connection, "google_analytics_key_index", "google_analytics", indexColumns);
        } catch (SQLException ex)
        {
            // A failure to create the table or index is reported at FATAL level.
            SqlHelper.handleSqlException(Level.FATAL, ex);
        }
    }

    @Override
    final String getTableName()
    {
        return "google_analytics";
    }

    @Override
    final String getOrderBy()
    {
        // Rows are ordered by the URL column, not by the key column used for lookups.
        return GoogleAnalyticsColumns.urlColumn.getName();
    }

    @Override
    final boolean exists(String url) throws SQLException
    {
        // exists and readRow reuse the same prepared statement and reset parameter 1 on each call.
        selectStatement.get().setString(1, url);
        return SqlHelper.hasRows(selectStatement.get());
    }

    @Override
    @SneakyThrows
    final int insertRow(String currentUrl, String targetUrl, ApiMetrics metrics)
    {
        LOG.debug("insertImpl()");

        int affected = 0;
        // Parameters 1 and 2 hold the target and current URL, so metric values start at index 3.
        // With four headers they fill indexes 3 to 6.
        int col = 3;

        insertStatement.get().setString(1, targetUrl);
        insertStatement.get().setString(2, currentUrl);

        List<GAColumnHeader> columns = GAColumnPersistStoreLoadHandler.getInstance().getColumns();

        for (int i = 0; i < columns.size(); i++)
        {
            GAColumnHeader column = columns.get(i);
            // A header with no matching metric binds null for its column.
            GAMetricItem item = (GAMetricItem) metrics.get(column.getKey());
            String value = item != null ? item.getText() : null;

            // Each value passes through DbValueUtils.emptyIfTooLong with a limit of 4000 and a
            // label naming the column.
            insertStatement.get().setString(col, DbValueUtils.emptyIfTooLong(value, 4000, "Google AnalyticsTableOperations " + column.getName()));
            col += 1;
        }

        // The whole row goes in with one executeUpdate, and the update count is returned.
        affected = insertStatement.get().executeUpdate();

        return affected;
    }

    @Override
    final void updateRow(String currentUrl, String targetUrl, ApiMetrics metrics)
    {
        // Only logs; a row that is already stored keeps its old values.
        LOG.debug("updateImpl()");
    }

    @Override
    final int deleteRow(String url) throws SQLException
    {
        deleteStatement.get().setString(1, url);
        return deleteStatement.get().executeUpdate();
    }

    @Override
    ApiMetrics readRow(String url) throws SQLException
    {
        // Stays null when no row matches the URL; only the first matching row is mapped.
        ApiMetrics metrics = null;

        selectStatement.get().setString(1, url);

        try (ResultSet rs = selectStatement.get().executeQuery())
        {
            if (rs.next())
            {
                metrics = mapRow(rs);
            }
        }

        return metrics;
    }

    @Override
    ApiMetrics mapRow(ResultSet rs) throws SQLException
    {
        List<GAColumnHeader> columns = GAColumnPersistStoreLoadHandler.getInstance().getColumns();

        ApiMetrics metrics = new ApiMetrics(storage);

        for (GAColumnHeader column : columns)
        {
            // A fresh item is made per header, but it is stored only when its column is non-null.
            // A SQL NULL therefore leaves that key absent rather than holding an empty item.
            GAMetricItem item = GAMetricItemFactory.create(column);
            String value = rs.getString(GoogleAnalyticsColumns.columnName(column));

            if (value != null)
            {
                item.setValue(value);
                metrics.put(column.getKey(), item);
            }
        }

        return metrics;
    }
}
