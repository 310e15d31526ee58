/*
 * Implements UsageStore by discarding every record, count and maximum, so it always reports empty
 * and every read or drain returns an empty map; UsageEventService uses it until initialise swaps
 * in the database's store.
 */
package uk.co.mivotor.utils.a.a;

import java.util.Collections;
import java.util.Map;

/**
 * No-op {@link UsageStore} implementation used before {@link UsageEventService} is initialised.
 *
 */
public final class NoOpUsageStore implements UsageStore {

    @Override
    public void record(UsageEvent event) {
        // No-op
    }

    @Override
    public void record(UsageEvent event, long amount) {
        // No-op
    }

    @Override
    public void addCounts(Map<String, Long> counts) {
        // No-op
    }

    @Override
    public void updateMaxima(Map<String, Long> maxima) {
        // No-op
    }

    @Override
    public boolean isEmpty() {
        // Reporting empty makes UsageEventService.flush return before any drain or database call,
        // while its database field is still unset.
        return true;
    }

    @Override
    public Map<String, Long> getCounts() {
        // An empty map means mergeWithPending and buildDailyCounts add no pending counts.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Long> getMaxima() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Long> drainCounts() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Long> drainMaxima() {
        return Collections.emptyMap();
    }
}
