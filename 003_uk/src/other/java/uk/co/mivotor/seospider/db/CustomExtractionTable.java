/*
 * Persists the matches an extractor function finds for a crawled URL, one row per key, extractor
 * index and matched string, and reads them back grouped by extractor index. saveExtractions writes
 * all of a URL's matches in one batched transaction. loadExtractions rebuilds the map from the
 * rows for a key, and deleteByUrl removes that key's rows. The key written and deleted is the
 * URL's getAltText() value, and loadExtractions expects a coordinate string matching that same
 * column.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.data.CachedUrlData;
import uk.co.mivotor.seospider.data.MemorySpiderURL;

public class CustomExtractionTable
implements FilterTable {
    private static final Logger logger = LogManager.getLogger(CustomExtractionTable.class);
    private final String tableName;
    /**
     * Produces, for a URL, a map from extractor index to every string that extractor matched.
     */
    private final Function<MemorySpiderURL, Map<Integer, List<String>>> extractor;
    private final Connection connection;
    private LazyStatement insertStatement;
    private LazyStatement deleteStatement;
    private LazyStatement selectStatement;

    public CustomExtractionTable(String tableName, Connection connection, Function<MemorySpiderURL, Map<Integer, List<String>>> extractor) {
        this.tableName = tableName;
        this.extractor = extractor;
        this.connection = connection;
        String insertQuery = SqlHelper.buildInsertSql(tableName, ExtractorColumns.columns());
        this.insertStatement = LazyStatement.of(this.connection, insertQuery);
        String selectQuery = "SELECT * FROM " + this.tableName + " WHERE " + ExtractorColumns.keyColumn.name() + " = ?";
        this.selectStatement = LazyStatement.of(this.connection, selectQuery);
        String deleteQuery = "DELETE FROM " + this.tableName + " WHERE " + ExtractorColumns.keyColumn.name() + " = ?";
        this.deleteStatement = LazyStatement.of(this.connection, deleteQuery);
    }

    @Override
    public void createTable() {
        // Returns early when the table exists, so calling createTable again neither recreates the
        // table nor re-adds the index.
        if (SqlHelper.tableExists(this.connection, this.tableName)) {
            return;
        }
        try {
            SqlHelper.createTable(this.connection, this.tableName, ExtractorColumns.columns());
            SqlHelper.createIndex(this.connection, this.tableName + "_url_index", this.tableName, Arrays.asList(ExtractorColumns.keyColumn));
        }
        catch (SQLException e) {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    public void close() {
    }

    public final void saveExtractions(MemorySpiderURL url) {
        Map<Integer, List<String>> extractions = this.extractor.apply(url);
        // An empty map writes nothing and never starts a transaction.
        if (extractions.entrySet().isEmpty()) {
            return;
        }
        try {
            // All matches for the URL go in one batched transaction. On SQLException it is rolled
            // back and auto-commit is turned back on.
            this.connection.setAutoCommit(false);
            Iterator<Map.Entry<Integer, List<String>>> entryIterator = extractions.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<Integer, List<String>> entry = entryIterator.next();
                // Each matched string becomes its own batched row, e.g. {0: [a, b], 1: [c]} adds
                // three rows, each bound to parameters 1 to 3.
                for (String extraction : entry.getValue()) {
                    ExtractorColumns.keyColumn.binder().set(this.insertStatement.get(), 1, url.getAltText());
                    ExtractorColumns.extractorIdxColumn.binder().set(this.insertStatement.get(), 2, entry.getKey());
                    ExtractorColumns.matchedColumn.binder().set(this.insertStatement.get(), 3, extraction);
                    this.insertStatement.get().addBatch();
                }
            }
            this.insertStatement.get().executeBatch();
            this.connection.commit();
            this.connection.setAutoCommit(true);
        }
        catch (SQLException e) {
            logger.fatal("Custom extraction table operations failed to insert " + url);
            try {
                this.connection.rollback();
                this.connection.setAutoCommit(true);
                // Clearing the batch stops rows from the failed URL being sent with the next URL's
                // executeBatch.
                this.insertStatement.get().clearBatch();
            }
            catch (SQLException rollbackException) {
                SqlHelper.handleSqlException(Level.FATAL, rollbackException);
            }
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * Removes every stored match for the URL in one statement, keyed by getAltText() just as
     * saveExtractions writes it.
     */
    public final void deleteByUrl(CachedUrlData url) {
        try {
            this.deleteStatement.get().setString(1, url.getAltText());
            this.deleteStatement.get().executeUpdate();
        }
        catch (SQLException e) {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
    }

    public final Map<Integer, List<String>> loadExtractions(String coordinate) {
        // Groups rows by extractor index in result order and returns null instead of an empty map
        // when no rows remain. Auto-commit is turned off around the read and back on after it.
        String matched;
        HashMap<Integer, List<String>> extractions = new HashMap<Integer, List<String>>();
        try {
            this.selectStatement.get().setString(1, coordinate);
            this.connection.setAutoCommit(false);
            try (ResultSet resultSet = this.selectStatement.get().executeQuery();){
                while (resultSet.next()) {
                    int extractorIdx = resultSet.getInt(ExtractorColumns.extractorIdxColumn.name());
                    // isBlank skips both empty and whitespace-only matches, so such a row
                    // contributes nothing and adds no index key.
                    if ((matched = resultSet.getString(ExtractorColumns.matchedColumn.name())).isBlank()) continue;
                    extractions.computeIfAbsent(extractorIdx, key -> new ArrayList<>()).add(matched);
                }
            }
            this.connection.setAutoCommit(true);
        }
        catch (SQLException e) {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
        if (extractions.isEmpty()) {
            return null;
        }
        return extractions;
    }
}
