/*
 * Integer-divides the combined count of numKey by the combined count of maxKey, both read from the
 * count maps, giving 0 when the denominator is zero or less; totals of 7 and 2 give 3.
 */
package uk.co.mivotor.seospider.ui.usage;

import java.util.Map;

record RatioMetric(String numKey, String maxKey) implements CountMetric {

    @Override
    public long count(Map<String, Long> lastYearCounts,  Map<String, Long> lastYearMax,
                      Map<String, Long> thisYearCounts,  Map<String, Long> thisYearMax) {
        long num = lastYearCounts.getOrDefault(numKey, 0L) + thisYearCounts.getOrDefault(numKey, 0L);
        long den = lastYearCounts.getOrDefault(maxKey, 0L) + thisYearCounts.getOrDefault(maxKey, 0L);
        return den > 0 ? num / den : 0;
    }

}
