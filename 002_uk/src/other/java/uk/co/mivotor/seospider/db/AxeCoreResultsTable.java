/*
 * Stores axe-core results per URL in the axe_core_results table through four prepared statements
 * that the constructor builds once from SQL text fixed at class load. Every lookup filters on the
 * key column named by id284993349.id1986286646: exists and select share selectStatement, getData
 * reads one data column, and delete removes by key. insert binds the URL first and then the column
 * values. update always throws. SQL errors in createTables and getData go to a FATAL-level handler
 * instead of being thrown.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.id945878610;
import uk.co.mivotor.seospider.storage.id1310657467;

/**
 * A table that stores a url , and the <code>axe-core</code> results for that URL.
 */
public class AxeCoreResultsTable extends id1986286646 {
    private static final Logger LOGGER = LogManager.getLogger(AxeCoreResultsTable.class);
    /**
     * The constructor prepares this text as insertStatement, and insert binds the URL to parameter
     * 1 and the column values from parameter 2 onward, so its placeholders must follow that order.
     */
    private static final String CREATE_SQL = uk.co.mivotor.db.utils.id142006137.id1986286646(
            "axe_core_results",
            id284993349.id1986286646());
    /**
     * Lists the columns from selectColumns, joined with ", ", for the row whose key equals the
     * bound parameter. Both exists and select use it.
     */
    private static final String SELECT_BY_KEY_SQL = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
            StringUtils.join(uk.co.mivotor.db.utils.id142006137.id1986286646(selectColumns()), ", "),
            "axe_core_results",
            id284993349.id1986286646.id1986286646());
    /**
     * Fetches only the id284993349.id142006137 column, which getData casts to ByteArray.
     */
    private static final String SELECT_DATA_SQL = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
            id284993349.id142006137.id1986286646(),
            "axe_core_results",
            id284993349.id1986286646.id1986286646());
    private static final String DELETE_SQL = MessageFormat.format("DELETE FROM {0} WHERE {1}=?",
            "axe_core_results",
            id284993349.id1986286646.id1986286646());

    /**
     * Handed to every object built in read, so each result carries it.
     */
    private final Supplier<AxeCoreResultsTable> instanceSupplier;
    /**
     * Each wrapper holds one reused statement whose parameters are rebound before every execution.
     */
    private final id572319816 insertStatement;
    private final id572319816 selectStatement;
    private final id572319816 selectDataStatement;
    private final id572319816 deleteStatement;

    public AxeCoreResultsTable(final Connection connection,
                            final AtomicInteger urlCounter,
                            final id1310657467 storage,
                            final Supplier<AxeCoreResultsTable> instanceSupplier) {
        // The superclass keeps connection and storage; createTables later uses connection and read
        // uses storage.
        super(urlCounter, connection, storage);
        this.instanceSupplier = instanceSupplier;
        // prepared statements

        insertStatement = id572319816.id1986286646(connection, CREATE_SQL);
        selectStatement = id572319816.id1986286646(connection, SELECT_BY_KEY_SQL);
        selectDataStatement = id572319816.id1986286646(connection, SELECT_DATA_SQL);
        deleteStatement = id572319816.id1986286646(connection, DELETE_SQL);
    }

    /**
     * Get the axe-core result data for a specific URL.
     *
     * @param url the URL to fetch the <code>axe-core</code> results data for.
     * @return the byte array containing the axe-core result data, or <code>null</code> if it did not exist.
     */
    public final ByteArray getData(final String url) {
        // Stays null when no row matches or the query fails.
        ByteArray result = null;
        try {
            selectDataStatement.id1986286646().setString(1, url);
            try (ResultSet resultSet = selectDataStatement.id1986286646().executeQuery()) {
                // Only the first matching row is read.
                if (resultSet.next()) {
                    result = (ByteArray) uk.co.mivotor.db.utils.id1491090013.id1491090013.get(resultSet,
                            id284993349.id142006137.id1986286646());
                }
            }
        } catch (SQLException e) {
            // The error is reported at FATAL and null is returned instead of the error
            // propagating.
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
        return result;
    }

    @Override
    final void createTables() {
        try {
            // The table must exist before the index on its key column is created next.
            uk.co.mivotor.db.utils.id142006137.id1986286646(connection, "axe_core_results",
                    id284993349.id1986286646());
            uk.co.mivotor.db.utils.id142006137.id1986286646(connection,
                    "axe_core_results_url_index",
                    "axe_core_results",
                    List.of(id284993349.id1986286646));
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
    }

    @Override
    final boolean exists(final String urlString) throws SQLException {
        selectStatement.id1986286646().setString(1, urlString);
        // The helper decides existence from the bound select; the URL must be bound first.
        return uk.co.mivotor.db.utils.id142006137.id1986286646(selectStatement.id1986286646());
    }

    /**
     * Rows are only inserted or deleted, never changed in place; the message carries both URL
     * strings.
     */
    @Override
    final void update(final String urlBeingUpdated, final String url,
                      final uk.co.mivotor.seospider.api.h.id1986286646 urlData) {
        // Updating is not supported.
        throw new UnsupportedOperationException("originalUrl " + urlBeingUpdated + ", fixedUpKey:" + url);
    }

    @Override
    final int insert(final String urlBeingUpdated, final String url,
                     final uk.co.mivotor.seospider.api.h.id1986286646 urlData) {
        try {
            LOGGER.debug("inserting {}", url);
            // The URL always occupies parameter 1.
            insertStatement.id1986286646().setString(1, url);
            // The i-th entry binds to parameter i + 2. For example, the first column goes to 2 and
            // the third to 4.
            final List<id945878610> analysisColumns =
                    id284993349.id1986286646(id284993349.id1986286646);
            for (int i = 0; i < analysisColumns.size(); i++) {
                final id945878610 column =
                        analysisColumns.get(i);
                // A value missing from urlData is passed to the column's setter as whatever the
                // lookup returned.
                final Object columnValue = urlData.id1986286646(column.id1986286646());
                column.id406866189().id1986286646().set(insertStatement.id1986286646(),
                        i + 2, columnValue);
            }
            // Returns the driver's update count for the insert.
            return insertStatement.id1986286646().executeUpdate();
        } catch (Throwable e) {
            // Any Throwable, checked SQLException included, is rethrown unwrapped, so callers see
            // the original type even though the signature declares none.
            throw sneakyThrow(e);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception escape undeclared. The RuntimeException
     * return type only allows the form "throw sneakyThrow(e)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    final int delete(final String urlString) throws SQLException {
        deleteStatement.id1986286646().setString(1, urlString);
        // Returns the number of rows removed, which is 0 when the URL is absent.
        return deleteStatement.id1986286646().executeUpdate();
    }

    @Override
    uk.co.mivotor.seospider.api.h.id1986286646 select(final String urlString) throws SQLException {
        uk.co.mivotor.seospider.c.id1986286646 result = null;
        selectStatement.id1986286646().setString(1, urlString);
        try (ResultSet resultSet = selectStatement.id1986286646().executeQuery()) {
            if (resultSet.next()) {
                result = read(resultSet, selectColumns());
            }
        }
        return result;
    }

    @Override
    uk.co.mivotor.seospider.api.h.id1986286646 read(final ResultSet resultSet) throws SQLException {
        // Reads the full id284993349.id1986286646() column list rather than the narrower select
        // list.
        return read(resultSet, id284993349.id1986286646());
    }

    @Override
    final String getTableName() {
        return "axe_core_results";
    }

    @Override
    final String getKeyColumnName() {
        return id284993349.id1986286646.id1986286646();
    }

    private uk.co.mivotor.seospider.c.id1986286646 read(final ResultSet resultSet,
                                                             final List<id945878610> columnsToQuery)
            throws SQLException {
        final uk.co.mivotor.seospider.c.id1986286646 urlData =
                new uk.co.mivotor.seospider.c.id1986286646(storage, instanceSupplier);
        for (id945878610 column : columnsToQuery) {
            final Object value = column.id406866189().id142006137()
                    .get(resultSet, column.id1986286646());
            // Null values are skipped, so those keys are left unset rather than set to null.
            if (value != null) {
                urlData.id1986286646(column.id1986286646(), value);
            }
        }

        return urlData;
    }

    /**
     * Shared by SELECT_BY_KEY_SQL at class load and by select, which keeps the queried and read
     * columns identical.
     */
    private static List<id945878610> selectColumns() {
        final List<id945878610> analysisColumns = id284993349.id1986286646(id284993349.id142006137);

        return analysisColumns;
    }
}
