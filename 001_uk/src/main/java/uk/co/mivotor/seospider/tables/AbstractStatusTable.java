/*
 * Base for SQL tables that map URL keys to ApiMetrics; subclasses supply the SQL through the
 * package-private abstract methods. Public calls first normalise the key through UrlKeyComparator,
 * using flags derived from the config supplier, then delegate. Each SQLException is passed to
 * DbTableUtils at FATAL level. A row count is kept in the AtomicInteger: put adds inserted rows,
 * remove subtracts deleted ones, clear zeroes it, and create reloads it when the table already
 * exists, so size() and isEmpty() never query the database.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.UrlKeyComparator;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.progress.Predicates;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

/**
 * An abstract class for an 'API status' representation.
 */
public abstract class AbstractStatusTable implements Iterable<Map.Entry<String, ApiMetrics>>, Table {
    protected final Connection connection;
    protected final Normaliser normaliser;
    /**
     * Mirrors the table's row count; it is passed in, so any other holder of the same
     * AtomicInteger sees the same value.
     */
    protected final AtomicInteger rowCount;

    private final Supplier<SpiderConfigPersistableState> configSupplier;
    private final Predicate<SpiderConfigPersistableState> encodeOptionPredicate;
    private final Predicate<SpiderConfigPersistableState> normaliseOptionPredicate;

    protected AbstractStatusTable(final AtomicInteger rowCount, final Connection connection,
            final Supplier<SpiderConfigPersistableState> configSupplier,
            final Predicate<SpiderConfigPersistableState> encodeOptionPredicate,
            final Predicate<SpiderConfigPersistableState> normaliseOptionPredicate, final Normaliser normaliser) {
        this.rowCount = rowCount;
        this.connection = connection;
        this.normaliser = normaliser;
        this.configSupplier = configSupplier;
        this.encodeOptionPredicate = encodeOptionPredicate;
        this.normaliseOptionPredicate = normaliseOptionPredicate;
    }

    /**
     * Turns off configurable normalisation: the supplier yields a null state and both option
     * predicates come from Predicates.alwaysFalse().
     */
    protected AbstractStatusTable(final AtomicInteger integer, final Connection connection, final Normaliser normaliser) {
        this(integer, connection, () -> null, Predicates.alwaysFalse(), Predicates.alwaysFalse(), normaliser);
    }

    /**
     * Reads the column twice; the untyped read decides whether it is SQL NULL, and only a non-null
     * value is read again as the requested type.
     */
    protected static Object getNullableObject(final ResultSet set, final String columnName, final Class<?> type) throws SQLException {
        if (set.getObject(columnName) == null) {
            return null;
        } else {
            return set.getObject(columnName, type);
        }
    }

    public void put(final String key, final ApiMetrics value) {
        final String encodedKey = encodeKey(key);
        try {
            // Check then write: an existing key is updated in place and the count is unchanged,
            // while a new key adds the insert's affected-row count, for example 1 for one new row.
            if (exists(encodedKey)) {
                update(key, encodedKey, value);
            } else {
                rowCount.getAndAdd(insert(key, encodedKey, value));
            }
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    public final void remove(final String key) {
        // With a zero count, no DELETE is issued at all.
        if (rowCount.get() > 0) {
            final String encodedKey = encodeKey(key);
            try {
                final int deletedItems = delete(encodedKey);
                // Only rows actually deleted lower the count, so removing an absent key leaves it
                // unchanged.
                if (deletedItems != 0) {
                    rowCount.getAndAdd(-deletedItems);
                }
            } catch (final SQLException e) {
                DbTableUtils.handleSqlException(Level.FATAL, e);
            }
        }
    }

    public final ApiMetrics get(final String key) {
        final String encodedKey = encodeKey(key);
        // Stays null when no row is found through read, or when read throws and the exception
        // handler returns.
        ApiMetrics ret = null;
        try {
            ret = read(encodedKey);
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return ret;
    }

    @Override
    public final void create() {
        try {
            // An existing table resynchronises the counter from countRows(); a newly created table
            // leaves the counter at whatever value it already held.
            if (DbTableUtils.tableExists(connection, tableName())) {
                rowCount.set(countRows());
            } else {
                createTable();
            }
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    public final void clear() {
        // The counter is zeroed after truncating, whatever it held before.
        DbTableUtils.truncateTable(connection, tableName());
        rowCount.set(0);
    }

    @Override
    public final void close() {
    }

    public final int size() {
        return rowCount.get();
    }

    public final boolean isEmpty() {
        return rowCount.get() == 0;
    }

    public EntryIterator selectAll() {
        EntryIterator ret = new EmptyIterator();
        try {
            final String sql = SqlBuilder.create()
                    .selectAll()
                    .from(tableName())
                    .build();
            final PreparedStatement statement = connection.prepareStatement(sql);
            // A fetch size of 20 asks the driver to pull rows in chunks of 20 rather than load the
            // whole table at once.
            statement.setFetchSize(20);
            final ResultSet set = statement.executeQuery();
            // The statement and result set are not closed here; both go to the iterator together
            // with the key column name. If anything fails, the empty iterator created above is
            // returned instead.
            ret = new ResultSetIterator(statement, set, this::readRow, keyColumn());
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return ret;
    }

    public final KeyIterator selectBatches() {
        return new KeyIterator(connection, tableName(), keyColumn());
    }

    /**
     * Takes one config snapshot per call and tests both predicates against it, so the normalise
     * and encode flags always come from the same state.
     */
    protected final String encodeKey(final String key) {
        final SpiderConfigPersistableState state = configSupplier.get();
        return UrlKeyComparator.normalize(key, normaliseOptionPredicate.test(state), encodeOptionPredicate.test(state));
    }

    protected int countRows() throws SQLException {
        return DbTableUtils.countRows(connection.createStatement(), tableName());
    }

    abstract void createTable();

    abstract boolean exists(String key) throws SQLException;

    abstract void update(String key, String encodedKey, ApiMetrics value) throws SQLException;

    abstract int insert(String key, String encodedKey, ApiMetrics value) throws SQLException;

    abstract int delete(String encodedKey) throws SQLException;

    abstract ApiMetrics read(String encodedKey) throws SQLException;

    abstract ApiMetrics readRow(ResultSet set) throws SQLException;

    abstract String tableName();

    abstract String keyColumn();

    @Override
    public Iterator<Map.Entry<String, ApiMetrics>> iterator() {
        return selectAll();
    }
}
