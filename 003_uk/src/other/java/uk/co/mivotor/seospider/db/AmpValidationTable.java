/*
 * Persists AMP validation results in the amp_validation_data table, one row per insert, matched by
 * a URL column that is indexed for lookup. The table must exist, via createTable, before insert,
 * findByUrl or deleteByUrl run their statements. insert writes ten boolean flags from a URL's
 * optional AmpHtmlValidationData, findByUrl rebuilds that object from the first matching row, and
 * deleteByUrl removes every row for a URL. Each SQL failure is passed to
 * SqlHelper.handleSqlException at FATAL level.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.data.AmpHtmlValidationData;
import uk.co.mivotor.seospider.data.MemorySpiderURL;

public class AmpValidationTable implements FilterTable {

    private static final Logger logger = LogManager.getLogger(AmpValidationTable.class);

    /**
     * Holds the parameterised INSERT statement built from HtmlValidationColumns.all(); the
     * positions bound in insert must follow that list's order.
     */
    private static final String tableName = SqlHelper.buildInsertSql("amp_validation_data", HtmlValidationColumns.all());
    /**
     * Lookup and delete both match on the indexed URL column alone, so when a URL has several
     * rows, deleteByUrl removes all of them while findByUrl reads only the first.
     */
    private static final String selectByUrlSql = "SELECT * FROM amp_validation_data WHERE " + HtmlValidationColumns.urlColumn.getName() + " = ?";
    private static final String deleteByUrlSql = "DELETE FROM amp_validation_data WHERE " + HtmlValidationColumns.urlColumn.getName() + " = ?";

    private final Connection connection;
    private LazyStatement insertStmt;
    private LazyStatement selectStmt;
    private LazyStatement deleteStmt;


    /**
     * All three statements share the one connection passed in; this class never closes it, and
     * close releases nothing.
     */
    public AmpValidationTable(final Connection connection) {
        this.connection = connection;
        this.insertStmt = LazyStatement.of(this.connection, tableName);
        this.selectStmt = LazyStatement.of(this.connection, selectByUrlSql);
        this.deleteStmt = LazyStatement.of(this.connection, deleteByUrlSql);
    }

    @Override
    public void createTable() {
        // Returning early turns repeat calls into a no-op, so the CREATE TABLE and CREATE INDEX
        // run only once per database.
        if (SqlHelper.tableExists(connection, "amp_validation_data")) {
            return;
        }

        try {
            SqlHelper.createTable(connection, "amp_validation_data", HtmlValidationColumns.all());
            // The URL column is indexed because findByUrl and deleteByUrl filter on it alone.
            SqlHelper.createIndex(connection, "amp_validation_data_url_index", "amp_validation_data", Arrays.asList(HtmlValidationColumns.urlColumn));
        } catch (SQLException e) {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * No further resources to close in local scope.
     */
    @Override
    public void close() {
        // no further resources to close in local scope
    }

    public final void insert(final MemorySpiderURL url) {
        // A URL with no AMP data writes nothing: no row is inserted and no error is raised.
        url.getAmpValidationData().ifPresent(amp -> {
            try {
                // Parameter 1 takes url.getAltText() and parameters 2 to 11 take the ten flags;
                // this order must match the column list behind the insert SQL.
                insertStmt.get().setString(1, url.getAltText());
                insertStmt.get().setBoolean(2, amp.getHasError());
                insertStmt.get().setBoolean(3, amp.getDoctypeIsValid());
                insertStmt.get().setBoolean(4, amp.getContainsHeadTag());
                insertStmt.get().setBoolean(5, amp.getContainsBodyTag());
                insertStmt.get().setBoolean(6, amp.getContainsCanonical());
                insertStmt.get().setBoolean(7, amp.getCharsetIsValid());
                insertStmt.get().setBoolean(8, amp.getViewportIsValid());
                insertStmt.get().setBoolean(9, amp.getAmpScriptIsValid());
                insertStmt.get().setBoolean(10, amp.getAmpBoilerPlateIsValid());
                insertStmt.get().setBoolean(11, amp.getContainsDisallowedTags());
                insertStmt.get().executeUpdate();
            } catch (final SQLException e) {
                // Logs the URL before the exception is handed on, so the row that failed can be
                // identified.
                logger.fatal("Amp Validation table operations failed to insert " + url);
                SqlHelper.handleSqlException(Level.FATAL, e);
            }
        });
    }

    public final AmpHtmlValidationData findByUrl(final String url) {
        // Stays null when no row matches, so callers must treat null as no stored AMP data for
        // that URL.
        AmpHtmlValidationData amp = null;
        try {
            selectStmt.get().setString(1, url);
            // try-with-resources closes the result set even if a getter throws; only the first row
            // is read when several share the URL.
            try (ResultSet resultSet = selectStmt.get().executeQuery()) {
                if (resultSet.next()) {
                    amp = new AmpHtmlValidationData();
                    // readBoolean reads by column name through ResultSet.getBoolean, which yields
                    // false for an SQL NULL, so a missing value comes back as false rather than
                    // null.
                    amp.setHasError(readBoolean(resultSet, HtmlValidationColumns.hasError));
                    amp.setDoctypeIsValid(readBoolean(resultSet, HtmlValidationColumns.doctypeIsValid));
                    amp.setContainsHeadTag(readBoolean(resultSet, HtmlValidationColumns.containsHead));
                    amp.setContainsBodyTag(readBoolean(resultSet, HtmlValidationColumns.containsBody));
                    amp.setContainsCanonical(readBoolean(resultSet, HtmlValidationColumns.containsCanonical));
                    amp.setCharsetIsValid(readBoolean(resultSet, HtmlValidationColumns.charsetIsValid));
                    amp.setViewportIsValid(readBoolean(resultSet, HtmlValidationColumns.viewportIsValid));
                    amp.setAmpScriptIsValid(readBoolean(resultSet, HtmlValidationColumns.ampScriptIsValid));
                    amp.setAmpBoilerPlateIsValid(readBoolean(resultSet, HtmlValidationColumns.ampBoilerplateIsValid));
                    amp.setContainsDisallowedTags(readBoolean(resultSet, HtmlValidationColumns.containsDisallowedTags));
                }
            }

        } catch (final SQLException e) {
            // If handleSqlException returns, the method falls through and returns whatever amp
            // holds, which may be null or only partly filled.
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
        return amp;
    }

    public final void deleteByUrl(final String url) {
        try {
            deleteStmt.get().setString(1, url);
            // Deletes every row whose URL column equals the argument; a URL with no rows is not an
            // error.
            deleteStmt.get().execute();
        } catch (final SQLException e) {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
    }

    private static boolean readBoolean(final ResultSet resultSet, final Column2 column) throws SQLException {
        return resultSet.getBoolean(column.getName());
    }
}
