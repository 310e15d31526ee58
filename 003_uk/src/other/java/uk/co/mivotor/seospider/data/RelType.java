/*
 * Lists rel attribute values, each paired with a Link2 predicate. matches runs that predicate on a
 * link, and getValue returns the attribute text.
 */
package uk.co.mivotor.seospider.data;

import java.util.function.Predicate;

public enum RelType {
  NOFOLLOW("nofollow", Link2::isFollow),
  UGC("ugc", Link2::isInternal),
  SPONSORED("sponsored", Link2::isExternal),
  NOOPENER("noopener", Link2::isImage),
  NOREFERRER("noreferrer", Link2::isDuplicate);

  private final String value;
  private final Predicate<Link2> matcher;

  RelType(final String value, final Predicate<Link2> matcher) {
    this.value = value;
    this.matcher = matcher;
  }

  public final String getValue() {
    return value;
  }

  /**
   * Delegates to the predicate that was given with this constant.
   */
  public final boolean matches(final Link2 link) {
    return matcher.test(link);
  }
}
