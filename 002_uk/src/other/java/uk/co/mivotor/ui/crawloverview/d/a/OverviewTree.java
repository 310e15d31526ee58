/*
 * Builds the grouped overview tree from results fed in one at a time. addResult turns each result
 * into a path of group names through the current grouper, then either adjusts counts along an
 * existing path or creates the missing rows. refresh sorts every level by counts in descending
 * order, and alternateRows sets the stripe flags. Mode, grouper and depth are read only inside
 * addResult, so changing them affects only later results.
 */
package uk.co.mivotor.ui.crawloverview.d.a;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javafx.collections.FXCollections;
import javafx.scene.control.TreeItem;

final class OverviewTree {

  private static final int ROOT_DEPTH = 1;

  /**
   * The root uses order -1 as a sentinel, and the update climb in addResult stops when it reaches
   * it. Its counts are null, so the root must never be counted.
   */
  private final TreeItem<OverviewNode> root = new TreeItem<>(
      new OverviewNode("Root", -1, null, () -> null, null));
  private final uk.co.mivotor.utils.q.id142006137 listener;
  private id1986286646 grouper = id1986286646.id185793919;
  private OverviewMode mode = OverviewMode.DEFAULT;
  /**
   * Controls which levels are expanded when rows are created; see the setExpanded call in
   * addResult.
   */
  private int depth = ROOT_DEPTH;

  OverviewTree(final uk.co.mivotor.utils.q.id142006137 listener) {
    this.listener = listener;

    root.setExpanded(true);
  }

  final TreeItem<OverviewNode> getRoot() {
    return root;
  }

  final int getDepth() {
    return depth;
  }

  final void increaseDepth() {
    depth++;
  }

  final void decreaseDepth() {
    depth--;
  }

  final void clear() {
    root.getChildren().clear();
  }

  final id1986286646 getGrouper() {
    return grouper;
  }

  final void setGrouper(final id1986286646 grouper) {
    this.grouper = grouper;
  }

  final OverviewMode getMode() {
    return mode;
  }

  final void setMode(final OverviewMode mode) {
    this.mode = mode;
  }

  final void addResult(
      final int protocolOrdinal, final uk.co.mivotor.seospider.O.a.id1986286646 other) {
    final int sizeDelta;
    // URLS mode adds the result's id499292051() value, while ISSUES counts each result as 1. A
    // zero delta creates no rows.
    if (mode == OverviewMode.URLS) {
      sizeDelta = other.id499292051();
    } else {
      sizeDelta = 1;
    }

    if (sizeDelta == 0) {
      return;
    }

    final List<String> groupKey = grouper
        .id1986286646(other);

    // Update existing row if already added
    TreeItem<OverviewNode> current = root;
    // current becomes null as soon as a level is missing, which sends control to the add branch
    // below.
    for (int i = 0; current != null && i != groupKey
        .size(); i++) {
      final String name = groupKey.get(i);
      current = findChild(current, name);
    }
    if (current != null) {
      final TreeItem<OverviewNode> groupItem = current;
      // lastSize is the leaf row's count from before this result.
      final int lastSize = groupItem
          .getValue()
          .getCounts()
          .id1986286646(protocolOrdinal);
      current = groupItem;
      // The row and every ancestor below the root change by the same difference as the row itself
      while (current.getValue().id142006137() != -1) {
        final id247932021 counter = current
            .getValue()
            .getCounts();
        final int currentSize = counter
            .id1986286646(protocolOrdinal);
        // With a leaf at 3, its parent at 10 and sizeDelta 5, the leaf is given 3-3+5 = 5 and the
        // parent 10-3+5 = 12.
        counter
            .id142006137(protocolOrdinal, other, currentSize - lastSize + sizeDelta);
        current = current.getParent();
      }

      // Only this update path notifies the listener; the add path returns without calling it.
      listener.call();

      return;
    }

    // Add all rows if not already added
    current = root;
    for (int rowDepth = 0; rowDepth < groupKey.size(); rowDepth++) {
      final String name = groupKey.get(rowDepth);
      TreeItem<OverviewNode> groupItem = findChild(current, name);
      if (groupItem == null) {
        groupItem = grouper
            .id1986286646(rowDepth, other);
        current.getChildren().add(groupItem);
        // The parent is expanded when the child's level is at most depth. With depth 1, the root
        // and first-level rows expand, and second-level rows do not.
        current.setExpanded(rowDepth <= depth);
        // New rows inherit the parent's stripe flag until alternateRows recomputes it.
        groupItem.getValue().setAlternate(current.getValue().isAlternate());
      }
      // Every row on the path, including rows that already existed, is passed sizeDelta.
      groupItem.getValue()
          .getCounts()
          .id1986286646(protocolOrdinal, other, sizeDelta);
      current = groupItem;
    }
  }

  /**
   * Only sorts the rows; stripes follow the child order, so alternateRows must run after this to
   * match the new order.
   */
  final void refresh() {
    sortChildren(root);
  }

  /**
   * Stripes rows by top-level group: each top-level child and all its descendants share one
   * {@code alt} flag, which alternates between consecutive top-level children.
   */
  final void alternateRows() {
    boolean toggle = false;
    for (final TreeItem<OverviewNode> topLevel : root.getChildren()) {
      applyStripe(topLevel, toggle);
      toggle = !toggle;
    }
  }

  private void applyStripe(
      final TreeItem<OverviewNode> item, final boolean alt) {
    item.getValue().setAlternate(alt);
    item.getChildren().forEach(c -> applyStripe(c, alt));
  }

  private static TreeItem<OverviewNode> findChild(
      final TreeItem<OverviewNode> root, final String name) {
    return root.getChildren().stream()
        .filter(child -> child.getValue().id1986286646().equals(name))
        .findFirst()
        .orElse(null);
  }

  private void sortChildren(final TreeItem<OverviewNode> root) {
    if (root.isLeaf()) {
      return;
    }

    // For descending sort
    FXCollections.sort(root.getChildren(), (a, b) -> {
      // The sets are copied into TreeSets so that pollLast takes the largest element first without
      // changing the node's own set. If one set runs out first, the larger set ranks higher: {5,2}
      // against {5} gives diff 1, which is negated to -1, so {5,2} comes first.
      final Set<id499292051> aDescending = a
          .getValue().getCounts().id1986286646();
      final Set<id499292051> bDescending = b
          .getValue().getCounts().id1986286646();

      final TreeSet<id499292051> aDescendingCopy = new TreeSet<>(aDescending);
      final TreeSet<id499292051> bDescendingCopy = new TreeSet<>(bDescending);

      int diff = 0;
      while (!aDescendingCopy.isEmpty() && !bDescendingCopy.isEmpty() && diff == 0) {
        diff = aDescendingCopy.pollLast()
            .id1986286646(bDescendingCopy.pollLast());
      }
      if (diff == 0) {
        diff = Integer.compare(aDescendingCopy.size(), bDescendingCopy.size());
      }

      // natural is ascending, so invert here, but no need to invert the individual comparisons!
      return -diff;
    });

    // The recursion sorts every level below this one as well.
    for (final TreeItem<OverviewNode> child : root.getChildren()) {
      sortChildren(child);
    }
  }

}
