package uk.co.mivotor.analyser.db.a;

/**
 * Contains statistics related to responses for a particular name.
 */
public final class UrlNameStats implements Mergeable<UrlNameStats> {

  private String lastName = "";

  private long count = 0;

  private long lastCount = 0;

  /** Gets lastName. */
  public final String getLastName() {
    return lastName;
  }

  /** Gets count. */
  public final long getCount() {
    return count;
  }

  /** Gets lastCount. */
  public final long getLastCount() {
    return lastCount;
  }

  /** Sets lastCount. */
  public final void setLastCount(long lastCount) {
    this.lastCount = lastCount;
  }

  /** Merges this records with another record. */
  @Override
  public final void merge(UrlNameStats other) {
    // lastName takes the other side's value, and lastCount is left unchanged by the merge.
    lastName = other.lastName;
    count += other.count;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void accept(LogLineRow rhs) {
    // Each record adds one to the count and replaces the last name seen.
    lastName = rhs.countryCode();
    count++;
  }
}
