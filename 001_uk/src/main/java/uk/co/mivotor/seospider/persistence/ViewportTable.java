package uk.co.mivotor.seospider.persistence;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.db.LazyStatement;
import uk.co.mivotor.seospider.tables.Table;
import uk.co.mivotor.seospider.validation.HtmlValidationResult;

/**
 * Stores one row of HTML validation flags per url key, written by insert and read back by select.
 */
public class ViewportTable implements Table {
    
    private static final Logger LOG = LogManager.getLogger(ViewportTable.class);
    private static final String createTableSql = DbTableUtils.createTableSql("html_validation_data",
            HtmlValidationColumns2.columns());
    
    private static final String selectSql = 
            "SELECT * FROM html_validation_data WHERE " + HtmlValidationColumns2.BASE_COLUMN.getName() + " = ?";
    
    private static final String deleteSql = 
            "DELETE FROM html_validation_data WHERE " + HtmlValidationColumns2.BASE_COLUMN.getName() + " = ?";
    
    private final Connection connection;
    private final LazyStatement insertStatement;
    private final LazyStatement selectStatement;
    private final LazyStatement deleteStatement;
    
    public ViewportTable(Connection connection) {
        this.connection = connection;
        insertStatement = LazyStatement.of(this.connection, createTableSql);
        selectStatement = LazyStatement.of(this.connection, selectSql);
        deleteStatement = LazyStatement.of(this.connection, deleteSql);
    }

    @Override
    public void create() {
        // Creation is skipped when the table already exists, so calling this repeatedly is
        // harmless.
        if (DbTableUtils.tableExists(connection, "html_validation_data")) {
            return;
        }
        try {
            DbTableUtils.createTable(connection, "html_validation_data", HtmlValidationColumns2.columns());
            // The select and the delete both filter on the key column alone, and this index serves
            // them.
            DbTableUtils.createIndex(connection, "html_validation_data_url_index",
                    "html_validation_data", List.of(HtmlValidationColumns2.BASE_COLUMN));
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * The connection is passed in and is not closed here.
     */
    @Override
    public void close() {
        // do nothing
    }

    /**
     * Nothing is written when the url has no validation result.
     */
    public final void insert(AmpResult url) {
        // An absent result writes nothing, so an older row for the same key is neither replaced
        // nor removed.
        url.getHtmlValidation().ifPresent(vr -> {
            try {
                // Parameter positions must match the column order of
                // HtmlValidationColumns2.columns() used to build the insert; position 1 is the
                // key column.
                insertStatement.get().setString(1, url.getUrl());
                insertStatement.get().setBoolean(2, vr.getInvalidElementsInHead());
                insertStatement.get().setBoolean(3, vr.getHeadNotFirstElement());
                insertStatement.get().setBoolean(4, vr.getMissingHeadTag());
                insertStatement.get().setBoolean(5, vr.getMultipleHeadTags());
                insertStatement.get().setBoolean(6, vr.getMissingBodyTag());
                insertStatement.get().setBoolean(7, vr.getMultipleBodyTags());
                insertStatement.get().setBoolean(8, vr.getBodyElementPrecedesHtml());
                insertStatement.get().setBoolean(9, vr.getTitleOutsideHead());
                insertStatement.get().setBoolean(10, vr.getMetaDescriptionOutsideHead());
                insertStatement.get().setBoolean(11, vr.getMetaRobotsOutsideHead());
                insertStatement.get().setBoolean(12, vr.getCanonicalOutsideHead());
                insertStatement.get().setBoolean(13, vr.getHreflangOutsideHead());
                insertStatement.get().setBoolean(14, vr.getContainsUnsupportedPlugin());
                insertStatement.get().setBoolean(15, vr.getCanonicalHasInvalidAttribute());
                // Position 16 is the last column, CANONICAL_CONTAINS_FRAGMENT_URL.
                insertStatement.get().setBoolean(16, vr.getContainsFragmentUrl());
                
                // An earlier row for the same key is not removed here. select reads only the first
                // matching row, so the delete comes before a second insert.
                insertStatement.get().executeUpdate();
            } catch (SQLException e) {
                // The url is logged before the generic handler so the failing row can be
                // identified.
                LOG.fatal("HTML Validation data failed to insert {}", url);
                DbTableUtils.handleSqlException(Level.FATAL, e);
            }
        });
    }
    
    /**
     * Returns null when no row exists for the key; otherwise every flag is read by column name, so
     * order here need not match the insert.
     */
    public final HtmlValidationResult select(final String uniqueKey) {
        // Stays null until a row is read, so a missing key returns null, and so does a query
        // failure before any row is read if the handler returns.
        HtmlValidationResult vr = null;
        try {
            selectStatement.get().setString(1, uniqueKey);
            try (ResultSet resultSet = selectStatement.get().executeQuery()) {
                // Only the first row is read; any further rows under the same key are ignored.
                if (resultSet.next()) {
                    vr = new HtmlValidationResult();
                    // The key column is not read back, since the caller already holds it as
                    // uniqueKey.
                    vr.setInvalidElementsInHead(readBoolean(resultSet, HtmlValidationColumns2.INVALID_ELEMENTS_IN_HEAD));
                    vr.setHeadNotFirstElement(readBoolean(resultSet, HtmlValidationColumns2.HEAD_NOT_FIRST_ELEMENT));
                    vr.setMissingHeadTag(readBoolean(resultSet, HtmlValidationColumns2.MISSING_HEAD));
                    vr.setMultipleHeadTags(readBoolean(resultSet, HtmlValidationColumns2.MULTIPLE_HEADS));
                    vr.setMissingBodyTag(readBoolean(resultSet, HtmlValidationColumns2.MISSING_BODY));
                    vr.setMultipleBodyTags(readBoolean(resultSet, HtmlValidationColumns2.MULTIPLE_BODIES));
                    vr.setBodyElementPrecedesHtml(readBoolean(resultSet, HtmlValidationColumns2.BODY_ELEMENT_PRECEDING_HTML));
                    vr.setTitleOutsideHead(readBoolean(resultSet, HtmlValidationColumns2.TITLE_OUTSIDE_HEAD));
                    vr.setMetaDescriptionOutsideHead(readBoolean(resultSet, HtmlValidationColumns2.META_DESCRIPTION_OUTSIDE_HEAD));
                    vr.setMetaRobotsOutsideHead(readBoolean(resultSet, HtmlValidationColumns2.META_ROBOTS_OUTSIDE_HEAD));
                    vr.setCanonicalOutsideHead(readBoolean(resultSet, HtmlValidationColumns2.CANONICAL_OUTSIDE_HEAD));
                    vr.setHreflangOutsideHead(readBoolean(resultSet, HtmlValidationColumns2.HREFLANG_OUTSIDE_HEAD));
                    vr.setContainsUnsupportedPlugin(readBoolean(resultSet, HtmlValidationColumns2.CONTAINS_UNSUPPORTED_PLUGIN));
                    vr.setCanonicalHasInvalidAttribute(readBoolean(resultSet, HtmlValidationColumns2.CANONICAL_CONTAINS_INVALID_ATTRIBUTE));
                    vr.setContainsFragmentUrl(readBoolean(resultSet, HtmlValidationColumns2.CANONICAL_CONTAINS_FRAGMENT_URL));
                }
            }
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }

        return vr;
    }
    
    /**
     * Removes every row under the key; a key with no row changes nothing.
     */
    public final void delete(final String uniqueKey) {
        try {
            deleteStatement.get().setString(1, uniqueKey);
            deleteStatement.get().execute();
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }
    
    /**
     * The flags are declared NOT NULL with a FALSE default, so values read from this table are
     * real flags.
     */
    private static boolean readBoolean(ResultSet resultSet, TableField column) throws SQLException {
        // A SQL NULL is read as false by getBoolean.
        return resultSet.getBoolean(column.getName());
    }
}
