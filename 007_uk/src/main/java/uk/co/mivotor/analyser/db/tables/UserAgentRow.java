/*
 * Immutable holder for one row: an id, a user agent id and a match string. Each value is read
 * through an accessor, and toString labels them with m-prefixed names.
 */
package uk.co.mivotor.analyser.db.tables;

public final class UserAgentRow {

  private final int id;

  private final int userAgentId;

  private final String match;

  public UserAgentRow(int id, int userAgentId, String match) {
    this.id = id;
    this.userAgentId = userAgentId;
    this.match = match;
  }

  public final int id() {
    return id;
  }

  public final int userAgentId() {
    return userAgentId;
  }

  public final String match() {
    return match;
  }

  @Override
  public final String toString() {
    return "UserAgentRow [mId=" + id + ", mUserAgentId=" + userAgentId + ", mMatch=" + match + "]";
  }
}
