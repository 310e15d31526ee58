package uk.co.mivotor.utils.a.a;

import java.sql.SQLException;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Service for recording Usage Events.
 * <p>
 * Until {@link #initialise(UsageDatabase)} is called, events go to a {@link NoOpUsageStore}.
 * Once initialised, events are buffered in the database's {@link UsageStore} and flushed to the
 * {@link UsageDatabase} on a background thread or synchronously.
 * </p>
 *
 */
public final class UsageEventService {

    private static final Logger LOG = LogManager.getLogger(UsageEventService.class);

    private static final ThreadFactory threadFactory =
            Thread.ofVirtual().name("UsageEventService").factory();
    private static final AtomicLong flushCount = new AtomicLong();

    /**
     * Replaced by the database's store in initialise; until then record calls are silently
     * discarded.
     */
    private static UsageStore store = new NoOpUsageStore();
    private static UsageDatabase database;
    private static ExecutorService executor;

    private UsageEventService() {
    }

    /**
     * Initialises the Usage Event Service with a database, taking its store as the event buffer
     * and creating the flush executor.
     *
     * @param db the usage database
     */
    public static void initialise(UsageDatabase db) {
        database = db;
        store = db.getStore();
        // A single thread runs flushes one after another, so two background flushes never drain
        // and save at the same time.
        executor = Executors.newSingleThreadExecutor(threadFactory);
        LOG.info("UsageEventService initialised");
    }

    /**
     * Returns whether the database reports a non-empty path.
     *
     * @return {@code true} if a database path exists, {@code false} otherwise
     */
    public static boolean hasDatabasePath() {
        // Throws if called before initialise, since database is still null.
        return !database.getDatabasePath().isEmpty();
    }

    /**
     * Returns the path of the underlying database file.
     *
     * @return the database file path
     */
    public static String getDatabasePath() {
        return database.getDatabasePath();
    }

    /**
     * Records that the given event occurred (increments its key by {@code 1}).
     *
     * @param event the Usage Event
     */
    public static void record(UsageEvent event) {
        store.record(event);
    }

    /**
     * Records that the given event occurred a given number of times.
     *
     * @param event  the Usage Event
     * @param amount the amount to add to the counter
     */
    public static void record(UsageEvent event, long amount) {
        store.record(event, amount);
    }

    /**
     * Records a value of the given event; only the highest value per key is kept.
     *
     * @param event the Usage Event
     * @param value the value to compare with the current maximum
     */
    public static void recordMax(UsageEvent event, long value) {
        store.updateMaxima(Map.of(event.key(), value));
    }

    /**
     * Returns current (unsaved) in-memory maxima keyed by event key.
     *
     * @return map of event key to maximum value
     */
    public static Map<String, Long> getMaxValues() {
        return store.getMaxima();
    }

    /**
     * Returns the highest saved value per event key, or an empty map if no database is configured
     * or the read fails.
     *
     * @return map of event key to maximum value
     */
    public static Map<String, Long> readMaxValues() {
        return read(() -> database.readMaxValues(), "Failed to read saved event maxima");
    }

    /**
     * Returns the highest saved value per event key within the given date range.
     *
     * @param startDate inclusive start (YYYY-MM-DD)
     * @param endDate   inclusive end (YYYY-MM-DD)
     * @return map of event key to maximum value within the range
     */
    public static Map<String, Long> readMaxValuesForRange(String startDate, String endDate) {
        return read(() -> database.readMaxValuesForRange(startDate, endDate),
                "Failed to read saved event maxima for date range");
    }

    /**
     * Returns current (unsaved) in-memory counts keyed by event key.
     *
     * @return map of event key to count
     */
    public static Map<String, Long> getCounts() {
        return store.getCounts();
    }

    /**
     * Returns all saved counts from the database, or an empty map if no database
     * is configured or the read fails.
     *
     * @return map of event key to count
     */
    public static Map<String, Long> readSavedCounts() {
        return read(() -> database.readSavedCounts(), "Failed to read saved event counts");
    }

    /**
     * Returns saved counts summed across rows whose date falls within the given range.
     *
     * @param startDate inclusive start (YYYY-MM-DD)
     * @param endDate   inclusive end (YYYY-MM-DD)
     * @return map of event key to summed count within the range
     */
    public static Map<String, Long> readCountsForRange(String startDate, String endDate) {
        return read(() -> database.readCountsForRange(startDate, endDate),
                "Failed to read saved event counts for date range");
    }

    /**
     * Returns the top N saved event counts for keys starting with the given prefix.
     * <p>
     * Merges the saved counts with in-memory counts so current unsaved session data is included.
     *
     * @param keyPrefix key prefix
     * @param limit     maximum number of results
     * @return ordered map of event key to count
     */
    public static Map<String, Long> readTopCounts(String keyPrefix, int limit) {
        var saved = read(() -> database.readTopCounts(keyPrefix, limit),
                "Failed to read top N event counts");
        return mergeWithPending(saved, keyPrefix, limit);
    }

    /**
     * Returns the top N saved event counts for keys starting with the given prefix within a date range.
     * <p>
     * Merges the saved counts with in-memory counts so current unsaved session data is included.
     *
     * @param keyPrefix key prefix
     * @param limit     maximum number of results
     * @param startDate inclusive start (YYYY-MM-DD)
     * @param endDate   inclusive end (YYYY-MM-DD)
     * @return ordered map of event key to summed count
     */
    public static Map<String, Long> readTopCountsForRange(String keyPrefix, int limit, String startDate, String endDate) {
        var saved = read(() -> database.readTopCountsForRange(keyPrefix, limit, startDate, endDate),
                "Failed to read top N event counts for date range");
        return mergeWithPending(saved, keyPrefix, limit);
    }

    /**
     * Merges saved counts with pending in-memory counts whose key starts with the prefix, sorts by
     * value descending, and returns the top N entries.
     */
    private static Map<String, Long> mergeWithPending(Map<String, Long> saved, String keyPrefix, int limit) {
        var pending = getCounts();
        // Only pending keys are filtered by prefix; saved keys come from the database's own prefix
        // query and are taken as they are.
        var combined = Stream.concat(saved.keySet().stream(), pending.keySet().stream()
                        .filter(key -> key.startsWith(keyPrefix)))
                .distinct()
                .collect(Collectors.toMap(
                        key -> key,
                        key -> saved.getOrDefault(key, 0L) + pending.getOrDefault(key, 0L),
                        Long::sum,
                        LinkedHashMap::new));
        return combined.entrySet().stream()
                .sorted(Map.Entry.<String, Long>comparingByValue(Comparator.reverseOrder()))
                .limit(limit)
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        Map.Entry::getValue,
                        Long::sum,
                        LinkedHashMap::new));
    }

    /**
     * Returns counts aggregated by date for a single Usage Event key (all dates).
     *
     * @param key the event key
     * @return ordered map of date to count
     */
    public static Map<String, Long> readDailyCounts(String key) {
        return buildDailyCounts(key, null, null);
    }

    /**
     * Returns counts aggregated by date for a single Usage Event key within a date range.
     * <p>
     * Unsaved in-memory counts are added to today's entry when today lies within the range.
     *
     * @param key       the event key
     * @param startDate inclusive start (YYYY-MM-DD)
     * @param endDate   inclusive end (YYYY-MM-DD)
     * @return ordered map of date to count
     */
    public static Map<String, Long> readDailyCounts(String key, String startDate, String endDate) {
        return buildDailyCounts(key, startDate, endDate);
    }

    /**
     * Builds a date-to-count map by merging persisted daily counts with in-memory counts
     * for today's entry.
     */
    private static Map<String, Long> buildDailyCounts(String key, String startDate, String endDate) {
        boolean hasRange = startDate != null && endDate != null;
        var saved = hasRange
                ? read(() -> database.readDailyCounts(key, startDate, endDate),
                        "Failed to read daily event counts for date range")
                : read(() -> database.readDailyCounts(key),
                        "Failed to read daily event counts");
        var result = new LinkedHashMap<>(saved);
        var today = LocalDate.now().toString();
        // Dates are compared as ISO strings (yyyy-MM-dd), whose lexical order matches date order;
        // both bounds are inclusive.
        boolean todayInRange = !hasRange || (today.compareTo(startDate) >= 0 && today.compareTo(endDate) <= 0);
        if (todayInRange) {
            var pending = getCounts();
            var pendingCount = pending.getOrDefault(key, 0L);
            if (pendingCount > 0) {
                // Pending counts are not dated, so they are all credited to today, even if
                // recorded before midnight.
                result.merge(today, pendingCount, Long::sum);
            }
        }
        return result;
    }

    /**
     * Returns the number of successful flushes since initialisation.
     *
     * @return flush count
     */
    public static long getFlushCount() {
        return flushCount.get();
    }

    /**
     * Shuts down the executor and performs a final synchronous flush.
     */
    public static void shutdown() {
        if (executor != null) {
            executor.shutdown();
            // The executor is shut down first so no new async flushes are queued; this final flush
            // then runs on the caller's thread. Already queued flushes may still run alongside it.
            flush();
        }
    }

    /**
     * Submits a flush to the background executor. No-op if not initialised or already shut down.
     */
    public static void flushAsync() {
        if (executor != null && !executor.isShutdown()) {
            executor.submit(UsageEventService::flush);
        }
    }

    /**
     * Drains the store's counts and maxima and saves them to the database.
     * If saving fails, the drained values are put back into the store.
     */
    public static void flush() {
        // Cheap check to skip draining when nothing was ever recorded.
        if (store.isEmpty()) {
            return;
        }
        var counts = store.drainCounts();
        var maxima = store.drainMaxima();

        // A non-empty store can still drain to nothing, because zeroed counters stay in the map
        // after earlier drains.
        if (counts.isEmpty() && maxima.isEmpty()) {
            return;
        }

        boolean countsPersist = false;
        try {
            if (!counts.isEmpty()) {
                database.saveCounts(counts);
                // Set only after saveCounts succeeds, so a failure in saveMaxima does not re-add
                // counts already written and count them twice.
                countsPersist = true;
            }

            if (!maxima.isEmpty()) {
                database.saveMaxima(maxima);
            }

            var flushes = flushCount.incrementAndGet();
            LOG.info("Flushed Usage Events to disk, {} flushes so far", flushes);

        } catch (SQLException ex) {
            // Put the drained values back so the next flush retries them;
            // counts that were already saved are not re-added
            LOG.warn("Failed to flush Usage Events, re-buffering entries", ex);
            if (!countsPersist) {
                store.addCounts(counts);
            }
            // Maxima are restored with a max merge, so a larger value recorded since the drain is
            // kept.
            store.updateMaxima(maxima);
        }
    }

    /**
     * Executes a read from the database, returning {@link Collections#emptyMap()} if no database is
     * configured or an error occurs.
     */
    @SuppressWarnings("unchecked")
    private static <T> T read(SqlSupplier<T> supplier, String errorMessage) {
        // The empty map is cast to T, so this fallback only suits callers whose T is a Map; any
        // other T would fail at the caller with ClassCastException.
        Object result = Collections.emptyMap();
        if (database != null) {
            try {
                result = supplier.read();
            } catch (SQLException ex) {
                LOG.warn(errorMessage, ex);
            }
        }
        return (T) result;
    }
}
