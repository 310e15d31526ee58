/*
 * Tracks a signed count of bad image links per url key, in a table named after the tracker type,
 * by running upserts that add a difference to the stored count. Marking a url adds one and
 * removing it subtracts one. After a subtraction, the row is deleted if its count has reached zero
 * or below, so once an update finishes a row is left only if its count is positive. A url counts
 * as bad when a row exists for it. Call create first so that the table and its key index exist.
 */
package uk.co.mivotor.seospider.tables;

import static uk.co.mivotor.seospider.tables.BadSrcColumns.badSrcCount;
import static uk.co.mivotor.seospider.tables.BadSrcColumns.columns;
import static uk.co.mivotor.seospider.tables.BadSrcColumns.keyColumn;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.storage.db.TrackerType;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

/**
 * Keeps a per-url count of bad image links.
 */
public class BadImageLinkCountsTable implements Table {
    /** The Constant logger. */
    private static final Logger logger = LogManager.getLogger(BadImageLinkCountsTable.class);

    private final Connection connection;
    private final String tableName;
    private final StatementCache upsertStatement;
    private final StatementCache selectStatement;
    private final StatementCache deleteStatement;

    public BadImageLinkCountsTable(Connection connection, TrackerType trackerType) {
        this.connection = connection;
        // Each tracker type's enum constant name becomes its own table name, so each type keeps
        // separate counts.
        tableName = trackerType.name();

        // Example: if a row holds 2 and the difference is -1, the conflict on the key sets the
        // count to 2 + (-1) = 1. If no row exists, a new row holds the difference itself.
        String upsert = SqlBuilder.create()
                .insertInto(tableName, keyColumn.getName(), badSrcCount.getName())
                .values(2)
                .onConflictDoUpdate(keyColumn.getName(),
                        badSrcCount.getName() + " = " + badSrcCount.getName() +
                                " + excluded." + badSrcCount.getName())
                .build();

        String select = SqlBuilder.create()
                .select(badSrcCount.getName())
                .from(tableName)
                .where(keyColumn.getName() + " = ?")
                .build();

        // The count condition makes sure a url that still has a positive count is never removed.
        String delete = SqlBuilder.create()
                .deleteFrom(tableName)
                .where(keyColumn.getName() + " = ?" + " AND " + badSrcCount.getName() + " <= 0")
                .build();

        this.upsertStatement = StatementCache.create(this.connection, upsert);
        this.deleteStatement = StatementCache.create(this.connection, delete);
        // The select only needs forward-only, read-only access because only the presence of a row
        // is checked.
        this.selectStatement = StatementCache.create(this.connection, select,
                ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

    }

    @Override
    public void create() {
        try {
            // The table and index are built only when the table is missing, so calling this again
            // keeps the existing counts.
            if (!DbTableUtils.tableExists(connection, tableName)) {
                DbTableUtils.createTable(connection, tableName, columns());
                DbTableUtils.createIndex(connection,
                        tableName + "_encoded_url_index", tableName, Collections.singletonList(keyColumn));
            }
        } catch (SQLException ex) {
            // SQL failures go to the shared handler at FATAL level instead of being thrown to the
            // caller.
            DbTableUtils.handleSqlException(Level.FATAL, ex);
        }
    }

    @Override
    public void close() {
    }

    /**
     * @param url bad encoded url
     * Increment bad encoded uri count
     */
    public final void markBadImage(String url) {
        updateCount(url, 1);
    }

    /**
     * @param url bad encoded url
     * Decrement bad encoded uri count
     */
    public final void removeBadImage(String url) {
        updateCount(url, -1);
    }

    /**
     * Returns true when the select yields at least one row for the url, and false when there is no
     * row or when a SQLException was handled.
     */
    public final boolean isBadImage(String url) {
        boolean marked = false;
        try {
            selectStatement.forCurrentThread().setString(1, url);
            try (ResultSet resultSet = selectStatement.forCurrentThread().executeQuery()) {
                if (resultSet.next()) {
                    marked = true;
                }
                if (resultSet.next()) {
                    marked = true;
                }
            }
        } catch (SQLException ex) {
            DbTableUtils.handleSqlException(Level.FATAL, ex);
        }
        return marked;
    }

    private void updateCount(String url, int countDiff) {
        try {
            // Parameter 1 is the key and parameter 2 is the difference, matching the column order
            // given to insertInto.
            upsertStatement.forCurrentThread().setString(1, url);
            upsertStatement.forCurrentThread().setInt(2, countDiff);
            upsertStatement.forCurrentThread().executeUpdate();

            // Example: removing a url with count 1 upserts it to 0, then the delete removes one
            // row and logs it. Removing one with count 3 leaves 2, the delete affects no rows, and
            // nothing is logged.
            if (countDiff < 0) { // drop the row once its count is zero or below
                deleteStatement.forCurrentThread().setString(1, url);
                final int deleteCount = deleteStatement.forCurrentThread().executeUpdate();
                if (deleteCount > 0) {
                    logger.info(() -> "BadImageLinkCountsTable remove:" + url);
                }
            }
        } catch (SQLException ex) {
            DbTableUtils.handleSqlException(Level.FATAL, ex);
        }
    }
}
