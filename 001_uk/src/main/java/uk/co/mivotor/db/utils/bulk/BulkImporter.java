/*
 * Streams caller rows into one table through a bounded queue that a single worker thread drains,
 * binding each row's values by column type to one prepared statement and executing them in batches
 * of 500. startImport must run before addRows. finishImport then queues an empty list as an end
 * marker and blocks on a semaphore until the worker has flushed and released it, and returns the
 * result the worker recorded. The queue, doneSignal and result are shared between the caller
 * thread and the worker. addRows checks free disk space every 100 rows and ends the import when
 * space runs low.
 */
package uk.co.mivotor.db.utils.bulk;

import com.google.common.util.concurrent.Uninterruptibles;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

import lombok.SneakyThrows;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.ConnectionSource;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.disk.DiskLimit;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.ValidationResult;

public abstract class BulkImporter {
    private static final Logger LOG = LogManager.getLogger(BulkImporter.class);
    /**
     * Also the queue capacity, so a caller can run at most 500 rows ahead of the worker before put
     * blocks.
     */
    private static final int BATCH_SIZE = 500;
    // An empty row tells the worker to flush the last batch and stop.
    private static final List<Object> END_MARKER = Collections.emptyList();

    private final ConnectionSource database;
    private final Connection connection;
    private final String tableName;
    private final List<TableField> columns;
    private final Executor executor;
    /**
     * Bounded queue: put blocks while 500 rows are waiting, and take blocks while it is empty.
     */
    private final BlockingQueue<List<Object>> queue = new LinkedBlockingQueue<>(BATCH_SIZE);
    /**
     * Starts with no permits. The worker releases one when its task ends, and finishImport
     * acquires it, so finishImport waits for that task.
     */
    private final Semaphore doneSignal = new Semaphore(0);
    private final String insertSql;
    /**
     * Rows queued since startImport; reset by both startImport and finishImport.
     */
    private int rowCount = 0;
    /**
     * Never reset, so the every-100-rows disk check keeps counting across imports and across
     * addRows calls.
     */
    private int addedCount;
    /**
     * Starts valid; the worker overwrites it with valid on completion or invalid with the SQL
     * message on failure.
     */
    private ValidationResult result = ValidationResult.valid();
    /**
     * Set by startImport and cleared by finishImport, so a second finishImport returns the stored
     * result without queuing another marker or waiting.
     */
    private volatile boolean importing;

    protected BulkImporter(
            ConnectionSource database, Connection connection, String tableName, List<TableField> columns) {
        this.database = database;
        this.tableName = tableName;
        this.connection = connection;
        this.columns = columns;
        // One worker thread, so rows are inserted in the order they were queued. The thread is
        // named after the table.
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(tableName + "_bulk_importer"));
        // The worker prepares this statement and binds one parameter per column in list order,
        // then adds it to a batch.
        this.insertSql = DbTableUtils.createTableSql(tableName, columns);
    }

    /**
     * Closes the connection only if it is still open; an SQLException is passed to
     * handleSqlException at FATAL level, not thrown.
     */
    public final void close() {
        try {
            if (!this.connection.isClosed()) {
                this.connection.close();
            }

        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * Resets per-import state and submits the worker task, which owns the prepared statement until
     * it sees the end marker or fails.
     */
    public final void startImport() {
        LOG.debug(
                () -> "Preparing for bulk import into " + this.tableName + ". Free disk space: "
                        + ByteSizeFormatter.format(this.database.getUsableSpace2()));
        this.importing = true;
        this.rowCount = 0;
        this.executor.execute(() -> {
            boolean ended = false;
            try {
                // try-with-resources closes the statement when the worker returns after the marker
                // and also when a batch throws.
                try (PreparedStatement stmt2 = this.connection.prepareStatement(this.insertSql)) {
                    int current = 0;

                    while (true) {
                        // Uninterruptible take, so an interrupt cannot end the loop before the end
                        // marker arrives.
                        List<Object> values = Uninterruptibles.takeUninterruptibly(this.queue);
                        // Only finishImport sends an empty list, because addRows skips empty rows.
                        if (values.isEmpty()) {
                            ended = true;
                            // Flushes the partial batch. For example, with 1,234 rows, batches run
                            // at 500 and 1,000 and the last 234 run here; with 0 rows nothing
                            // runs.
                            if (current > 0) {
                                stmt2.executeBatch();
                            }

                            // Reset to valid here so an error from an earlier import is not
                            // reported again.
                            this.result = ValidationResult.valid();
                            return;
                        }

                        for (int i = 0; i < this.columns.size(); ++i) {
                            // JDBC parameters are 1-based, so column i is bound to parameter i + 1
                            // from values.get(i); values must follow the column list's order.
                            this.columns.get(i).getSqlType().set(stmt2, i + 1, values.get(i));
                        }

                        stmt2.addBatch();
                        ++current;
                        // Executes every 500 rows and restarts the count, which keeps the pending
                        // batch small.
                        if (current >= BATCH_SIZE) {
                            stmt2.executeBatch();
                            current = 0;
                        }
                    }
                }
            } catch (SQLException e) {
                LOG.error(() -> "error " + e.getLocalizedMessage() + ", sql: " + this.insertSql, e);
                // finishImport returns this message to the caller.
                this.result = ValidationResult.invalid(e.getLocalizedMessage());
                // Keep taking rows until the end marker, so callers adding rows do not block.
                if (!ended) {
                    while (!Uninterruptibles.takeUninterruptibly(this.queue).isEmpty()) {
                        // Discard rows after the failure.
                    }
                }
            } finally {
                // Released on success and on SQL failure alike, so finishImport's acquire returns
                // in both cases.
                this.doneSignal.release();
            }

        });
    }

    /**
     * When an import is running, queues the end marker, which may block until the worker frees
     * room, then waits for the worker and clears the import state. Otherwise it returns the last
     * result unchanged.
     */
    public final ValidationResult finishImport() {
        if (this.importing) {
            StopWatch timer = new StopWatch();
            timer.start();
            Uninterruptibles.putUninterruptibly(this.queue, END_MARKER);
            this.doneSignal.acquireUninterruptibly();
            this.importing = false;
            this.rowCount = 0;
            LOG.debug(() -> "Completed bulk import into " + this.tableName + " completed in " + timer.snapshot());
        }

        return this.result;
    }

    public final String getTableName() {
        return this.tableName;
    }

    /**
     * Counts the rows queued in the running import; 0 after finishImport.
     */
    public final int getRowCount() {
        return this.rowCount;
    }

    /**
     * Lets the checked InterruptedException and IOException rethrown below leave the method
     * without a throws clause.
     */
    @SneakyThrows
    protected final void addRows(List<List<Object>> list) {
        try {
            for (List<Object> values : list) {
                // Empty rows are dropped because an empty list would be read as the end marker.
                if (!values.isEmpty()) {
                    ++this.rowCount;
                    this.queue.put(values);
                    // Check the free disk space every 100 rows.
                    if (this.addedCount++ % 100 == 0) {
                        long freeBytes = this.database.getUsableSpace2();
                        if (freeBytes < DiskLimit.LIMIT_BYTES) {
                            // finishImport below waits for the worker to stop.
                            throw new IOException(UiStrings.translate("dialog.low_disk_space"));
                        }
                    }
                }
            }
        } catch (InterruptedException | IOException e) {
            // Ends the import before the exception propagates: rows already queued are flushed or
            // drained, and importing is cleared.
            this.finishImport();
            throw e;
        }
    }
}
