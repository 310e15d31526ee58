/*
 * Sums one key across both count maps, taking a missing key as 0; the maximum maps are never read.
 */
package uk.co.mivotor.seospider.ui.usage;

import java.util.Map;

record SingleKeyCount(String key) implements CountMetric {

    @Override
    public long count(Map<String, Long> lastYearCounts, Map<String, Long> lastYearMax, Map<String, Long> thisYearCounts, Map<String, Long> thisYearMax) {
        return lastYearCounts.getOrDefault(key, 0L) + thisYearCounts.getOrDefault(key, 0L);
    }

}
