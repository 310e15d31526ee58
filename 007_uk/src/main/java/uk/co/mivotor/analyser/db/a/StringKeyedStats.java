/*
 * Log line stats keyed by remote host. accept sets the key from each row, so the key ends up as
 * the last row's host, and merging copies the other record's key before its totals.
 */
package uk.co.mivotor.analyser.db.a;

public final class StringKeyedStats extends LogLineStats {
  private String key = "";

  @Override
  public final String key() {
    return key;
  }

  private void merge(StringKeyedStats other) {
    this.key = other.key;
    super.merge(other);
  }

  @Override
  public final void accept(LogLineRow row) {
    key = row.remoteHost();
    super.accept(row);
  }

  @Override
  public final void merge(LogLineStats other) {
    merge((StringKeyedStats)other);
  }

  @Override
  public final void merge(Mergeable other) {
    merge((StringKeyedStats)other);
  }
}
