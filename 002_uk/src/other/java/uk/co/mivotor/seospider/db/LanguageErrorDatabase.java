/*
 * Stores one row per cleaned URL in the "language_error" table and reads those rows back as result
 * objects. The SQL strings are built once, when the class loads. The constructor wraps each of
 * them in a statement on the shared connection, and the base-class hooks reuse those statements on
 * every call. Rows are only inserted, read or deleted, because update always throws. Reading
 * copies each non-null column value into a new result object that also holds the storage and the
 * instance supplier.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.id142006137;
import uk.co.mivotor.db.utils.id945878610;
import uk.co.mivotor.seospider.languagetool.id1434253325;
import uk.co.mivotor.seospider.storage.id1310657467;

public class LanguageErrorDatabase extends id1986286646 {
    private static final Logger LOG = LogManager.getLogger(LanguageErrorDatabase.class);
    /**
     * insert binds the key at position 1 and then each column of its own list from position 2, so
     * this SQL's column order must match that list.
     */
    private static final String INSERT_SQL = id142006137.id1986286646("language_error",
            id2127871556.id1986286646());
    /**
     * This gives a statement of the form "SELECT a, b FROM language_error WHERE key=?", with the
     * columns from selectColumns() and a filter on the key column.
     */
    private static final String SELECT_SQL = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
            StringUtils.join(id142006137.id1986286646(selectColumns()), ", "),
            "language_error", id2127871556.id1986286646.id1986286646());
    /**
     * Selects a single column, which getByteArray reads back as a ByteArray.
     */
    private static final String SELECT_BYTES_SQL = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
            id2127871556.id142006137.id1986286646(), "language_error",
            id2127871556.id1986286646.id1986286646());
    private static final String DELETE_SQL = MessageFormat.format("DELETE FROM {0} WHERE {1}=?", "language_error",
            id2127871556.id1986286646.id1986286646());
    /**
     * Handed to every result object that fromResultSet builds.
     */
    private final Supplier<LanguageErrorDatabase> instanceSupplier;
    private final LazyStatement insertStatement;
    private final LazyStatement selectStatement;
    private final LazyStatement selectBytesStatement;
    private final LazyStatement deleteStatement;

    public LanguageErrorDatabase(final Connection connection,
            final AtomicInteger insertCount,
            final id1310657467 storage,
            final Supplier<LanguageErrorDatabase> instanceSupplier) {
        super(insertCount, connection, storage);
        this.instanceSupplier = instanceSupplier;
        // Each statement is reused across calls, so every method sets its parameters again before
        // executing.
        this.insertStatement = LazyStatement.of(connection, INSERT_SQL);
        this.selectStatement = LazyStatement.of(connection, SELECT_SQL);
        this.selectBytesStatement = LazyStatement.of(connection, SELECT_BYTES_SQL);
        this.deleteStatement = LazyStatement.of(connection, DELETE_SQL);
    }

    /**
     * Used by both SELECT_SQL and select(), so the selected columns and the columns read back stay
     * the same.
     */
    private static List<id945878610> selectColumns() {
        return id2127871556.id1986286646(id2127871556.id142006137);
    }

    /**
     * Returns null when no row matches, or when an SQLException is logged at FATAL. Only the first
     * matching row is read.
     */
    public final ByteArray getByteArray(final String url) {
        ByteArray byteArray = null;
        try {
            selectBytesStatement.get().setString(1, url);
            try (ResultSet r = selectBytesStatement.get().executeQuery()) {
                if (r.next()) {
                    byteArray = (ByteArray) uk.co.mivotor.db.utils.id1491090013
                            .id1491090013.get(r, id2127871556.id142006137.id1986286646());
                }
            }
        } catch (final SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
        return byteArray;
    }

    @Override
    final void createTable() {
        // Creates the table, then an index named language_error_url_index on the key column. An
        // SQLException is logged at FATAL and not rethrown.
        try {
            id142006137.id1986286646(connection, "language_error", id2127871556.id1986286646());
            id142006137.id1986286646(connection,
                    "language_error_url_index", "language_error", Collections.singletonList(id2127871556.id1986286646));
        } catch (final SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    @Override
    final boolean exists(final String tableKey) throws SQLException {
        // Binds the key to the shared select statement and leaves the yes-or-no decision to a
        // helper that is given that statement.
        selectStatement.get().setString(1, tableKey);
        return id142006137.id1986286646(selectStatement.get());
    }

    @Override
    final void update(final String url, final String cleanedUrl, final uk.co.mivotor.seospider.api.h.id1986286646 res) {
        // Always throws. The message carries both the original and the cleaned key.
        throw new UnsupportedOperationException("originalUrl " + url + ", fixedUpKey:" + cleanedUrl);
    }

    @Override
    final int insert(final String url, final String cleanedUrl, final uk.co.mivotor.seospider.api.h.id1986286646 res) {
        try {
            // For a list of three columns, the values are bound at positions 2, 3 and 4. Each
            // value is looked up on res by that column's key and bound by the column's own type
            // setter.
            LOG.debug(() -> "inserting " + cleanedUrl);
            insertStatement.get().setString(1, cleanedUrl);
            final List<id945878610> columns = id2127871556.id1986286646(id2127871556.id1986286646);
            for (int i = 0; i < columns.size(); i++) {
                final id945878610 column = columns.get(i);
                final Object value = res.id1986286646(column.id1986286646());
                column.id406866189()
                        .id1986286646()
                        .set(insertStatement.get(), i + 2, value);
            }
            // Returns the JDBC update count. Any Throwable, SQLException included, reaches the
            // caller unchanged through sneakyThrow, even though no exception is declared.
            return insertStatement.get().executeUpdate();
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    final int delete(final String tableKey) throws SQLException {
        deleteStatement.get().setString(1, tableKey);
        // Returns the number of rows removed, which is 0 when the key is absent.
        return deleteStatement.get().executeUpdate();
    }

    @Override
    uk.co.mivotor.seospider.api.h.id1986286646 select(final String tableKey) throws SQLException {
        // Stays null when no row matches the key.
        id1434253325 res = null;
        selectStatement.get().setString(1, tableKey);
        try (ResultSet r = selectStatement.get().executeQuery()) {
            if (r.next()) {
                res = fromResultSet(r, selectColumns());
            }
        }
        return res;
    }

    @Override
    uk.co.mivotor.seospider.api.h.id1986286646 fromResultSet(final ResultSet r) throws SQLException {
        // Reads the full column list, unlike select(), which reads only selectColumns().
        return fromResultSet(r, id2127871556.id1986286646());
    }

    @Override
    final String getTableName() {
        return "language_error";
    }

    @Override
    final String getKeyColumnName() {
        return id2127871556.id1986286646.id1986286646();
    }

    private id1434253325 fromResultSet(final ResultSet r, final List<id945878610> columns)
            throws SQLException {
        // A column whose value comes back null is skipped, so it stays unset on the result rather
        // than being stored as null.
        final id1434253325 res = new id1434253325(this.storage,
                instanceSupplier);
        for (final id945878610 column: columns) {
            final Object obj = column.id406866189().id142006137().get(r,
                    column.id1986286646());
            if (obj != null) {
                res.id1986286646(column.id1986286646(), obj);
            }
        }
        return res;
    }

    /**
     * Rethrows the given throwable without it having to be declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)" so that the
        // method compiles.
        throw (T) thrown;
    }
}
