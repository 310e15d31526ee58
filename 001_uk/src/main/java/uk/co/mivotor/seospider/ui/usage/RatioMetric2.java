package uk.co.mivotor.seospider.ui.usage;

import java.util.Map;

/**
 * One summed count over another, each taken from the stored and the live
 * event counts. Tenths-scaled for one decimal of precision in plain long maths.
 */
record RatioMetric2(String numerator, String denominator) implements CountMetric {

    @Override
    public long count(Map<String, Long> events, Map<String, Long> maxValues,
                      Map<String, Long> liveEvents, Map<String, Long> liveMaxValues) {
        long num = events.getOrDefault(numerator, 0L) + liveEvents.getOrDefault(numerator, 0L);
        long den = events.getOrDefault(denominator, 0L) + liveEvents.getOrDefault(denominator, 0L);
        // Result is ten times the ratio, truncated: 25 URLs over 10 seconds gives 250/10 = 25,
        // which formatRate shows as "2.5/s". A zero denominator yields 0 rather than dividing by
        // zero.
        return den > 0 ? (num * 10) / den : 0L;
    }
}
