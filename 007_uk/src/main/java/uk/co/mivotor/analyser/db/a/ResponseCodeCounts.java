/*
 * Tallies log lines by HTTP status class, with one counter each for 1xx to 5xx. accept classifies
 * a single row, and merge adds another tally's counters field by field.
 */
package uk.co.mivotor.analyser.db.a;

public final class ResponseCodeCounts extends TimestampedRecord {
  private long count1xx = 0;
  private long count2xx = 0;
  private long count3xx = 0;
  private long count4xx = 0;
  private long count5xx = 0;

  @Override
  public void accept(
      LogLineRow row) {
    // Integer division by 100 gives the class, so 404 becomes 4. A code outside 100 to 599, such
    // as 0 or 600, matches no case and is not counted.
    int rc = (int) (row.responseCode() / 100);
    switch (rc) {
      case 5 -> count5xx++;
      case 4 -> count4xx++;
      case 3 -> count3xx++;
      case 2 -> count2xx++;
      case 1 -> count1xx++;
    }
  }

  @Override
  public void merge(Mergeable row) {
    // The cast means only another ResponseCodeCounts can be merged. Any other Mergeable throws
    // ClassCastException.
    ResponseCodeCounts r = (ResponseCodeCounts) row;
    add(r);
  }

  private void add(ResponseCodeCounts other) {
    this.count1xx += other.count1xx;
    this.count2xx += other.count2xx;
    this.count3xx += other.count3xx;
    this.count4xx += other.count4xx;
    this.count5xx += other.count5xx;
  }

  public long getCount1xx() {
    return count1xx;
  }

  public long getCount2xx() {
    return count2xx;
  }

  public long getCount3xx() {
    return count3xx;
  }

  public long getCount4xx() {
    return count4xx;
  }

  public long getCount5xx() {
    return count5xx;
  }
}
