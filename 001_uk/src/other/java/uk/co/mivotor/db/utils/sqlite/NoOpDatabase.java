/*
 * Takes the place of a UsageDatabase when nothing should be stored: writes return at once, every
 * read returns Collections.emptyMap(), which is immutable, and getName returns the name given at
 * construction.
 */
package uk.co.mivotor.db.utils.sqlite;

import java.util.Collections;
import java.util.Map;

import uk.co.mivotor.utils.analytics.usage.NullUsageStore;
import uk.co.mivotor.utils.analytics.usage.UsageDatabase;
import uk.co.mivotor.utils.analytics.usage.UsageRecorder;

/**
 * A no-op implementation of UsageDatabase.
 * All write operations are ignored and all read operations return empty maps.
 */
public final class NoOpDatabase implements UsageDatabase {

    private final String name;

    public NoOpDatabase(String name) {
        this.name = name;
    }

    /**
     * Updates are discarded without being read, so a null, empty or full map is treated the same.
     */
    @Override
    public void writeCounts(Map<String, Long> updates) {
        // No-op
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Each call returns a new NullUsageStore.
     */
    @Override
    public UsageRecorder getRecorder() {
        return new NullUsageStore();
    }

    /**
     * Callers must not put into the returned map; the Collections empty map is immutable and
     * throws UnsupportedOperationException on change.
     */
    @Override
    public Map<String, Long> readEventCounts() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Long> readEventCountsForRange(String fromDate, String toDate) {
        return Collections.emptyMap();
    }

    /**
     * Arguments are not checked, so any prefix, limit or date range gives the same empty map.
     */
    @Override
    public Map<String, Long> readTopEventCounts(String prefix, int limit) {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Long> readTopEventCountsForRange(String prefix, int limit, String fromDate, String toDate) {
        return Collections.emptyMap();
    }

    /**
     * As with writeCounts, the updates are never read.
     */
    @Override
    public void writeMaxValues(Map<String, Long> updates) {
        // No-op
    }

    @Override
    public Map<String, Long> readMaxValues() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Long> readMaxValuesForRange(String fromDate, String toDate) {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Long> readDailyCounts(String eventKey) {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Long> readDailyCountsForRange(String eventKey, String fromDate, String toDate) {
        return Collections.emptyMap();
    }

}
