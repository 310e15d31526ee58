/*
 * Keeps a count per tree depth and the distinct priority/type pairs seen at depth 1.
 */
package uk.co.mivotor.ui.crawloverview.segments.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import uk.co.mivotor.seospider.issues.Issue;

final class SegmentCounter {
  private final Map<Integer, Integer> counts = new HashMap<>();
  private final Set<SegmentRow> rows = new HashSet<>();

  /**
   * An index with no entry counts as 0. For example, increment(2, issue, 3) on an empty counter
   * gives 3, and a further increment(2, issue, 4) gives 7.
   */
  final void increment(final int index, final Issue issue, final int added) {
    counts.put(index, getCount(index) + added);
    recordRow(index, issue);
  }

  final void setCount(final int index, final Issue issue, final int count) {
    counts.put(index, count);
    recordRow(index, issue);
  }

  final int getCount(final int index) {
    return counts.getOrDefault(index, 0);
  }

  final Set<SegmentRow> getRows() {
    return Collections.unmodifiableSet(rows);
  }

  /**
   * Only depth 1 records a row; identical pairs collapse because record equality feeds the set.
   */
  private void recordRow(final int index, final Issue issue) {
    if (index == 1) {
      var segmentRow = new SegmentRow(issue.getPriority(), issue.getType());
      rows.add(segmentRow);
    }
  }
}
