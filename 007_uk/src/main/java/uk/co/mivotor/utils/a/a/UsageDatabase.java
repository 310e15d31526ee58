package uk.co.mivotor.utils.a.a;

import java.sql.SQLException;
import java.util.Map;

/**
 * Persistence for Usage Events within {@link UsageEventService}.
 *
 */
public interface UsageDatabase {

    /**
     * Persists a map of Usage Event keys to counts.
     *
     * @param keyedCounts map of event key to count
     * @throws SQLException if a database I/O error occurs.
     */
    void saveCounts(Map<String, Long> keyedCounts) throws SQLException;

    /**
     * Returns the path of the underlying database file.
     *
     * @return file path
     */
    String getDatabasePath();

    /**
     * Returns the {@link UsageStore} that buffers events before they are saved.
     *
     * @return the usage store
     */
    UsageStore getStore();

    /**
     * Returns all saved counts from the database.
     *
     * @return map of event key to count
     * @throws SQLException if a database I/O error occurs
     */
    Map<String, Long> readSavedCounts() throws SQLException;

    /**
     * Returns saved counts summed across rows whose date falls within the given range.
     *
     * @param startDate inclusive start (YYYY-MM-DD)
     * @param endDate   inclusive end (YYYY-MM-DD)
     * @return map of event key to summed count within the range
     * @throws SQLException if a database I/O error occurs
     */
    Map<String, Long> readCountsForRange(String startDate, String endDate) throws SQLException;

    /**
     * Returns the top N saved event counts for keys starting with the given prefix.
     *
     * @param keyPrefix key prefix
     * @param limit     maximum number of results
     * @return ordered map of event key to count
     * @throws SQLException if a database I/O error occurs
     */
    Map<String, Long> readTopCounts(String keyPrefix, int limit) throws SQLException;

    /**
     * Returns the top N saved event counts for keys starting with the given prefix within a date range.
     *
     * @param keyPrefix key prefix
     * @param limit     maximum number of results
     * @param startDate inclusive start (YYYY-MM-DD)
     * @param endDate   inclusive end (YYYY-MM-DD)
     * @return ordered map of event key to summed count
     * @throws SQLException if a database I/O error occurs
     */
    Map<String, Long> readTopCountsForRange(String keyPrefix, int limit, String startDate, String endDate) throws SQLException;

    /**
     * Persists maxima.
     *
     * @param maxima map of event key to maximum value
     * @throws SQLException if a database I/O error occurs
     */
    void saveMaxima(Map<String, Long> maxima) throws SQLException;

    /**
     * Returns the highest saved value per event key.
     *
     * @return map of event key to maximum value
     * @throws SQLException if a database I/O error occurs
     */
    Map<String, Long> readMaxValues() throws SQLException;

    /**
     * Returns the highest saved value per event key over rows whose date falls within the range.
     *
     * @param startDate inclusive start (YYYY-MM-DD)
     * @param endDate   inclusive end (YYYY-MM-DD)
     * @return map of event key to maximum value within the range
     * @throws SQLException if a database I/O error occurs
     */
    Map<String, Long> readMaxValuesForRange(String startDate, String endDate) throws SQLException;

    /**
     * Returns counts aggregated by date for a single Usage Event key.
     *
     * @param key the event key
     * @return ordered map of date to count
     * @throws SQLException if a database I/O error occurs
     */
    Map<String, Long> readDailyCounts(String key) throws SQLException;

    /**
     * Returns counts aggregated by date for a single Usage Event key within a date range.
     *
     * @param key       the event key
     * @param startDate inclusive start (YYYY-MM-DD)
     * @param endDate   inclusive end (YYYY-MM-DD)
     * @return ordered map of date to count
     * @throws SQLException if a database I/O error occurs
     */
    Map<String, Long> readDailyCounts(String key, String startDate, String endDate) throws SQLException;
}
