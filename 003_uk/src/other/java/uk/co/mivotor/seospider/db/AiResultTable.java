/*
 * Stores AI prompt results for crawled URLs in a table per provider, one row per URL and prompt
 * index holding a status ordinal, error text and content. upsert first looks up the normalized
 * URL, then the URL plus prompt index, to choose between inserting every result, inserting under a
 * known URL, or updating. readRow and mapRow turn all rows of a URL back into one ApiMetrics keyed
 * by prompt index. All statements use the connection from AbstractDbTable and are prepared lazily.
 * rowCount grows only when a URL is first inserted, in step with countRows, which counts distinct
 * URLs.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.storage.StringPool;

public final class AiResultTable
extends AbstractDbTable {
    /**
     * Templates with a {0} placeholder for the table name, built in the static block; the
     * constructor fills in the table name through MessageFormat.
     */
    private static final String selectByUrlQuery;
    private static final String selectByUrlAndTypeQuery;
    private static final String deleteQuery;
    private final String tableName;
    private LazyStatement insertStatement;
    private LazyStatement selectByUrlStatement;
    private LazyStatement selectByUrlAndTypeStatement;
    private LazyStatement deleteStatement;

    public AiResultTable(AiProvider<?> type, Connection connection, AtomicInteger count, StringPool pool) {
        super(count, connection, pool);
        // Each provider gets its own table; a provider id of "demo" gives "ai_demo", which is also
        // the prefix of the index name created in createTable2.
        this.tableName = "ai_" + type.getId();
        String insertQuery = SqlHelper.buildInsertSql(this.tableName, AiResultColumns.columns());
        String selectByUrlSql = MessageFormat.format(selectByUrlQuery, this.tableName);
        String selectByUrlAndTypeSql = MessageFormat.format(selectByUrlAndTypeQuery, this.tableName);
        String deleteSql = MessageFormat.format(deleteQuery, this.tableName);
        // None of these statements is prepared here; each is prepared on its first get(), so
        // building the object sends no SQL.
        this.insertStatement = LazyStatement.of(this.connection, insertQuery);
        this.selectByUrlStatement = LazyStatement.of(this.connection, selectByUrlSql);
        this.selectByUrlAndTypeStatement = LazyStatement.of(this.connection, selectByUrlAndTypeSql);
        this.deleteStatement = LazyStatement.of(this.connection, deleteSql);
    }

    @Override
    final void createTable2() {
        try {
            SqlHelper.createTable(this.connection, this.tableName, AiResultColumns.columns());
            SqlHelper.createIndex(this.connection, this.tableName + "_url_index", this.tableName, Arrays.asList(AiResultColumns.urlColumn));
        }
        catch (SQLException e) {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    public final void upsert(String url, ApiMetrics data) {
        String normalizedUrl = normalizeUrl(url);
        try {
            this.selectByUrlStatement.get().setString(1, normalizedUrl);
            if (!SqlHelper.hasRows(this.selectByUrlStatement.get())) {
                this.insertRow(url, normalizedUrl, data);
                this.rowCount.getAndAdd(1);
                return;
            }
            List<PromptResult> results = PromptResult.fromResults(data);
            // The later branches expect data to carry exactly one prompt result, and only its
            // index is looked up; the assert is checked only when assertions are enabled with -ea.
            assert (results.size() == 1);
            int promptIndex = results.get(0).getPromptIdx();
            this.selectByUrlAndTypeStatement.get().setString(1, normalizedUrl);
            this.selectByUrlAndTypeStatement.get().setInt(2, promptIndex);
            // A known URL without a row for this prompt gets a new row, otherwise its rows are updated
            if (!SqlHelper.hasRows(this.selectByUrlAndTypeStatement.get())) {
                this.insertRow(url, normalizedUrl, data);
                return;
            }
            this.updateRow(url, normalizedUrl, data);
        }
        catch (SQLException e) {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    final boolean exists(String url) {
        // Not supported for this table; upsert checks existence itself through the select
        // statements.
        throw new UnsupportedOperationException();
    }

    @Override
    final void updateRow(String url, String normalizedUrl, ApiMetrics data) throws SQLException {
        // The update is keyed on the URL column and the prompt index, so other prompts' rows stay untouched.
        String upsertSql = "UPDATE " + this.tableName + " SET " + AiResultColumns.statusColumn.name() + " = ?, " + AiResultColumns.errorColumn.name() + " = ?, " + AiResultColumns.indexColumn.name() + " = ?, " + AiResultColumns.contentColumn.name() + " = ? WHERE " + AiResultColumns.urlColumn.name() + " = ? AND " + AiResultColumns.indexColumn.name() + " = ?";
        List<PromptResult> results = PromptResult.fromResults(data);
        try (PreparedStatement updateStatement = this.connection.prepareStatement(upsertSql)) {
            for (PromptResult result : results) {
                // Status is stored as the enum ordinal, so reordering the ApiRequestStatus
                // constants would change the meaning of rows already written; mapRow decodes it
                // with values().
                ApiRequestStatus status = result.isError() ? ApiRequestStatus.ERROR : ApiRequestStatus.SUCCESS;
                String errorText = result.isError() ? result.getContent() : "";
                String content = result.isError() ? "" : result.getContent();
                updateStatement.setInt(1, status.ordinal());
                updateStatement.setString(2, errorText);
                updateStatement.setInt(3, result.getPromptIdx());
                updateStatement.setString(4, content);
                updateStatement.setString(5, normalizedUrl);
                updateStatement.setInt(6, result.getPromptIdx());
                updateStatement.executeUpdate();
            }
        }
    }

    @Override
    final int insertRow(String url, String normalizedUrl, ApiMetrics data) throws SQLException {
        this.connection.setAutoCommit(false);
        List<PromptResult> results = PromptResult.fromResults(data);
        for (PromptResult result : results) {
            ApiRequestStatus status = result.isError() ? ApiRequestStatus.ERROR : ApiRequestStatus.SUCCESS;
            // Error text is passed through TextTruncator with a limit of 10000 and the label
            // "AIError"; content on success is stored as given.
            String error = result.isError() ? AiResultTable.truncateErrorText(result) : "";
            String content = result.isError() ? "" : result.getContent();
            this.insertStatement.get().setString(1, normalizedUrl);
            this.insertStatement.get().setInt(2, status.ordinal());
            this.insertStatement.get().setString(3, error);
            this.insertStatement.get().setInt(4, result.getPromptIdx());
            this.insertStatement.get().setString(5, content);
            this.insertStatement.get().addBatch();
        }
        this.insertStatement.get().executeBatch();
        this.connection.commit();
        this.connection.setAutoCommit(true);
        return 1;
    }

    @Override
    final int deleteRow(String normalizedUrl) throws SQLException {
        this.deleteStatement.get().setString(1, normalizedUrl);
        this.deleteStatement.get().executeUpdate();
        return 1;
    }

    @Override
    final ApiMetrics readRow(String normalizedUrl) throws SQLException {
        this.selectByUrlStatement.get().setString(1, normalizedUrl);
        try (ResultSet resultSet = this.selectByUrlStatement.get().executeQuery()) {
            return this.mapRow(resultSet);
        }
    }

    @Override
    final ApiMetrics mapRow(ResultSet resultSet) throws SQLException {
        ApiMetrics data = new ApiMetrics(this.storage);
        while (resultSet.next()) {
            PromptResult promptResult;
            int promptIndex = resultSet.getInt(AiResultColumns.indexColumn.name());
            // A stored ordinal outside the range of ApiRequestStatus.values() throws
            // ArrayIndexOutOfBoundsException here.
            ApiRequestStatus status = ApiRequestStatus.values()[resultSet.getInt(AiResultColumns.statusColumn.name())];
            if (status == ApiRequestStatus.SUCCESS) {
                String content = resultSet.getString(AiResultColumns.contentColumn.name());
                promptResult = new PromptResult(promptIndex, content, false);
            } else {
                String errorText = resultSet.getString(AiResultColumns.errorColumn.name());
                promptResult = new PromptResult(promptIndex, errorText, true);
            }
            data.put(Integer.toString(promptIndex), promptResult);
        }
        if (data.size() == 0) {
            return null;
        }
        return data;
    }

    @Override
    final String getTableName() {
        return this.tableName;
    }

    @Override
    final String getOrderBy() {
        return AiResultColumns.urlColumn.name();
    }

    @Override
    protected final int countRows() throws SQLException {
        try (Statement statement = this.connection.createStatement()) {
            Object[] objectArray = new Object[3];
            objectArray[0] = AiResultColumns.urlColumn.name();
            objectArray[1] = "unique_url_count";
            objectArray[2] = this.tableName;
            // MessageFormat fills {0} with the URL column, {1} with the alias read back below and
            // {2} with the table name.
            ResultSet resultSet = statement.executeQuery(MessageFormat.format("SELECT COUNT (DISTINCT {0}) AS {1} FROM {2}", objectArray));
            // An aggregate COUNT without GROUP BY always yields exactly one row, so the result of
            // next() is not checked.
            resultSet.next();
            return resultSet.getInt("unique_url_count");
        }
    }

    @Override
    public final EntryIterator openCursor() {
        EntryIterator iterator = new EmptyIterator();
        try {
            iterator = new RowIterator(this.connection, this.tableName, AiResultColumns.urlColumn.name(), this::readRow);
        }
        catch (SQLException e) {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
        return iterator;
    }

    private static String truncateErrorText(PromptResult result) {
        return TextTruncator.truncate(result.getContent(), 10000, "AIError");
    }

    @Override
    public final Iterator iterator() {
        return this.openCursor();
    }

    static {
        // Builds the three templates once; for example, the delete template is "DELETE FROM {0}
        // WHERE " plus the URL column name plus " = ?".
        String string = "SELECT * FROM {0}";
        selectByUrlQuery = string + " WHERE " + AiResultColumns.urlColumn.name() + " = ?";
        String string2 = "SELECT * FROM {0}";
        selectByUrlAndTypeQuery = string2 + " WHERE " + AiResultColumns.urlColumn.name() + " = ?" + " AND " + AiResultColumns.indexColumn.name() + " = ?";
        String string3 = "DELETE FROM {0}";
        deleteQuery = string3 + " WHERE " + AiResultColumns.urlColumn.name() + " = ?";
    }
}
