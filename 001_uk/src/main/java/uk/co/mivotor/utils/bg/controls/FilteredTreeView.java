/*
 * Shows a filtered copy of a tree while leaving the full tree intact. The constructor keeps the
 * view's existing root and installs a new root carrying the same value. Each refresh rebuilds the
 * new root's children from the original. For each top-level branch it walks to the leaves and
 * keeps a leaf's whole path when the leaf, or any ancestor below the root, passes the filter. It
 * then rebuilds the branch in its original order from those kept paths. setFilterText replaces the
 * predicate and refreshes; until it is first called the predicate is null and every item is shown.
 * Expansion changes on rebuilt branch nodes are written back to the originals, so they survive the
 * next rebuild.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

import uk.co.mivotor.utils.settings.Searchable;
import uk.co.mivotor.utils.utils.SizeUnit;

public final class FilteredTreeView<T extends Searchable & SizeUnit> {

  private final TreeView<T> treeView;
  private final TreeItem<T> rootItem;
  private final TreeItem<T> filteredRoot;
  private Predicate<T> filter = null;

  public FilteredTreeView(final TreeView<T> value) {
    super();
    this.treeView = value;
    final TreeItem<T> root = treeView.getRoot();
    if (root == null || root.getChildren().isEmpty()) {
      throw new AssertionError("TreeView must have a root node with children before wrapping");
    }
    rootItem = root;
    filteredRoot = new TreeItem<>(root.getValue());
    treeView.setRoot(filteredRoot);
    this.refresh();
  }

  public final void setFilterText(final String text) {
    // The text is quoted into the regex, so it matches literally and case-insensitively anywhere
    // in the localized name: for example "a.b" matches "XA.BY" but not "axb". Blank text lets
    // every item through.
    this.filter = item -> {
      final String pattern = "(?i).*" + Pattern.quote(text) + ".*";
      if (item == null || text.isBlank() || item.getLocalizedName().matches(pattern) || item
          .matches2(text)) {
        return true;
      }
      return false;
    };
    this.refresh();
  }

  private void refresh() {
    final TreeItem<T> selectedItem = treeView.getSelectionModel().getSelectedItem();
    // The selection is read before the children are replaced, because the old copies leave the
    // view once setAll runs.
    final List<TreeItem<T>> newChildren = filterItems(rootItem.getChildren());
    filteredRoot.getChildren().setAll(newChildren);
    if (selectedItem != null) {
      TreeItem<T> item = null;
      item = flattenFiltered().stream().filter(item2 -> {
        // Copies are matched to the old selection by value identity, not equals. If the value was
        // filtered out, the first row is selected instead.
        if (item2.getValue() == selectedItem.getValue()) {
          return true;
        } else {
          return false;
        }
      }).findAny().orElse(null);
      if (item == null) {
        treeView.getSelectionModel().selectFirst();
      } else {
        treeView.getSelectionModel().select(item);
      }
    }
  }

  private List<TreeItem<T>> flattenFiltered() {
    final List<TreeItem<T>> nodes = new ArrayList<>();
    collectDescendants(nodes, filteredRoot);
    return nodes;
  }

  private List<TreeItem<T>> filterItems(final List<TreeItem<T>> original) {
    final List<TreeItem<T>> filtered = new ArrayList<>();
    for (final TreeItem<T> child : original) {
      final Map<T, TreeItem<T>> matching = new HashMap<>();
      // Get all the child's leaf nodes
      final List<TreeItem<T>> leaves = leavesOf(child);
      // If a leaf or one of its ancestors matches, add all items in that leaf's ancestor path
      for (final TreeItem<T> leaf : leaves) {
        addMatching(matching, leaf);
      }
      // Rebuild the top-level child and copy the matching paths
      final TreeItem<T> rebuilt = rebuildItem(child, matching);
      if (rebuilt != null) {
        filtered.add(rebuilt);
      }
    }
    return filtered;
  }

  private void addMatching(final Map<T, TreeItem<T>> matching, final TreeItem<T> item) {
    // A leaf passes when it or any ancestor passes, so a matching branch node keeps every leaf
    // beneath it.
    boolean matches = filter == null || filter.test(item.getValue());
    final List<TreeItem<T>> ancestors = ancestorsOf(item);
    if (!matches) {
      for (final TreeItem<T> ancestor : ancestors) {
        matches |= filter == null || filter.test((ancestor.getValue()));
      }
    }
    if (matches) {
      matching
          .computeIfAbsent(item.getValue(), key -> new TreeItem<>(item.getValue()));
      for (final TreeItem<T> ancestor : ancestors) {
        // Ancestor copies start with the original's expanded state, and the listener writes later
        // changes back to the original.
        matching.computeIfAbsent(ancestor.getValue(), key -> {
          final TreeItem<T> newAncestor = new TreeItem<>(ancestor.getValue());
          newAncestor.setExpanded(ancestor.isExpanded());
          newAncestor.expandedProperty()
              .addListener((o, ov,
                  nv) -> ancestor.setExpanded(nv));
          return newAncestor;
        });
      }
    }
  }

  private TreeItem<T> rebuildItem(final TreeItem<T> original,
      final Map<T, TreeItem<T>> matching) {
    // Only items with a copy in the map are rebuilt. An item without one drops its whole subtree,
    // and kept children are appended in their original order.
    final TreeItem<T> item = matching.get(original.getValue());
    if (item != null) {
      for (final TreeItem<T> originalChild : original.getChildren()) {
        final TreeItem<T> itemChild = rebuildItem(originalChild, matching);
        if (itemChild != null) {
          item.getChildren().add(itemChild);
        }
      }
    }
    return item;
  }

  private List<TreeItem<T>> leavesOf(final TreeItem<T> target) {
    final List<TreeItem<T>> leaves = new ArrayList<>();
    if (target.isLeaf()) {
      leaves.add(target);
    } else {
      for (final TreeItem<T> child : target.getChildren()) {
        leaves.addAll(leavesOf(child));
      }
    }
    return leaves;
  }

  // Ancestors of the item, excluding the tree's root
  private static List ancestorsOf(final TreeItem target) {
    final List<TreeItem<?>> ancestors = new ArrayList<>();
    TreeItem<?> currentItem = target;
    while ((currentItem = currentItem.getParent()) != null) {
      ancestors.add(currentItem);
    }
    // The last parent found is the tree's root, which is dropped. Items passed here always sit
    // below that root.
    ancestors.remove(ancestors.size() - 1);
    return ancestors;
  }

  private static <T> void collectDescendants(final List<TreeItem<T>> nodes,
      final TreeItem<T> item) {
    for (final TreeItem<T> child : item.getChildren()) {
      nodes.add(child);
      collectDescendants(nodes, child);
    }
  }
}
