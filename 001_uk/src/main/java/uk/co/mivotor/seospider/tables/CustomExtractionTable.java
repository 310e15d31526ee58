/*
 * Stores custom-extraction matches per page URL in one named table, one row per matched string.
 * saveExtractions runs the extractor over an AmpResult and batch-inserts every (url, extractor
 * index, match) triple in one transaction. loadExtractions reads the rows back grouped by
 * extractor index, and deleteByUrl removes a URL's rows. All of them use per-thread prepared
 * statements from StatementCache on the one shared connection, and create makes the table and its
 * URL index when the table is missing.
 */
package uk.co.mivotor.seospider.tables;

import static uk.co.mivotor.seospider.tables.ExtractorColumns.extractorIdxColumn;
import static uk.co.mivotor.seospider.tables.ExtractorColumns.matchedColumn;
import static uk.co.mivotor.seospider.tables.ExtractorColumns.urlColumn;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.PageUrlKey;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public class CustomExtractionTable implements Table {

    private static final Logger log = LogManager.getLogger(CustomExtractionTable.class);

    private final String tableName;
    /**
     * Maps a crawled page to its matches keyed by extractor index; one index may hold several
     * strings.
     */
    private final Function<AmpResult, Map<Integer, List<String>>> extractor;
    private final Connection connection;
    private final StatementCache insertStatement;
    private final StatementCache deleteStatement;
    private final StatementCache selectStatement;

    //------------------------------------------------------------------------------------------

    public CustomExtractionTable(String tableName, Connection connection, Function<AmpResult, Map<Integer,List<String>>> extractor) {
        this.tableName = tableName;
        this.extractor = extractor;
        this.connection = connection;

        // The SQL comes from DbTableUtils.createTableSql over ExtractorColumns. saveExtractions
        // binds its parameters 1 to 3 as URL, extractor index and matched text.
        this.insertStatement = StatementCache.create(this.connection, DbTableUtils.createTableSql(tableName, ExtractorColumns.getColumns()));

        // Selects every row of one URL across all extractor indexes; loadExtractions then reads
        // the columns by name.
        this.selectStatement = StatementCache.create(
            this.connection,
            SqlBuilder.create()
                .selectAll()
                .from(tableName)
                .where(new String[]{urlColumn.getName() + " = ?"})
                .build()
            );

        this.deleteStatement = StatementCache.create(
            this.connection,
            SqlBuilder.create()
                .deleteFrom(tableName)
                .where(new String[]{urlColumn.getName() + " = ?"})
                .build()
        );
    }

    //------------------------------------------------------------------------------------------
    @Override
    public void create() {
        // If the table already exists nothing is done, so the URL index is only created together
        // with a new table.
        if (DbTableUtils.tableExists(connection, tableName)) return;
        try {
            DbTableUtils.createTable(connection, tableName, ExtractorColumns.getColumns());
            // The select and delete statements both filter by URL, and this index on the URL
            // column serves them.
            DbTableUtils.createIndex(connection, tableName + "_url_index", tableName, Arrays.asList(urlColumn));
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    //------------------------------------------------------------------------------------------

    @Override
    public void close() {
    }

    //---------------------------------------------------------------------------

    public final void saveExtractions(AmpResult amp) {
        // The extractor runs once per call, and the map it returns decides every row that is
        // written.
        Map<Integer, List<String>> extractions = extractor.apply(amp);
        // An empty map returns before auto-commit is touched, so a page with no matches opens no
        // transaction.
        if (extractions.entrySet().isEmpty()) return;

        try {
            // Auto-commit is turned off so that all rows for this page are committed together or
            // rolled back together.
            connection.setAutoCommit(false);

            for (Map.Entry<Integer, List<String>> entry : extractions.entrySet()) {
                for (String s : entry.getValue()) {
                    // Each string becomes one row of URL, extractor index and string, and an index
                    // mapped to an empty list writes nothing. For {0=[a, b], 3=[c]}, three rows
                    // are batched.
                    urlColumn.getSqlType().set(insertStatement.forCurrentThread(), 1, amp.getUrl());
                    extractorIdxColumn.getSqlType().set(insertStatement.forCurrentThread(), 2, entry.getKey());
                    matchedColumn.getSqlType().set(insertStatement.forCurrentThread(), 3, s);
                    insertStatement.forCurrentThread().addBatch();
                }
            }
            // The whole batch runs in one call and is committed before auto-commit is switched
            // back on.
            insertStatement.forCurrentThread().executeBatch();
            connection.commit();
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            // A failed batch is rolled back and auto-commit is restored.
            log.fatal("Custom extraction table operations failed to insert " + amp);
            try {
                // The rollback runs before the original exception is handled. A failure of the
                // rollback itself is passed to handleSqlException first.
                connection.rollback();
                connection.setAutoCommit(true);
            } catch (SQLException ex) {
                DbTableUtils.handleSqlException(Level.FATAL, ex);
            }
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }

    }

    //------------------------------------------------------------------------------------------

    public final void deleteByUrl(PageUrlKey pageUrlKey) {
        try {
            // Deletes every row of the URL whatever its extractor index. No transaction is opened,
            // so the delete follows the connection's current auto-commit setting.
            deleteStatement.forCurrentThread().setString(1, pageUrlKey.getUrl());
            deleteStatement.forCurrentThread().executeUpdate();
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    //------------------------------------------------------------------------------------------

    public final Map<Integer, List<String>> loadExtractions(String url) {
        // Rows are grouped into lists by extractor index in result order. For rows (0, a), (0, b)
        // and (2, blank) the result is {0=[a, b]}.
        Map<Integer, List<String>> extractions = new HashMap<>();
        try {
            selectStatement.forCurrentThread().setString(1, url);
            try (ResultSet results = selectStatement.forCurrentThread().executeQuery()) {
                while (results.next()) {
                    Integer extractorIdx = results.getInt(extractorIdxColumn.getName());
                    String extraction = results.getString(matchedColumn.getName());
                    // Blank matches are skipped and never create a key in the map.
                    if (extraction.isBlank()) continue;
                    extractions.computeIfAbsent(extractorIdx, (r) -> new ArrayList<>()).add(extraction);
                }
            }
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }

        // Returns null, not an empty map, when no non-blank row was found, so callers must check
        // for null.
        if (extractions.isEmpty()) return null;
        return extractions;
    }
}
