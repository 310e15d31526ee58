/*
 * Persists near-duplicate results in the near_duplicate table, in rows keyed by the
 * id413753783.id1986286646 column that hold an id key, an error count and a urls-affected value.
 * It supplies the table-specific SQL and column handling behind the hooks that the id1986286646
 * base declares: existence check, insert, update, delete and row loading. All five statements are
 * prepared once in the constructor and reused, so calls on one instance must not run concurrently.
 * Rows read back become uk.co.mivotor.seospider.g.id142006137 items that carry rowSupplier.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.id945878610;
import uk.co.mivotor.seospider.storage.id1310657467;

public final class NearDuplicateDb extends id1986286646 {

    /**
     * Despite its name, this text is prepared as insertStatement. The id142006137 hook below binds
     * url, id key, error count and urls affected to its parameters 1 to 4.
     */
    private static final String CREATE_SQL = uk.co.mivotor.db.utils.id142006137.id1986286646("near_duplicate", id413753783.id1986286646());
    /**
     * Prepared as updateStatement. The three listed columns take parameters 1 to 3, and the key
     * column id413753783.id1986286646 takes parameter 4, matching the binding order in the update
     * hook.
     */
    private static final String INSERT_SQL = uk.co.mivotor.db.utils.id142006137.id1986286646("near_duplicate", List.of(id413753783.id142006137,
            id413753783.id185793919, id413753783.id406866189), id413753783.id1986286646);

    //rowSelectSql
    private static final String SELECT_ROW_SQL = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?", StringUtils.join(
            uk.co.mivotor.db.utils.id142006137.id1986286646(List.of(id413753783.id1986286646, id413753783.id142006137, id413753783.id185793919)), ", "),
            "near_duplicate", id413753783.id1986286646.id1986286646());

    /**
     * Reads only the urls-affected column for one key.
     */
    private static final String SELECT_URLS_SQL = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?", id413753783.id406866189.id1986286646(),
            "near_duplicate", id413753783.id1986286646.id1986286646());

    private static final String DELETE_SQL = "DELETE FROM near_duplicate WHERE " + id413753783.id1986286646.id1986286646() + " = ?";

    /**
     * Passed into every item that buildItem creates.
     */
    private final Supplier<NearDuplicateDb> rowSupplier;
    private id572319816 insertStatement;
    private id572319816 updateStatement;
    private id572319816 deleteStatement;
    private id572319816 selectRowStatement;
    private id572319816 selectUrlsStatement;

    public NearDuplicateDb(final Connection connection, final AtomicInteger counter, final id1310657467 storage, Supplier<NearDuplicateDb> rowSupplier) {
        super(counter, connection, storage);
        this.rowSupplier = rowSupplier;

        // Each statement is prepared once here, and every later call rebinds its parameters before
        // executing it.
        insertStatement = id572319816.id1986286646(id1986286646_2, CREATE_SQL);
        updateStatement = id572319816.id1986286646(id1986286646_2, INSERT_SQL);
        deleteStatement = id572319816.id1986286646(id1986286646_2, DELETE_SQL);
        selectRowStatement = id572319816.id1986286646(id1986286646_2, SELECT_ROW_SQL);
        selectUrlsStatement = id572319816.id1986286646(id1986286646_2, SELECT_URLS_SQL);
    }

    @Override
    public final void id247932021() {
        // Creates the table from the full column list, plus an index on the key column.
        try {
            uk.co.mivotor.db.utils.id142006137.id1986286646(id1986286646_2, "near_duplicate", id413753783.id1986286646());
            uk.co.mivotor.db.utils.id142006137.id1986286646(id1986286646_2, "near_duplicate_url_index", "near_duplicate", Arrays.asList(id413753783.id1986286646));
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * Returns null when no row has the key or when the query fails. Only the first matching row is
     * read.
     */
    public final Object getUrlsAffected(final String elementKey) {
        Object urlsAffected = null;
        try {
            selectUrlsStatement.id1986286646().setString(1, elementKey);
            try (ResultSet rs = selectUrlsStatement.id1986286646().executeQuery()) {
                if (rs.next()) {
                    urlsAffected = id413753783.id406866189.id406866189().id142006137().get(rs, id413753783.id406866189.id1986286646());
                }
            }
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
        return urlsAffected;
    }

    @Override
    final boolean id406866189(final String elementKey) throws SQLException {
        // Shares selectRowStatement with id234677204. Each rebinds parameter 1 before executing,
        // so neither depends on what the other left bound.
        selectRowStatement.id1986286646().setString(1, elementKey);
        return uk.co.mivotor.db.utils.id142006137.id1986286646(selectRowStatement.id1986286646());
    }

    @Override
    final int id142006137(final String elementKey, final String url, final uk.co.mivotor.seospider.api.h.id1986286646 element) throws SQLException {
        // Missing values come back from the read helpers as -1, -1 and null, and are written
        // exactly as returned.
        int idKey = readIdKey(element);
        int errorCount = readErrorCount(element);
        ByteArray urlsAffected = readUrlsAffected(element);
        //insert values
        insertStatement.id1986286646().setString(1, url);
        insertStatement.id1986286646().setInt(2, idKey);
        insertStatement.id1986286646().setInt(3, errorCount);
        id413753783.id406866189.id406866189().id1986286646().set(insertStatement.id1986286646(), 4, urlsAffected);
        //execute
        return insertStatement.id1986286646().executeUpdate();
    }

    @Override
    final void id1986286646(final String elementKey, final String url, final uk.co.mivotor.seospider.api.h.id1986286646 element) throws SQLException {
        int idKey = readIdKey(element);
        int errorCount = readErrorCount(element);
        ByteArray urlsAffected = readUrlsAffected(element);
        //insert values
        updateStatement.id1986286646().setInt(1, idKey);
        updateStatement.id1986286646().setInt(2, errorCount);
        id413753783.id406866189.id406866189().id1986286646().set(updateStatement.id1986286646(), 3, urlsAffected);
        updateStatement.id1986286646().setString(4, url);
        //execute
        updateStatement.id1986286646().executeUpdate();
    }

    @Override
    final int id(String elementKey) throws SQLException {
        // Returns how many rows were deleted, which is 0 when no row had the key.
        deleteStatement.id1986286646().setString(1, elementKey);
        //execute
        return deleteStatement.id1986286646().executeUpdate();
    }

    @Override
    final uk.co.mivotor.seospider.api.h.id1986286646 id234677204(final String elementKey) throws SQLException {
        uk.co.mivotor.seospider.g.id142006137 element = null;
        //set params
        selectRowStatement.id1986286646().setString(1, elementKey);
        //select and populate item
        try (ResultSet rs = selectRowStatement.id1986286646().executeQuery()) {
            if (rs.next()) {
                // This column list must agree with the columns SELECT_ROW_SQL returns, because
                // buildItem reads each listed column by name from the result set.
                element = buildItem(rs, id413753783.id1986286646(id413753783.id406866189));
            }
        }
        // Null when no row has the key.
        return element;
    }

    @Override
    final uk.co.mivotor.seospider.api.h.id1986286646 id1986286646(final ResultSet set) throws SQLException {
        // Reads every column, so the result set must contain the full column list.
        return buildItem(set, id413753783.id1986286646());
    }

    @Override
    final String id499292051() {
        return "near_duplicate";
    }

    @Override
    final String id1491090013() {
        return id413753783.id1986286646.id1986286646();
    }

    /**
     * Returns -1 when the element has no value. A non-null value must be an Integer, or the cast
     * throws ClassCastException.
     */
    private static int readIdKey(uk.co.mivotor.seospider.api.h.id1986286646 element) {
        Object value;
        int idKey = -1;
        value = element.id1986286646(id413753783.id142006137.id1986286646());
        if (value != null) {
            idKey = (int) value;
        }
        return idKey;
    }

    /**
     * Columns whose stored value is null are skipped, so the item has no entry for them and
     * readIdKey and the like then see null.
     */
    private uk.co.mivotor.seospider.g.id142006137 buildItem(ResultSet rs, List<id945878610> columns) throws SQLException {
        Object dbValue;
        uk.co.mivotor.seospider.g.id142006137 item = new uk.co.mivotor.seospider.g.id142006137(id142006137_2, rowSupplier);
        //iterate over columns
        for (id945878610 column : columns) {
            dbValue = column.id406866189().id142006137().get(rs, column.id1986286646());
            if (dbValue != null) {
                item.id1986286646(column.id1986286646(), dbValue);
            }
        }
        return item;
    }

    /**
     * Follows the same pattern as readIdKey, with -1 for a missing error count.
     */
    private static int readErrorCount(uk.co.mivotor.seospider.api.h.id1986286646 element) {
        Object value;
        int errorCount = -1;
        value = element.id1986286646(id413753783.id185793919.id1986286646());
        if (value != null) {
            errorCount = (int) value;
        }
        return errorCount;
    }

    /**
     * Returns null when the value is absent. A present value must be a ByteArray.
     */
    private static ByteArray readUrlsAffected(uk.co.mivotor.seospider.api.h.id1986286646 element) {
        Object value;
        ByteArray urlsAffected = null;
        value = element.id1986286646(id413753783.id406866189.id1986286646());
        if (value != null) {
            urlsAffected = (ByteArray) value;
        }
        return urlsAffected;
    }
}
