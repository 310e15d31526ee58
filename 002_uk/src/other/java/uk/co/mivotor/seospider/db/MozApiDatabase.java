/*
 * Keeps Moz metric results in the "moz_api" table, one row per cleaned URL. Each row holds the
 * key, a request status stored as an ordinal, a string from the result, and one column for each
 * MozMetricsItem. Insert, select and delete reuse statements built from fixed SQL. Update prepares
 * a fresh statement on every call, because its SQL depends on the result. migrate moves data from
 * the legacy "mozscape_api" table into this one, creating the table if needed, and then drops the
 * legacy table.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.MozMetricsItem;

import uk.co.mivotor.db.utils.id142006137;
import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.l.id284993349;
import uk.co.mivotor.seospider.storage.id1310657467;

public class MozApiDatabase extends id1986286646 {
    private static final Logger LOG = LogManager.getLogger(MozApiDatabase.class);
    private static final String INSERT_SQL = id142006137.id1986286646("moz_api", id716821529.id1986286646());
    /**
     * SELECT * is safe here only because fromResultSet reads every value by column name, not by
     * position.
     */
    private static final String SELECT_SQL = "SELECT * FROM moz_api WHERE " + id716821529.id1986286646.id1986286646() + " = ?";
    private static final String DELETE_SQL = "DELETE FROM moz_api WHERE " + id716821529.id1986286646.id1986286646() + " = ?";

    private final LazyStatement insertStatement;
    private final LazyStatement selectStatement;
    private final LazyStatement deleteStatement;

    public MozApiDatabase(final Connection connection, final AtomicInteger insertCount, final id1310657467 storage) {
        super(insertCount, connection, storage);
        // These statements live as long as the object and are reused, so parameters are rebound on
        // each call.
        insertStatement = LazyStatement.of(connection, INSERT_SQL);
        selectStatement = LazyStatement.of(connection, SELECT_SQL);
        this.deleteStatement = LazyStatement.of(connection, DELETE_SQL);
    }

    @Override
    public final void createTable() {
        try {
            // Creates the table, then an index named moz_api_url_index on the key column. An
            // SQLException is logged at FATAL and not rethrown.
            id142006137.id1986286646(connection, "moz_api", id716821529.id1986286646());
            id142006137
                    .id1986286646(connection, "moz_api_url_index", "moz_api", Collections.singletonList(id716821529.id1986286646));

        } catch (final SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    @Override
    final boolean exists(final String tableKey) throws SQLException {
        selectStatement.get().setString(1, tableKey);
        return id142006137.id1986286646(selectStatement.get());
    }

    @Override
    final void update(final String url, final String cleanedUrl, final uk.co.mivotor.seospider.api.h.id1986286646 res) {
        try {
            LOG.debug("updateImpl()");

            // The SET list comes from res, with the key column as the WHERE target. The statement
            // is therefore prepared and closed on each call.
            final String updateSql = id142006137.id1986286646("moz_api", id716821529.id1986286646(res),
                    id716821529.id1986286646);
            LOG.debug(() -> "updateSql: " + updateSql);

            try (PreparedStatement updateStatement = connection.prepareStatement(updateSql)) {
                // Positions 1 to 3 hold the key, the status ordinal and a string from res.
                updateStatement.setString(1, cleanedUrl);
                updateStatement.setInt(2, res.id142006137().ordinal());
                updateStatement.setString(3, res.id185793919());

                // The metric count moves the WHERE parameter. With 5 metrics they fill positions 4
                // to 8, and the key is bound again at 9.
                final List<MozMetricsItem> metricList = id716821529.id142006137(res);
                for (int i = 0; i < metricList.size(); i++) {
                    final MozMetricsItem metricItem = metricList.get(i);
                    updateStatement.setObject(i + 4, res.id1986286646(metricItem.id1986286646()));
                }
                updateStatement.setString(metricList.size() + 4, cleanedUrl);
                updateStatement.executeUpdate();
            }
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    final int insert(final String url, final String cleanedUrl, final uk.co.mivotor.seospider.api.h.id1986286646 res) {
        try {
            LOG.debug(() -> "insertImpl()");
            // The status is stored by ordinal, so reordering the ApiRequestStatus constants would
            // change what stored rows mean.
            insertStatement.get().setString(1, cleanedUrl);
            insertStatement.get().setInt(2, res.id142006137().ordinal());
            insertStatement.get().setString(3, res.id185793919());
            // Every MozMetricsItem is bound in enum order from position 4, so the INSERT column
            // order must match the enum order.
            for (int i = 0; i < MozMetricsItem.values().length; i++) {
                final MozMetricsItem metricItem = MozMetricsItem.values()[i];
                final Object value = res.id1986286646(metricItem.id1986286646());
                insertStatement.get().setObject(i + 4, value);
            }
            // Returns the update count. Failures reach the caller unchanged through sneakyThrow.
            return insertStatement.get().executeUpdate();
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    final int delete(final String tableKey) throws SQLException {
        deleteStatement.get().setString(1, tableKey);
        return deleteStatement.get().executeUpdate();
    }

    @Override
    uk.co.mivotor.seospider.api.h.id1986286646 select(final String tableKey) throws SQLException {
        // Stays null when no row matches.
        uk.co.mivotor.seospider.api.h.id1986286646 res = null;
        selectStatement.get().setString(1, tableKey);
        try (ResultSet r = selectStatement.get().executeQuery()) {
            if (r.next()) {
                res = fromResultSet(r);
            }
        }
        return res;
    }

    @Override
    uk.co.mivotor.seospider.api.h.id1986286646 fromResultSet(final ResultSet r) throws SQLException {
        final uk.co.mivotor.seospider.api.h.id1986286646 res = new uk.co.mivotor.seospider.api.h.id1986286646(this.storage);
        // The stored ordinal indexes ApiRequestStatus.values(). An out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        res.id1986286646("SF_REQUEST_STATUS_KEY",
                ApiRequestStatus.values()[r.getInt(id1706224008.id142006137.id1986286646())]);
        res.id1986286646("SF_REQUEST_ERROR_KEY", r.getString(id1706224008.id185793919.id1986286646()));
        // Metrics are read only when this check on res, made after the status and error are set,
        // returns true. Otherwise the result carries just those two values.
        if (res.id406866189()) {
            for (final MozMetricsItem metricItem : MozMetricsItem.values()) {
                // Each metric is fetched by column name and by a type the metric supplies. Null
                // values are skipped and left unset.
                final Object obj = r.getObject(id716821529.id1986286646(metricItem), metricItem.id406866189());
                if (obj != null) {
                    res.id1986286646(metricItem.id1986286646(), obj);
                }
            }
        }
        return res;
    }

    @Override
    final String getTableName() {
        return "moz_api";
    }

    @Override
    final String getKeyColumnName() {
        return id716821529.id1986286646.id1986286646();
    }

    public final void migrate(final Consumer<String> migrateFunction) {
        if (!id142006137.id1986286646(connection, "mozscape_api")) { // legacy table doesn't exist,
                                                                              // no migration to do
            return;
        }

        // The migrator reads legacy data through the same connection and storage.
        final id577305676 migrator = new id577305676(connection, storage);
        // The callback is called once, before any row is moved.
        migrateFunction.accept(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.dbupgrader.migratingtable",
                        "moz_api", "mozscape_api")
        );
        // Creates moz_api only if it is missing, so existing rows are kept.
        if (!id142006137.id1986286646(connection, "moz_api")) {
            this.createTable(); // create it
            LOG.info("Created new table: {}", "moz_api");
        }
        LOG.info("Migrating old Mozscape data to new table: {}", "moz_api");
        // Each legacy value passes through a static call on id284993349 and is then written under
        // its key through an inherited method. An exception here stops the loop before the legacy
        // table is dropped.
        migrator.id234677204().forEachRemaining(entry -> {
            new id284993349();
            final uk.co.mivotor.seospider.api.h.id1986286646 value = entry.getValue();
            id284993349.id1986286646(value);
            id1986286646(entry.getKey(), value);
        });
        LOG.info("Successfully migrated Mozscape data to new table: {}", "moz_api");
        // The drop runs only after every entry is processed. If it fails, the failure is logged at
        // WARN, and while mozscape_api remains a later call to migrate finds it and copies its
        // rows again.
        try (Statement st = connection.createStatement()) {
            id142006137.id1986286646(st, "mozscape_api");
            LOG.info("Dropped legacy Mozscape table: {}", "mozscape_api");
        } catch (final SQLException e) {
            id142006137.id1986286646(Level.WARN, e);
        }
    }

    /**
     * Rethrows the given throwable without it having to be declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
