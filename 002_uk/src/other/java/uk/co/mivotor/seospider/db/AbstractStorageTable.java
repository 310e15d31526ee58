/*
 * Key-value storage over one database table, mapping URLs to stored values, while concrete
 * subclasses supply the table's SQL through the abstract hooks. Each public call first normalises
 * the URL with encodeUrl, then delegates to a hook, and keeps the shared AtomicInteger in step
 * with rows inserted or deleted. SQLExceptions are logged at FATAL level and not rethrown, so
 * callers see no failure. createTableIfMissing should run before other calls, since it either
 * creates the table or reseeds the row counter from the existing table.
 */
package uk.co.mivotor.seospider.db;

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

public abstract class AbstractStorageTable implements Iterable<Map.Entry<String, uk.co.mivotor.seospider.api.h.id1986286646>>, id769725354 {
    protected final Connection connection;
    protected final uk.co.mivotor.seospider.storage.id1310657467 storage;
    protected final AtomicInteger rowCount;
    private final Supplier<SpiderConfigPersistableState> stateSupplier;
    private final Predicate<SpiderConfigPersistableState> queryFlag;
    private final Predicate<SpiderConfigPersistableState> fragmentFlag;

    abstract void createTable();

    abstract boolean exists(String str) throws SQLException;

    abstract void update(String str, String str2, uk.co.mivotor.seospider.api.h.id1986286646 value) throws SQLException;

    abstract int insert(String str, String str2, uk.co.mivotor.seospider.api.h.id1986286646 value) throws SQLException;

    abstract int delete(String str) throws SQLException;

    abstract uk.co.mivotor.seospider.api.h.id1986286646 select(String str) throws SQLException;

    abstract uk.co.mivotor.seospider.api.h.id1986286646 read(ResultSet resultSet) throws SQLException;

    abstract String tableName();

    abstract String keyColumn();

    /**
     * The three config arguments decide how URLs are encoded: the supplier's state is passed to
     * both predicates on every encodeUrl call.
     */
    protected AbstractStorageTable(AtomicInteger rowCount, Connection connection, Supplier<SpiderConfigPersistableState> stateSupplier, Predicate<SpiderConfigPersistableState> queryFlag, Predicate<SpiderConfigPersistableState> fragmentFlag, uk.co.mivotor.seospider.storage.id1310657467 storage) {
        this.rowCount = rowCount;
        this.connection = connection;
        this.storage = storage;
        this.stateSupplier = stateSupplier;
        this.queryFlag = queryFlag;
        this.fragmentFlag = fragmentFlag;
    }

    /**
     * With no config, the supplier yields null and both predicates ignore it and return false, so
     * encodeUrl always passes false for both flags.
     */
    protected AbstractStorageTable(AtomicInteger rowCount, Connection connection, uk.co.mivotor.seospider.storage.id1310657467 storage) {
        this(rowCount, connection, () -> {
            return null;
        }, state -> {
            return false;
        }, state -> {
            return false;
        }, storage);
    }

    /**
     * The update hook gets the raw URL as well as the encoded key. Only the insert branch changes
     * the counter, by the reported row count, so repeated stores of one URL leave size unchanged.
     */
    public void store(String url, uk.co.mivotor.seospider.api.h.id1986286646 value) {
        String encodedUrl = encodeUrl(url);
        try {
            if (exists(encodedUrl)) {
                update(url, encodedUrl, value);
            } else {
                int rowsAffected = insert(url, encodedUrl, value);
                this.rowCount.getAndAdd(rowsAffected);
            }
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
    }

    public final void remove(String url) {
        String encodedUrl = encodeUrl(url);
        try {
            int rowsDeleted = delete(encodedUrl);
            // The counter drops by the number of rows the hook reports as deleted, so removing an
            // absent URL changes nothing.
            if (rowsDeleted != 0) {
                this.rowCount.getAndAdd(-rowsDeleted);
            }
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * Returns null if select fails, as well as whatever select itself returns for a missing key.
     */
    public final uk.co.mivotor.seospider.api.h.id1986286646 get(String url) {
        String encodedUrl = encodeUrl(url);
        uk.co.mivotor.seospider.api.h.id1986286646 result = null;
        try {
            result = select(encodedUrl);
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
        return result;
    }

    @Override
    public final void createTableIfMissing() {
        try {
            // An existing table keeps its rows across runs, so the counter is reloaded from a row
            // count instead of starting at whatever it held.
            if (uk.co.mivotor.db.utils.id142006137.id1986286646(this.connection, tableName())) {
                this.rowCount.set(countRows());
            } else {
                createTable();
            }
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
    }

    public final void dropTable() {
        uk.co.mivotor.db.utils.id142006137.id142006137(this.connection, tableName());
        this.rowCount.set(0);
    }

    @Override
    public final void close() {
    }

    /**
     * Reads the counter rather than querying the table, so the answer is only as accurate as
     * store, remove and dropTable keep it.
     */
    public final int size() {
        return this.rowCount.get();
    }

    @Override
    public Iterator<Map.Entry<String, uk.co.mivotor.seospider.api.h.id1986286646>> iterator() {
        return rows();
    }

    public final boolean isEmpty() {
        if (this.rowCount.get() == 0) {
            return true;
        }
        return false;
    }

    /**
     * The statement and result set are handed to the returned iterator rather than closed here. If
     * preparing or executing fails, the empty placeholder iterator created first is returned.
     */
    public RowIterator rows() {
        RowIterator iterator = new id990626564();
        try {
            String sql = "SELECT * FROM " + tableName();
            PreparedStatement statement = this.connection.prepareStatement(sql);
            // A fetch size of 20 asks the driver to pull rows in small groups while iterating.
            statement.setFetchSize(20);
            ResultSet resultSet = statement.executeQuery();
            iterator = new id387761128(statement, resultSet, this::read, keyColumn());
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
        return iterator;
    }

    protected final String encodeUrl(String url) {
        SpiderConfigPersistableState state = this.stateSupplier.get();
        // The fragment flag goes in the second argument position and the query flag in the third.
        return seo.spider.results.id1986286646.id1986286646(url, this.fragmentFlag.test(state), this.queryFlag.test(state));
    }

    protected int countRows() throws SQLException {
        return uk.co.mivotor.db.utils.id142006137.id142006137(this.connection.createStatement(), tableName());
    }
}
