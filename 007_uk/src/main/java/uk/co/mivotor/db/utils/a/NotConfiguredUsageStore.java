/*
 * Stands in for the usage database when the real store could not start: it carries a reason
 * string, drops every count or maximum handed to it, and answers every read with an empty map.
 */
package uk.co.mivotor.db.utils.a;

import java.util.Collections;
import java.util.Map;

import uk.co.mivotor.utils.a.a.UsageDatabase;

/**
 * No-op implementation of {@link UsageDatabase} returned when the persistent store failed to
 * initialise. Reports the failure as a deactivation reason, silently discards tracked events, and
 * returns no statistics.
 */
public final class NotConfiguredUsageStore implements UsageDatabase {

  /**
   * Text that getDatabasePath hands back in place of a path; it is whatever the caller passed,
   * unchecked.
   */
  private final String deactivationReason;

  public NotConfiguredUsageStore(String deactivationReason) {
    this.deactivationReason = deactivationReason;
  }

  @Override
  public String getDatabasePath() {
    return deactivationReason;
  }

  /**
   * Takes no action on any batch, so counts passed here are lost, not queued for later.
   */
  @Override
  public void saveCounts(Map<String, Long> counts) {}

  @Override
  public uk.co.mivotor.utils.a.a.UsageStore getStore() {
    // A new NoOpUsageStore on each call; this class keeps no instance of it.
    return new uk.co.mivotor.utils.a.a.NoOpUsageStore();
  }

  @Override
  public void saveMaxima(Map<String, Long> counts) {}

  @Override
  public Map<String, Long> readMaxValues() {
    // Collections.emptyMap is immutable, so a caller that tries to add to this result, or to any
    // read result below, gets UnsupportedOperationException.
    return Collections.emptyMap();
  }

  @Override
  public Map<String, Long> readMaxValuesForRange(String periodStart, String periodEnd) {
    return Collections.emptyMap();
  }

  @Override
  public Map<String, Long> readSavedCounts() {
    return Collections.emptyMap();
  }

  @Override
  public Map<String, Long> readCountsForRange(String periodStart, String periodEnd) {
    return Collections.emptyMap();
  }

  @Override
  public Map<String, Long> readTopCounts(String keyPrefix, int limit) {
    return Collections.emptyMap();
  }

  @Override
  public Map<String, Long> readTopCountsForRange(
      String keyPrefix, int limit, String periodStart, String periodEnd) {
    return Collections.emptyMap();
  }

  @Override
  public Map<String, Long> readDailyCounts(String exactKey) {
    return Collections.emptyMap();
  }

  @Override
  public Map<String, Long> readDailyCounts(
      String exactKey, String periodStart, String periodEnd) {
    return Collections.emptyMap();
  }
}
