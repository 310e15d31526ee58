/*
 * Reduces last-year and this-year count and maximum maps to one number.
 */
package uk.co.mivotor.seospider.ui.usage;

import java.util.Map;

interface CountMetric {
    long count(Map<String, Long> lastYearCounts,  Map<String, Long> lastYearMax,
               Map<String, Long> thisYearCounts,  Map<String, Long> thisYearMax);
}
