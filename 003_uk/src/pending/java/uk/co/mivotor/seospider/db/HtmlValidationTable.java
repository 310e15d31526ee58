package uk.co.mivotor.seospider.db;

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
import uk.co.mivotor.seospider.validation.HtmlValidationResult;

/**
 * Stores one row of HTML validation flags per url key, written by insert and read back by select.
 */
public class HtmlValidationTable implements FilterTable {
    
    private static final Logger LOG = LogManager.getLogger(HtmlValidationTable.class);
    private static final String createTableSql = DbTableUtils.createTableSql("html_validation_data",
            HtmlValidationColumns2.getColumns());
    
    private static final String selectSql = 
            "SELECT * FROM html_validation_data WHERE " + HtmlValidationColumns2.keyColumn.name() + " = ?";
    
    private static final String deleteSql = 
            "DELETE FROM html_validation_data WHERE " + HtmlValidationColumns2.keyColumn.name() + " = ?";
    
    private final Connection connection;
    private final LazyStatement insertStatement;
    private final LazyStatement selectStatement;
    private final LazyStatement deleteStatement;
    
    public HtmlValidationTable(Connection connection) {
        this.connection = connection;
        insertStatement = LazyStatement.of(this.connection, createTableSql);
        selectStatement = LazyStatement.of(this.connection, selectSql);
        deleteStatement = LazyStatement.of(this.connection, deleteSql);
    }

    @Override
    public void createTable() {
        // Creation is skipped when the table already exists, so calling this repeatedly is
        // harmless.
        if (DbTableUtils.tableExists(connection, "html_validation_data")) {
            return;
        }
        try {
            DbTableUtils.createTable(connection, "html_validation_data", HtmlValidationColumns2.getColumns());
            DbTableUtils.createIndex(connection, "html_validation_data_url_index",
                    "html_validation_data", List.of(HtmlValidationColumns2.keyColumn));
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    public void close() {
        // do nothing
    }

    /**
     * Nothing is written when the url has no validation result.
     */
    public final void insert(AmpResult url) {
        url.getHtmlValidation().ifPresent(vr -> {
            try {
                // Parameter positions must match the column order of
                // HtmlValidationColumns2.getColumns() used to build the insert; position 1 is the
                // key column.
                insertStatement.get().setString(1, url.getUrl());
                insertStatement.get().setBoolean(2, vr.isInvalidElementsInHead());
                insertStatement.get().setBoolean(3, vr.isHeadNotFirstElement());
                insertStatement.get().setBoolean(4, vr.isMissingHeadTag());
                insertStatement.get().setBoolean(5, vr.isMultipleHeadTags());
                insertStatement.get().setBoolean(6, vr.isMissingBodyTag());
                insertStatement.get().setBoolean(7, vr.isMultipleBodyTags());
                insertStatement.get().setBoolean(8, vr.isTitleOutsideHead());
                insertStatement.get().setBoolean(9, vr.isMetaDescriptionOutsideHead());
                insertStatement.get().setBoolean(10, vr.isBodyElementPrecedesHtml());
                insertStatement.get().setBoolean(11, vr.isMetaRobotsOutsideHead());
                insertStatement.get().setBoolean(12, vr.isCanonicalOutsideHead());
                insertStatement.get().setBoolean(13, vr.isHreflangOutsideHead());
                insertStatement.get().setBoolean(14, vr.isContainsUnsupportedPlugin());
                insertStatement.get().setBoolean(15, vr.isCanonicalHasInvalidAttribute());
                insertStatement.get().setBoolean(16, vr.isContainsFragmentUrl());
                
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
        HtmlValidationResult vr = null;
        try {
            selectStatement.get().setString(1, uniqueKey);
            try (ResultSet resultSet = selectStatement.get().executeQuery()) {
                if (resultSet.next()) {
                    vr = new HtmlValidationResult();
                    vr.setInvalidElementsInHead(readBoolean(resultSet, HtmlValidationColumns2.invalidElementsInHead));
                    vr.setHeadNotFirstElement(readBoolean(resultSet, HtmlValidationColumns2.headNotFirstElement));
                    vr.setMissingHeadTag(readBoolean(resultSet, HtmlValidationColumns2.missingHeadTag));
                    vr.setMultipleHeadTags(readBoolean(resultSet, HtmlValidationColumns2.multipleHeadTags));
                    vr.setMissingBodyTag(readBoolean(resultSet, HtmlValidationColumns2.missingBodyTag));
                    vr.setMultipleBodyTags(readBoolean(resultSet, HtmlValidationColumns2.multipleBodyTags));
                    vr.setBodyElementPrecedesHtml(readBoolean(resultSet, HtmlValidationColumns2.bodyElementPrecedesHtml));
                    vr.setTitleOutsideHead(readBoolean(resultSet, HtmlValidationColumns2.titleOutsideHead));
                    vr.setMetaDescriptionOutsideHead(readBoolean(resultSet, HtmlValidationColumns2.metaDescriptionOutsideHead));
                    vr.setMetaRobotsOutsideHead(readBoolean(resultSet, HtmlValidationColumns2.metaRobotsOutsideHead));
                    vr.setCanonicalOutsideHead(readBoolean(resultSet, HtmlValidationColumns2.canonicalOutsideHead));
                    vr.setHreflangOutsideHead(readBoolean(resultSet, HtmlValidationColumns2.hreflangOutsideHead));
                    vr.setContainsUnsupportedPlugin(readBoolean(resultSet, HtmlValidationColumns2.containsUnsupportedPlugin));
                    vr.setCanonicalHasInvalidAttribute(readBoolean(resultSet, HtmlValidationColumns2.canonicalHasInvalidAttribute));
                    vr.setContainsFragmentUrl(readBoolean(resultSet, HtmlValidationColumns2.containsFragmentUrl));
                }
            }
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }

        return vr;
    }
    
    public final void delete(final String uniqueKey) {
        try {
            deleteStatement.get().setString(1, uniqueKey);
            deleteStatement.get().execute();
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }
    
    private static boolean readBoolean(ResultSet resultSet, TableField column) throws SQLException {
        // A SQL NULL is read as false by getBoolean.
        return resultSet.getBoolean(column.name());
    }
}
