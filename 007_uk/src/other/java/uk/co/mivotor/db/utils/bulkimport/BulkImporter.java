package uk.co.mivotor.db.utils.bulkimport;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.db.utils.ConnectionSource;
import uk.co.mivotor.utils.l.id222405990;
import uk.co.mivotor.utils.utils.Outcome;
import uk.co.mivotor.utils.utils.SizeFormatter;

/**
 * Streams rows into a table through a Derby table function: one worker thread runs INSERT ...
 * SELECT FROM TABLE(function), which reads rows queued by writeRows.
 */
public abstract class BulkImporter {

    private static final Logger LOGGER = LogManager.getLogger(BulkImporter.class);

    /**
     * Used to return a result set back to the Java table function.
     */
    static final Map<String, BulkImportResultSet> RESULT_SETS = new ConcurrentHashMap<>();

    /**
     * Function names taken by importers that have not been closed.
     */
    private static final Set<String> RESERVED_NAMES = ConcurrentHashMap.newKeySet();

    private final List<uk.co.mivotor.db.utils.TableField> columns;

    /**
     * The name of the table function to call on import ({@link BulkImporterTableFunction#bulkImport(String)})
     */
    private final String tableName;

    /**
     * Insert statement that reads its rows from the import table function
     */
    private final String insertSql;

    /**
     * The database into which the files are imported
     */
    private final ConnectionSource database;

    /**
     * One result set serves every import; finish puts an end marker in it after each import.
     */
    private final BulkImportResultSet resultSet = new BulkImportResultSet();

    /**
     * Used to signal when import is done
     */
    private final Semaphore importDone = new Semaphore(0);

    private final Executor executor;

    /**
     * The connection on which to perform the import
     */
    private Connection connection;

    /**
     * Counts queued rows so that free disk space is checked every 100 rows.
     */
    private int diskCheckCounter;

    /**
     * Holds the total amount of rows written to the database in
     * the current import. It is reset between imports.
     */
    private int rowsWritten = 0;

    /**
     * The status of an import.
     */
    private Outcome status = Outcome.success();

    /**
     * Currently importing?
     */
    private volatile boolean importing;

    protected BulkImporter(final ConnectionSource database,
                           final String dbName,
                           final List<uk.co.mivotor.db.utils.TableField> columns) {
        this.database = database;
        // Each importer has its own connection, so its INSERT does not share a transaction with
        // other work.
        this.connection = database.id1162298492(dbName + "_bulk_importer");
        this.columns = columns;
        // A single thread runs one import at a time; a second beginImport would wait behind the
        // blocked INSERT.
        this.executor = Executors.newSingleThreadExecutor(
                new uk.co.mivotor.utils.V.NamedThreadFactory(dbName + "_bulk_importer"));
        // The function name must be unique across importers, because RESULT_SETS is keyed by it.
        this.tableName = uniqueTableName(dbName);
        this.insertSql = buildInsertSql(columns, dbName, tableName);
    }

    public final void close() {
        RESERVED_NAMES.remove(tableName);
        try {
            if (!connection.isClosed()) {
                connection.commit();
                connection.close();
            }
        } catch (final SQLException e) {
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * Initiates the bulk import on a worker thread whilst clients import data
     * triggered though {@link #writeRows(List)}
     */
    public final void beginImport() {

        LOGGER.debug(() -> "Preparing for bulk import into " + tableName +
                ". Free disk space: " + freeDiskSpace());

        // Set before the task starts, so that finishImport sends the end marker even when the
        // import failed early.
        importing = true;

        // The function and the result set must exist before the INSERT, which calls the function
        // immediately.
        registerImport();

        rowsWritten = 0;

        executor.execute(() -> {
            try (final Statement statement = connection.createStatement()) {
                // Sits and waits whilst file is imported through resultSet
                statement.execute(insertSql);
                // A success status is stored only after the INSERT has consumed the end marker.
                status = Outcome.success();
            } catch (final SQLException e) {
                LOGGER.error(() -> "error " + e.getLocalizedMessage() + ", sql: " + insertSql, e);
                status = Outcome.failure(e.getLocalizedMessage());
            } finally {
                // Signal this bulk import is complete
                importDone.release();
            }
        });
    }

    /**
     * Signal to import task that finished reading rows.
     * Used when errors occur, or if number of rows retrieved
     * is small.
     *
     * @return status of import, e.g. error message/success
     */
    public final Outcome finishImport() {

        if (importing) {
            final StopWatch timer = new StopWatch();
            timer.start();

            // Without the end marker the INSERT never returns and the acquire below would block
            // forever.
            resultSet.finish();

            // Waits for the worker's release.
            importDone.acquireUninterruptibly();

            importing = false;

            // The function is dropped only after the INSERT has finished with it.
            dropImportFunction();

            rowsWritten = 0;

            LOGGER.debug(() -> "Completed bulk import into " + tableName + " completed in " + timer.snapshot());
        }

        return status;
    }

    /**
     * Queues rows for the import running on the worker thread
     *
     * @param rows List of rows to write to the database
     * @throws IOException          Thrown if there is not enough disk
     *                              space left
     * @throws InterruptedException Thrown if process interrupted whilst waiting for space to free up
     *                              in the result set queue.
     */
    protected final void writeRows(final List<List<Object>> rows) throws IOException, InterruptedException {

        try {
            for (final List<Object> crawlerUrl : rows) {
                // Empty rows are skipped, since an empty list is the end-of-data marker.
                if (!crawlerUrl.isEmpty()) {
                    ++rowsWritten;

                    // May block for a while if queue is full
                    resultSet.addRow(crawlerUrl);

                    checkDiskSpace();
                }
            }
        } catch (final InterruptedException | IOException e) {
            // Ends the import so the worker thread is not left waiting; the cause is then rethrown
            // to the caller.
            finishImport();

            throw e;
        }
    }

    /**
     * Registers import table function and handling result set
     */
    private void registerImport() {
        RESULT_SETS.put(tableName, resultSet);
        BulkImporterTableFunction.createImportTableFunction(connection, columns, tableName);

    }

    private void dropImportFunction() {
        BulkImporterTableFunction.deleteImportTableFunction(connection, tableName);
        RESULT_SETS.remove(tableName);
    }

    /**
     * Builds an sql statement that calls on the import table function to insert rows into the database
     *
     * @param columns   to transform into a comma separated list of column names
     * @param dbName    the name of the table to insert
     * @param tableFunc the function name to use
     * @return a sql statement similar to INSERT INTO dbName (columns) SELECT columns FROM TABLE ( tableFunc('tableFunc') ) s
     */
    private static String buildInsertSql(final List<uk.co.mivotor.db.utils.TableField> columns,
                                         final String dbName, final String tableFunc) {
        // The same column list serves as both the target and the select list, so order must match
        // the function's return columns.
        final String cols = columns.stream().map(uk.co.mivotor.db.utils.TableField::id1162298492)
                .collect(Collectors.joining(","));
        return "INSERT INTO " + dbName + "(" + cols + ") " +
                "SELECT " + cols + " " +
                "FROM TABLE ( " + tableFunc + "('" + tableFunc + "') ) s";
    }

    /**
     * Checks that there is enough disk space to write, every 100 rows.
     *
     * @throws IOException If disk space is lower than the required minimum
     */
    private void checkDiskSpace() throws IOException {
        // The check runs on the first row and then every 100th, e.g. counts 0, 100, 200; the
        // counter is never reset between imports.
        if (diskCheckCounter++ % 100 == 0) {

            if (database.getUsableSpace2() < id222405990.id1162298492) {
                throw new IOException(uk.co.mivotor.utils.x.Messages.getString("dialog.low_disk_space"));
            }
        }
    }

    private String freeDiskSpace() {
        return SizeFormatter.format(database.getUsableSpace2());
    }

    /**
     * finds a unique name based on baseName and its suffixed value
     *
     * @param baseName to search for
     * @return the base name with an incrementing number e.g. my_table_1, my_table_2, etc
     */
    private static String uniqueTableName(final String baseName) {
        // Tries baseName_1, baseName_2, ... until no registered function uses the name; the name is
        // reserved here until the importer is closed.
        int n = 1;
        String tbl;
        do {
            tbl = baseName + "_" + n;
            ++n;
        } while (RESULT_SETS.containsKey(tbl) || !RESERVED_NAMES.add(tbl));
        return tbl;
    }
}
