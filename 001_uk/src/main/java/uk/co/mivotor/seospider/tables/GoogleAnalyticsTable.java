/*
 * Stores Google Analytics metrics per URL in the google_analytics table, with one text column per
 * header of the full GA header list. The constructor hands the superclass the key counter,
 * connection, config supplier and normaliser, plus two config predicates for ignoring URL case and
 * trailing slashes. insert binds the URL key, the encoded URL and one value per sorted header, and
 * readRow rebuilds an ApiMetrics by walking the same sorted headers, so both depend on
 * GAFullHeaders giving a stable header order. Prepared statements are fetched through
 * StatementCache.forCurrentThread on every use.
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
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.a.GAFullHeaders;
import seo.spider.googleanalytics.metricitems.GAMetricItem;
import seo.spider.googleanalytics.metricitems.GAMetricItemFactory;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public class GoogleAnalyticsTable extends AbstractStatusTable {

    private static final Logger LOG = LogManager.getLogger(GoogleAnalyticsTable.class);

    /**
     * The two lambdas read the GA config's ignore-case and ignore-trailing-slash settings each
     * time they are applied to a config.
     */
    public GoogleAnalyticsTable(final Connection connection, final Supplier<SpiderConfigPersistableState> configSupplier, final AtomicInteger urlKeyCounter, final Normaliser normaliser) {
        super(urlKeyCounter,
                connection,
                configSupplier,
                c -> c.getGAConfig().isIgnoreUrlCase(),
                c -> c.getGAConfig().isIgnoreUrlTrailingSlash(),
                normaliser
        );
    }


    @Override
    public final void createTable() {
        try {
            // Columns include one per GA header of the full header list.
            DbTableUtils.createTable(connection, "google_analytics", GaColumns.getColumnsWithHeaders());

            DbTableUtils.createIndex(connection, "google_analytics_key_index", "google_analytics", List.of(GaColumns.GA_KEY));

        } catch (SQLException sqlEx) {
            // Failures during table or index creation go to DbTableUtils.handleSqlException at
            // FATAL level instead of being thrown to the caller.
            DbTableUtils.handleSqlException(Level.FATAL, sqlEx);
        }
    }

    @Override
    final String tableName() {
        return "google_analytics";
    }

    @Override
    final String keyColumn() {
        return GaColumns.URL_KEY.getName();
    }

    @Override
    final boolean exists(final String key) throws SQLException {
        // Binds the key to the GA_KEY placeholder of SELECT_SQL; any matching row counts as
        // existing.
        selectStatement.forCurrentThread().setString(1, key);
        return DbTableUtils.hasRows(selectStatement.forCurrentThread());
    }

    @Override
    @SneakyThrows
    final int insert(final String encodedUrl, final String urlKey, final ApiMetrics insertFields) {
        LOG.debug("insert()");

        int numUpdated = 0;
        // Parameters 1 and 2 carry the URL key and encoded URL, so header values start at index 3:
        // the header at list position 0 binds to parameter 3.
        insertStatement.forCurrentThread().setString(1, urlKey);
        insertStatement.forCurrentThread().setString(2, encodedUrl);

        // Values are bound in the order of the full header list, which must match the column order
        // the table was created with.
        final List<GAColumnHeader> headerList = GAFullHeaders.create().getSortedHeaders();

        for (int i = 0; i < headerList.size(); i++) {
            final GAColumnHeader header = headerList.get(i);
            final GAMetricItem item = (GAMetricItem) insertFields.get(header.getGaName());
            String value = null;

            // A header absent from insertFields binds null.
            if (item != null) {
                value = item.getText();
            }

            // Each value passes through Truncator with a 4000 limit and a label naming the header.
            insertStatement.forCurrentThread().setString(i + 3,
                    Truncator.blankIfTooLong(value, 4000, "Google AnalyticsTableOperations " + header.getGaName()));
        }

        numUpdated += insertStatement.forCurrentThread().executeUpdate();

        return numUpdated;
    }

    @Override
    final void update(final String encodedUrl, final String urlKey, final ApiMetrics updateFields) {
        LOG.debug("update()");
    }

    @Override
    final int delete(final String urlKey) throws SQLException {
        // deleteStatement runs COUNT_SQL, which deletes rows whose GA_KEY matches; the return
        // value is the number of rows removed.
        deleteStatement.forCurrentThread().setString(1, urlKey);
        return deleteStatement.forCurrentThread().executeUpdate();
    }

    @Override
    ApiMetrics read(String urlKey) throws SQLException {
        ApiMetrics f = null;

        selectStatement.forCurrentThread().setString(1, urlKey);
        // Only the first matching row is read; with no match the method returns null rather than
        // an empty ApiMetrics.
        try (final ResultSet rs = selectStatement.forCurrentThread().executeQuery()) {

            if (rs.next()) {
                f = readRow(rs);
            }
        }

        return f;
    }

    @Override
    ApiMetrics readRow(final ResultSet rs) throws SQLException {
        final List<GAColumnHeader> headerList = GAFullHeaders.create().getSortedHeaders();
        final ApiMetrics gaMap = new ApiMetrics(normaliser);
        String value;

        for (final GAColumnHeader header : headerList) {
            final GAMetricItem item = GAMetricItemFactory.create(header);
            // Columns are read by name through GaColumns.toColumnName, so result-set order does
            // not matter here; null columns are left out of the map, so a missing metric reads
            // back as absent rather than as an empty item.
            value = rs.getString(GaColumns.toColumnName(header));
            if (value != null) {
                item.setValue(value);
                gaMap.put(header.getGaName(), item);
            }
        }
        return gaMap;
    }

    private static final String CREATE_TABLE_SQL = DbTableUtils.createTableSql("google_analytics", GaColumns.getColumns());

    private static final String SELECT_SQL = SqlBuilder.create()
            .selectAll()
            .from("google_analytics")
            .where(GaColumns.GA_KEY.getName() + " = ?")
            .build();

    private static final String COUNT_SQL = SqlBuilder.create()
            .deleteFrom("google_analytics")
            .where(GaColumns.GA_KEY.getName() + " = ?")
            .build();

    private final StatementCache insertStatement = StatementCache.create(connection, CREATE_TABLE_SQL);
    private final StatementCache selectStatement = StatementCache.create(connection, SELECT_SQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    private final StatementCache deleteStatement = StatementCache.create(connection, COUNT_SQL);

}
