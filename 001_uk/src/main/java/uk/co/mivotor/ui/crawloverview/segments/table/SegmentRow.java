/*
 * A priority/type pair used to order distinct tree rows.
 */
package uk.co.mivotor.ui.crawloverview.segments.table;

import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;

record SegmentRow(IssuePriority priority, IssueType type) implements Comparable<SegmentRow> {
  /**
   * Compares the other row against this one, so higher priority comes first, then higher type. A
   * null argument always gives 1.
   */
  public final int compareWith(final SegmentRow o) {
    int res = 1;

    if (o != null) {
      res = o.priority.compareTo(priority);

      if (res == 0) {
        res = o.type.compareTo(type);
      }
    }

    return res;
  }

  @Override
  public final int compareTo(final SegmentRow o) {
    return compareWith(o);
  }
}
