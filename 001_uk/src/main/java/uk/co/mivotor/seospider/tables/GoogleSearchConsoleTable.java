/*
 * Stores Google Search Console metrics (clicks, click-through rate, impressions and position) per
 * key in the google_search_console table, as a subclass of AbstractStatusTable. That superclass
 * receives the URL-case and trailing-slash flags read from the GSC configuration. Three statement
 * caches are prepared once in the constructor, and each call takes the statement from
 * forCurrentThread before binding parameters. insert writes four metrics under fixed map keys, and
 * readRow reads them back into a fresh ApiMetrics under the same keys, so the two must stay in
 * step.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import lombok.SneakyThrows;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public class GoogleSearchConsoleTable extends AbstractStatusTable {

    private static final Logger logger = LogManager.getLogger(GoogleSearchConsoleTable.class);

    private static final String insertSql =
            DbTableUtils.createTableSql("google_search_console", GoogleSearchConsoleColumns.columns());

    /**
     * Looks up rows by the key column with one bound parameter; both exists and read use it.
     */
    private static final String selectSql = SqlBuilder
        .create()
        .selectAll()
        .from("google_search_console")
        .where(GoogleSearchConsoleColumns.keyColumn.getName() + " = ?")
        .build();

    /**
     * Deletes every row whose key column equals the single bound parameter.
     */
    private static final String deleteSql = SqlBuilder
        .create()
        .deleteFrom("google_search_console")
        .where(GoogleSearchConsoleColumns.keyColumn.getName() + " = ?")
        .build();

    private final StatementCache insertStatement;
    private final StatementCache selectStatement;
    private final StatementCache deleteStatement;


    /**
     * The two lambdas read the ignore-case and ignore-trailing-slash flags from whatever
     * configuration configGetter supplies. They are passed to the superclass along with the URL
     * counter and the normaliser.
     */
    public GoogleSearchConsoleTable(Connection connection, Supplier<SpiderConfigPersistableState> configGetter, AtomicInteger urls, Normaliser normaliser) {
        super(urls, connection, configGetter, config -> config.getGSCConfig().getGeneral().isIgnoreUrlCase(), config -> config.getGSCConfig().getGeneral().isIgnoreUrlTrailingSlash(), normaliser);

        insertStatement = StatementCache.create(connection, insertSql);
        selectStatement = StatementCache.create(connection, selectSql);
        deleteStatement = StatementCache.create(connection, deleteSql);
    }

    @Override
    public final void createTable() {
        try {
            // Creates the table from tableColumns and then an index on the key column, which the
            // select and delete statements filter on. Any SQLException is handed to
            // handleSqlException at FATAL level.
            DbTableUtils.createTable(connection, "google_search_console", GoogleSearchConsoleColumns.tableColumns());
            DbTableUtils.createIndex(connection, "google_search_console_key_index", "google_search_console", List.of(GoogleSearchConsoleColumns.keyColumn));
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    final String tableName() {
        return "google_search_console";
    }

    @Override
    final String keyColumn() {
        return GoogleSearchConsoleColumns.urlColumn.getName();
    }


    @Override
    final boolean exists(String key) throws SQLException {
        // Binds the key and reports whether the select returns at least one row. The same select
        // statement serves read, so the next read rebinds parameter 1.
        selectStatement.forCurrentThread().setString(1, key);
        return DbTableUtils.hasRows(selectStatement.forCurrentThread());
    }

    @Override
    final void update(String url, String key, ApiMetrics metrics) {
    }

    @Override
    @SneakyThrows
    final int insert(String url, String key, ApiMetrics metrics) {

        logger.debug("insertImpl()");

        // Parameters are bound in this order: key, url, clicks, click-through rate, impressions,
        // position. The index i runs from 1 to 6, and the last setObject uses i without
        // incrementing because no parameter follows.
        int i = 1;
        insertStatement.forCurrentThread().setString(i++, key);
        insertStatement.forCurrentThread().setString(i++, url);
        insertStatement.forCurrentThread().setObject(i++, metrics.get("mClicks"));
        insertStatement.forCurrentThread().setObject(i++, metrics.get("mClickThroughRate"));
        insertStatement.forCurrentThread().setObject(i++, metrics.get("mImpressions"));
        insertStatement.forCurrentThread().setObject(i, metrics.get("mPosition"));
        // Returns the affected row count from executeUpdate; through @SneakyThrows, a SQLException
        // escapes without being declared.
        return insertStatement.forCurrentThread().executeUpdate();
    }

    @Override
    final int delete(String key) throws SQLException {
        deleteStatement.forCurrentThread().setString(1, key);
        return deleteStatement.forCurrentThread().executeUpdate();
    }

    @Override
    ApiMetrics read(String key) throws SQLException {
        // Stays null when no row matches the key, so callers get null rather than an empty
        // ApiMetrics.
        ApiMetrics metrics = null;
        selectStatement.forCurrentThread().setString(1, key);
        try (ResultSet results = selectStatement.forCurrentThread().executeQuery()) {
            // Only the first matching row is read, even if several rows share the key.
            if (results.next()) {
                metrics = readRow(results);
            }
        }
        return metrics;
    }


    @Override
    ApiMetrics readRow(ResultSet results) throws SQLException {
        // Columns are read by name and cast to Integer or Double, so the stored types must come
        // back as those boxed types. A SQL NULL gives null, and that metric is then left out of
        // the map rather than stored.
        final Integer clicks = (Integer) results.getObject(GoogleSearchConsoleColumns.clicksColumn.getName());
        final Double ctr = (Double) results.getObject(GoogleSearchConsoleColumns.ctrColumn.getName());
        final Integer impressions = (Integer) results.getObject(GoogleSearchConsoleColumns.impressionsColumn.getName());
        final Double position = (Double) results.getObject(GoogleSearchConsoleColumns.positionColumn.getName());
        final ApiMetrics metrics = new ApiMetrics(normaliser);
        if(clicks != null) {
            metrics.put("mClicks", clicks);
        }
        if(ctr != null) {
            metrics.put("mClickThroughRate", ctr);
        }
        if(impressions != null) {
            metrics.put("mImpressions", impressions);
        }
        if(position != null) {
            metrics.put("mPosition", position);
        }
        return metrics;
    }


}
