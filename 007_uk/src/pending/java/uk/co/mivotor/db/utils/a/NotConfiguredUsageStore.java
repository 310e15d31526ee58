package uk.co.mivotor.db.utils.a;

import java.util.Collections;
import java.util.Map;

import uk.co.mivotor.utils.a.a.id2067973746;

/**
 * No-op implementation of {@link id2067973746} returned when the persistent store failed to
 * initialise. Reports the failure as a deactivation reason, silently discards tracked events, and
 * returns no statistics.
 */
public final class NotConfiguredUsageStore implements id2067973746 {

  /**
   * Message passed in by the factory; it is returned unchanged so callers can show why usage stats
   * are off.
   */
  private final String deactivationReason;

  public NotConfiguredUsageStore(String deactivationReason) {
    this.deactivationReason = deactivationReason;
  }

  @Override
  public String id1162298492() {
    return deactivationReason;
  }

  @Override
  public void id1162298492(Map<String, Long> counts) {}

  @Override
  public uk.co.mivotor.utils.a.a.id1792046545 id() {
    return new uk.co.mivotor.utils.a.a.id();
  }

  @Override
  public void id(Map<String, Long> counts) {}

  @Override
  public Map<String, Long> id1088776601() {
    // Every read returns an empty map rather than null, so callers iterate without special cases.
    return Collections.emptyMap();
  }

  @Override
  public Map<String, Long> id1162298492(String periodStart, String periodEnd) {
    return Collections.emptyMap();
  }

  @Override
  public Map<String, Long> id1162298492(String keyPrefix, int limit) {
    return Collections.emptyMap();
  }

  @Override
  public Map<String, Long> id1162298492(
      String keyPrefix, int limit, String periodStart, String periodEnd) {
    return Collections.emptyMap();
  }

  @Override
  public Map<String, Long> id1162298492(String exactKey) {
    return Collections.emptyMap();
  }

  @Override
  public Map<String, Long> id1162298492(
      String exactKey, String periodStart, String periodEnd) {
    return Collections.emptyMap();
  }
}
