/*
 * A six-string key that orders part by part and counts two keys as equal when all six parts are
 * equal. compareTo walks the PARTS accessors in order and stops at the first part that differs, so
 * part1 takes precedence over the rest. equals and hashCode use the same six fields in the same
 * order, which keeps them consistent with compareTo when no part is null.
 */
package seo.spider.g;

import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

final class SortKey implements Comparable {
  /**
   * The order of this list sets the sort precedence, so reordering it changes how keys sort.
   */
  private static final List<Function<SortKey, String>> PARTS =
      List.of(
          sortKey -> sortKey.part1,
          sortKey -> sortKey.part2,
          sortKey -> sortKey.part3,
          sortKey -> sortKey.part4,
          sortKey -> sortKey.part5,
          sortKey -> sortKey.part6);
  final String part1;
  final String part2;
  final String part3;
  final String part4;
  final String part5;
  final String part6;

  /*package*/ SortKey(
      final String part1,
      final String part2,
      final String part3,
      final String part4,
      final String part5,
      final String part6) {
    this.part1 = part1;
    this.part2 = part2;
    this.part3 = part3;
    this.part4 = part4;
    this.part5 = part5;
    this.part6 = part6;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final SortKey sortKey = (SortKey) o;

    return new EqualsBuilder()
        .append(part1, sortKey.part1)
        .append(part2, sortKey.part2)
        .append(part3, sortKey.part3)
        .append(part4, sortKey.part4)
        .append(part5, sortKey.part5)
        .append(part6, sortKey.part6)
        .isEquals();
  }

  @Override
  public final int hashCode() {
    // The same fields are appended in the same order as in equals, so equal keys always produce
    // equal hashes.
    return new HashCodeBuilder(17, 37)
        .append(part1)
        .append(part2)
        .append(part3)
        .append(part4)
        .append(part5)
        .append(part6)
        .toHashCode();
  }

  @Override
  public final int compareTo(final Object theObj) {
    // The cast comes before the null check. A null argument therefore yields 0, and an argument
    // that is not a SortKey throws ClassCastException.
    final SortKey other = (SortKey) theObj;
    int result = 0;

    if (theObj != null) {
      for (Function<SortKey, String> partFunction : PARTS) {
        // Example: comparing (a, b, ...) with (a, c, ...) gives 0 at part1, so the loop moves on
        // and returns "b".compareTo("c"), which is -1, at part2. A null part on either side throws
        // NullPointerException.
        result = partFunction.apply(this).compareTo(partFunction.apply(other));
        if (result != 0) {
          break;
        }
      }
    }
    return result;
  }
}
