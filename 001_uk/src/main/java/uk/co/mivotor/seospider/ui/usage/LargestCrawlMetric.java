package uk.co.mivotor.seospider.ui.usage;

import java.util.Map;

/** Largest value recorded for one key, taken over the stored and the live maximums. */
record LargestCrawlMetric(String key) implements CountMetric {

    @Override
    public long count(Map<String, Long> events, Map<String, Long> maxValues,
                      Map<String, Long> liveEvents, Map<String, Long> liveMaxValues) {
        // A key absent from both maps reads as 0, so a metric never recorded shows 0 rather than
        // failing.
        return Math.max(maxValues.getOrDefault(key, 0L), liveMaxValues.getOrDefault(key, 0L));
    }
}
