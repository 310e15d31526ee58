/*
 * Accumulates per-URL response statistics one log row at a time through accept, and combines
 * partial accumulations through merge. Counts, sums, per-user-agent counts and status-class
 * counters add up. The first and last timestamps track the extremes. The slow fields, lastSlowUrl,
 * lastSlowTimestampCount and slowCount, come from whichever row or partial has the latest
 * timestamp. Getters expose the totals, and countUserAgents and isNotSingleStatusClass derive
 * values from them.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains statistics related to responses for a particular URL.
 */
public final class UrlResponseStats implements Mergeable<UrlResponseStats> {

  private String lastUrl = "";

  private long count = 0;
  /**
   * These hold the earliest and latest timestamps seen, in epoch milliseconds. They start at the
   * opposite extremes so the first accepted row sets both.
   */
  private long minResponseTime = Long.MAX_VALUE;
  private long maxResponseTime = Long.MIN_VALUE;
  /**
   * These stay null until a row is accepted or a non-null value is merged in.
   */
  private Timestamp firstTimestamp = null;
  private Timestamp lastTimestamp = null;

  private long timeTakenSum = 0;
  /**
   * accept adds co2Green to this sum.
   */
  private double responseTimeSum = 0.0;
  private long bytesSum = 0;
  private String lastSlowUrl = "";

  private long lastSlowTimestampCount = 0;
  private long slowCount = 0;

  /**
   * The key is userAgentId and the value is the number of rows seen with it.
   */
  private final Map<Long, Long> userAgentCounts = new HashMap<>();

  private long status1xx = 0;
  private long status2xx = 0;
  private long status3xx = 0;
  private long status4xx = 0;
  private long status5xx = 0;

  /** Gets lastUrl. */
  public final String getLastUrl() {
    return lastUrl;
  }

  /** Gets firstTimestamp. */
  public final Timestamp getFirstTimestamp() {
    return firstTimestamp;
  }

  /** Gets lastTimestamp. */
  public final Timestamp getLastTimestamp() {
    return lastTimestamp;
  }

  /** Gets timeTakenSum. */
  public final long getTimeTakenSum() {
    return timeTakenSum;
  }

  /** Gets responseTimeSum. */
  public final double getResponseTimeSum() {
    return responseTimeSum;
  }

  /** Gets bytesSum. */
  public final long getBytesSum() {
    return bytesSum;
  }

  /** Gets lastSlowUrl. */
  public final String getLastSlowUrl() {
    return lastSlowUrl;
  }

  /** Gets lastSlowTimestampCount. */
  public final long getLastSlowTimestampCount() {
    return lastSlowTimestampCount;
  }

  /** Gets slowCount. */
  public final long getSlowCount() {
    return slowCount;
  }

  /** Counts the number of occurrences of the target user agent. */
  public final long countUserAgents(List<Integer> targetUserAgentIds) {
    long r = 0;
    // An empty list means every user agent, so all counts are summed. With counts {1:3, 2:4}, an
    // empty list gives 7, and [2, 5] gives 4 + 0 = 4.
    if (targetUserAgentIds.isEmpty()) {
      for (Long l : userAgentCounts.values()) {
        r += l;
      }
    } else {
      for (Integer targetUserAgentId : targetUserAgentIds) {
        r += userAgentCounts.getOrDefault((long) targetUserAgentId, 0L);
      }
    }
    return r;
  }

  /** Gets status1xx. */
  public final long getStatus1xx() {
    return status1xx;
  }

  /** Gets status2xx. */
  public final long getStatus2xx() {
    return status2xx;
  }

  /** Gets status3xx. */
  public final long getStatus3xx() {
    return status3xx;
  }

  /** Gets status4xx. */
  public final long getStatus4xx() {
    return status4xx;
  }

  /** Gets status5xx. */
  public final long getStatus5xx() {
    return status5xx;
  }

  /** Gets count. */
  public final long getCount() {
    return count;
  }

  /** Returns true unless exactly one status class was present. */
  public final boolean isNotSingleStatusClass() {
    // 2xx=5 with the rest zero gives false. 2xx=5 with 4xx=1 gives true, and all zeros also give
    // true.
    return !hasSingleNonZero(status1xx, status2xx, status3xx, status4xx, status5xx);
  }

  /** Merges this records with another record. */
  @Override
  public final void merge(UrlResponseStats other) {
    // lastUrl is taken from other unconditionally, so the merge order decides its value.
    lastUrl = other.lastUrl;
    count += other.count;
    timeTakenSum += other.timeTakenSum;
    responseTimeSum += other.responseTimeSum;
    bytesSum += other.bytesSum;
    for (Map.Entry<Long, Long> entry : other.userAgentCounts.entrySet()) {
      userAgentCounts.merge(entry.getKey(), entry.getValue(), Long::sum);
    }
    status1xx += other.status1xx;
    status2xx += other.status2xx;
    status3xx += other.status3xx;
    status4xx += other.status4xx;
    status5xx += other.status5xx;

    // When this value is null, other's is taken even if it is null too.
    if (firstTimestamp == null
        || (other.firstTimestamp != null && other.firstTimestamp.before(firstTimestamp))) {
      firstTimestamp = other.firstTimestamp;
    }
    // The slow fields move together with the latest timestamp; an equal timestamp keeps this
    // record's values.
    if (lastTimestamp == null
        || (other.lastTimestamp != null && other.lastTimestamp.after(lastTimestamp))) {
      lastTimestamp = other.lastTimestamp;
      lastSlowTimestampCount = other.lastSlowTimestampCount;
      lastSlowUrl = other.lastSlowUrl;
      slowCount = other.slowCount;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void accept(LogLineRow rhs) {
    lastUrl = rhs.url();
    count++;
    timeTakenSum += rhs.timeTakenMs();
    responseTimeSum += rhs.co2Green();
    bytesSum += rhs.responseBytes();

    // The strict comparison keeps the first-seen row when timestamps are equal.
    if (rhs.timestamp().getTime() < minResponseTime) {
      minResponseTime = rhs.timestamp().getTime();
      firstTimestamp = rhs.timestamp();
    }
    // Only a strictly later row replaces the slow fields; a row with the same time leaves them
    // unchanged.
    if (rhs.timestamp().getTime() > maxResponseTime) {
      maxResponseTime = rhs.timestamp().getTime();
      lastTimestamp = rhs.timestamp();
      lastSlowUrl = rhs.contentType();
      lastSlowTimestampCount = rhs.contentGroupId();
      // slowCount is given the status code of the latest record.
      slowCount = rhs.responseCode();
    }

    userAgentCounts.put(
        rhs.userAgentId(), userAgentCounts.getOrDefault(rhs.userAgentId(), 0L) + 1L);

    // Integer division by 100 gives the status class, so 404 becomes 4. Codes outside 100–599,
    // such as 0 or 600, reach default and count in no class.
    switch ((int) (rhs.responseCode() / 100)) {
      case 1:
        status1xx++;
        break;
      case 2:
        status2xx++;
        break;
      case 3:
        status3xx++;
        break;
      case 4:
        status4xx++;
        break;
      case 5:
        status5xx++;
        break;
      default:
        break;
    }
  }

  /**
   * Counts the non-zero values and returns false as soon as a second one appears. It returns true
   * only if exactly one was found, so all zeros give false.
   */
  private static boolean hasSingleNonZero(long... status) {
    int i = 0;
    for (long l : status) {
      if (l != 0) {
        if (++i > 1) {
          return false;
        }
      }
    }

    return i == 1;
  }
}
