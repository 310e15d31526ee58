/*
 * Builds a view's table by streaming query rows on the calling thread into a bounded queue, while
 * a fixed pool of worker threads each fold those rows into their own map of per-key aggregates.
 * populate drives a fixed order: start the workers, count rows for progress, produce, wait for the
 * workers, merge their maps, then let the subclass sort and write the result. Subclasses supply
 * the SQL, row mapping, grouping key, empty aggregates and the sort and write steps. The queue,
 * the per-worker maps and the finished flag are the state shared between the producer and the
 * workers.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;

/**
 * Abstract view that populates its table using a producer/consumer model: records are read from the database on
 * the calling thread and aggregated by a pool of worker threads.
 *
 * @param <T> stats type
 */
public abstract class AbstractOptimizedView<T extends Mergeable<T>> extends AbstractView {

    private static final Logger LOG = LogManager.getLogger(AbstractOptimizedView.class);
    /**
     * Bounded to 10,000 rows, so put blocks the producer when workers fall behind, and memory
     * stays capped instead of the whole result set piling up.
     */
    private final BlockingQueue<LogLineRow> pending = new ArrayBlockingQueue<>(10_000);
    /**
     * One map per worker, each written only by its own thread, so no locking is needed; they are
     * read only after the pool has been awaited.
     */
    private final List<Map<String, T>> partitions = new ArrayList<>();
    /**
     * Set by the producer once the result set is exhausted; volatile so workers see it and stop
     * once the queue is also empty.
     */
    private volatile boolean finished = false;
    /**
     * Created by startWorkers and shut down by produce, so populate must call them in that order.
     */
    private ExecutorService executor;
    private uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback progressReporter;

    protected AbstractOptimizedView(final String viewName, final Supplier<Connection> connectionSupplier, final ColumnMetaDataList metaData, final uk.co.mivotor.analyser.project.api.ApiRequest event, final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback progressReporter) {
        super(viewName, connectionSupplier, metaData, event);
        this.progressReporter = progressReporter;
    }

    @Override
    public final int populate(final String destination) {
        beforePopulate();

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        LOG.debug(() -> "Populating base table for view " + viewName);

        // Workers start before the query runs; otherwise put would block for good once the queue
        // filled with no thread draining it.
        startWorkers();

        progressReporter.onMessage(new uk.co.mivotor.utils.utils.Progress(uk.co.mivotor.ui.a.Translations.translate("optimizedview.getting_records")));
        final int recordCount = countRows(countSql());
        String filteredSql = filteredSql();
        LOG.debug(() -> "filtered query SQL " + filteredSql);
        produce(filteredSql, recordCount);
        LOG.debug(() -> "Got results in " + stopWatch.snapshot());
        // Merging only after produce has awaited the pool keeps the worker maps from changing
        // while they are read.
        final Map<String, T> recordsMap = mergePartitions();
        LOG.debug(() -> "Got merged results in " + stopWatch.snapshot());
        final List<T> sortedRecords = sortResults(recordsMap);
        LOG.debug(() -> "Sorted results in " + stopWatch.snapshot());
        final int count = writeResults(destination, sortedRecords);
        LOG.info(() -> "Populated table for view " + viewName + " in " + stopWatch.snapshot());

        afterPopulate();
        return count;
    }

    protected abstract String countSql();

    protected abstract String filteredSql();

    protected abstract List<T> sortResults(Map<String, T> recordsMap);

    protected abstract int writeResults(String destination, List<T> stats);

    protected final void reportProgress(final int record, final int recordCount) {
        progressReporter.onMessage(new uk.co.mivotor.utils.utils.Progress(record, recordCount,
                                                                   uk.co.mivotor.ui.a.Translations.translate("optimizedview" + ".populating_table")));
    }

    protected abstract LogLineRow mapRecord(ResultSet resultSet) throws SQLException;

    protected abstract String keyOf(LogLineRow middleMan);

    protected abstract T newAggregate();

    /**
     * Drains the queue into this worker's map until production has finished and the queue is empty.
     */
    private void consume(final Map<String, T> localMap) {
        try {
            // Exits on interrupt, or once finished is set and the queue is drained; checking both
            // means rows queued just before finished was set are still consumed.
            while (!Thread.currentThread().isInterrupted() && !(finished && pending.isEmpty())) {
                LogLineRow middleMan;
                // A timed poll rather than take, so a worker waiting on an empty queue wakes every
                // 50 ms to recheck finished.
                if ((middleMan = pending.poll(50, TimeUnit.MILLISECONDS)) != null) {
                    // Rows sharing a key are folded into one aggregate, created on first sight by
                    // newAggregate.
                    localMap.computeIfAbsent(keyOf(middleMan), key -> newAggregate()).accept(middleMan);
                }
            }
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void startWorkers() {
        // At most 20 workers; for example, 8 processors gives 8 workers and 8 partition maps.
        final int threads = Math.min(20, Runtime.getRuntime().availableProcessors());
        executor = Executors.newFixedThreadPool(threads);
        for (int i = 0; i < threads; i++) {
            final Map<String, T> localMap = new HashMap<>();
            partitions.add(localMap);
            executor.submit(() -> consume(localMap));
        }
    }

    @SneakyThrows
    private int countRows(final String countSql) {
        int count = 0;
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        try (PreparedStatement ps = connectionSupplier.get().prepareStatement(countSql);
             ResultSet rs = ps.executeQuery()) {
            // Keeps the first column of the last row returned; an empty result leaves 0.
            while (rs.next()) {
                count = rs.getInt(1);
            }
        }
        LOG.debug("Found table count {} in {}", count, stopWatch.snapshot());
        return count;
    }

    @SneakyThrows
    private void produce(final String filteredSql, final int rowCount) {
        int processed = 0;
        // Progress is sent every rowCount/1000 rows: 250,000 rows gives a step of 250 and about
        // 1000 messages, while under 1000 rows the step is 0 and no progress is sent, which also
        // avoids a modulo by zero.
        int step = rowCount / 1000;
        try (PreparedStatement ps = connectionSupplier.get().prepareStatement(filteredSql);
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                try {
                    pending.put(mapRecord(rs));
                    if (step != 0) {
                        if (++processed % step == 0) {
                            progressReporter.onMessage(
                                    new uk.co.mivotor.utils.utils.Progress(processed, rowCount,
                                                               uk.co.mivotor.ui.a.Translations.translate(
                                                                       "optimizedview.processing_records")));
                        }
                    }
                }
                catch (InterruptedException e) {
                    // Restores the interrupt flag and stops reading; finished is still set below,
                    // so workers drain whatever was already queued.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        // finished must be set before shutdown so the running consumer tasks can end;
        // awaitTermination then waits up to 10 minutes for them.
        finished = true;
        executor.shutdown();
        executor.awaitTermination(10, TimeUnit.MINUTES);
    }

    private Map<String, T> mergePartitions() {
        final Map<String, T> statsMap = new HashMap<>();
        for (final Map<String, T> map : partitions) {
            for (final Map.Entry<String, T> entry : map.entrySet()) {
                // Aggregates for the same key from different workers are combined through merge
                // into one fresh aggregate.
                statsMap.computeIfAbsent(entry.getKey(), key -> newAggregate()).merge(entry.getValue());
            }
        }
        return statsMap;
    }
}
