/*
 * Accumulates per-group totals for log lines. accept adds a row's size, time and co2Green value to
 * running sums, buckets its status class and records its URL. It also raises each agent group
 * counter whose ids contain the row's agent id. merge adds another record's counters and unions
 * the URL sets, so a URL seen in both records is counted once.
 */
package uk.co.mivotor.analyser.db.a;

import java.util.HashSet;
import java.util.Set;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgents;

public final class UserAgentStats implements Mergeable {
  private final UserAgents userAgents;
  /**
   * A set, so urlCount gives distinct URLs rather than rows.
   */
  private final Set<String> urls = new HashSet<>();
  ;
  private long count = 0;
  private long sizeTotal = 0;
  private double durationSum = 0;
  private long timeTotal = 0;
  private long status1xx = 0;
  private long status2xx = 0;
  private long status3xx = 0;
  private long status4xx = 0;
  private long status5xx = 0;
  private long matchesA = 0;
  private long matchesD = 0;
  private long matchesE = 0;
  private long matchesB = 0;
  private long matchesC = 0;
  private long matchesF = 0;

  public UserAgentStats(UserAgents userAgents) {
    // accept reads its groups from this instance for the whole life of the record.
    this.userAgents = userAgents;
  }

  public final long urlCount() {
    return urls.size();
  }

  public final boolean containsUrl(String url) {
    return urls.contains(url);
  }


  public final long count() {
    return count;
  }

  public final long sizeTotal() {
    return sizeTotal;
  }

  public final long timeTotal() {
    return timeTotal;
  }

  public final double durationSum() {
    return durationSum;
  }

  public final long status1xx() {
    return status1xx;
  }

  public final long status2xx() {
    return status2xx;
  }

  public final long status3xx() {
    return status3xx;
  }

  public final long status4xx() {
    return status4xx;
  }

  public final long status5xx() {
    return status5xx;
  }

  public final long matchesA() {
    return matchesA;
  }

  public final long matchesD() {
    return matchesD;
  }

  public final long matchesE() {
    return matchesE;
  }

  public final long matchesB() {
    return matchesB;
  }

  public final long matchesC() {
    return matchesC;
  }

  public final long matchesF() {
    return matchesF;
  }

  /**
   * Every counter must be added here as well as in accept, or merged totals will miss it.
   */
  private void merge(UserAgentStats other) {
    count += other.count;
    urls.addAll(other.urls);
    sizeTotal += other.sizeTotal;
    durationSum += other.durationSum;
    timeTotal += other.timeTotal;
    status1xx += other.status1xx;
    status2xx += other.status2xx;
    status3xx += other.status3xx;
    status4xx += other.status4xx;
    status5xx += other.status5xx;
    matchesA += other.matchesA;
    matchesD += other.matchesD;
    matchesE += other.matchesE;
    matchesC += other.matchesC;
    matchesB += other.matchesB;
    matchesF += other.matchesF;
  }

  @Override
  public final void accept(LogLineRow row) {
    ++count;
    this.urls.add(row.url());
    sizeTotal += row.responseBytes();
    durationSum += row.co2Green();
    timeTotal += row.timeTakenMs();
    // bucket by status class (1xx to 5xx)
    switch ((int) (row.responseCode() / 100)) {
      // Integer division maps 404 to 4. Codes below 100 or from 600 up match no case and are left
      // out of every bucket.
      case 1:
        ++status1xx;
        break;
      case 2:
        ++status2xx;
        break;
      case 3:
        ++status3xx;
        break;
      case 4:
        ++status4xx;
        break;
      case 5:
        ++status5xx;
        break;
    }

    // Each group is tested separately, so an id listed in several groups raises each of their
    // counters.
    if (userAgents.allBots()
            .getDatabaseIds()
            .contains((int) row.userAgentId())) {
      ++matchesA;
    }

    if (userAgents.aiBots()
            .getDatabaseIds()
            .contains((int) row.userAgentId())) {
      ++matchesB;
    }

    if (userAgents.searchEngineBots()
            .getDatabaseIds()
            .contains((int) row.userAgentId())) {
      ++matchesC;
    }

    if (userAgents.allBrowsers()
            .getDatabaseIds()
            .contains((int) row.userAgentId())) {
      ++matchesD;
    }

    if (userAgents.allGooglebots()
            .getDatabaseIds()
            .contains((int) row.userAgentId())) {
      ++matchesE;
    }

    if (userAgents.allUnknownUserAgents()
            .getDatabaseIds()
            .contains((int) row.userAgentId())) {
      ++matchesF;
    }
  }

  @Override
  public final void merge(Mergeable stats) {
    // Throws ClassCastException if given another Mergeable type.
    merge((UserAgentStats) stats);
  }

}
